package filter;

/**
 * Holds one offset filter and a set of lookup filters in named slots. Every lookup slot starts
 * null, and nothing here creates or draws them.
 */
public final class FilterBank {
    public OffsetFilter offsetFilter;
    public LookupFilter filterA = null;
    public LookupFilter filterB = null;
    public LookupFilter filterC = null;
    public LookupFilter filterD = null;
    public LookupFilter filterE = null;
    public LookupFilter filterF = null;
    public LookupFilter filterG = null;
    public LookupFilter filterH = null;
    public LookupFilter filterI = null;
    public LookupFilter filterJ = null;
    public LookupFilter filterL = null;
    public LookupFilter filterO = null;
}
