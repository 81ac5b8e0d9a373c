package filter;

/**
 * Holds eleven named tint filter slots, all starting null. Nothing here creates, initialises or
 * draws them.
 */
public final class TintFilterBank {
    public TintFilter tintFilterA = null;
    public TintFilter tintFilterB = null;
    public TintFilter tintFilterC = null;
    public TintFilter tintFilterD = null;
    public TintFilter tintFilterE = null;
    public TintFilter tintFilterF = null;
    public TintFilter tintFilterG = null;
    public TintFilter tintFilterH = null;
    public TintFilter tintFilterI = null;
    public TintFilter tintFilterL = null;
    public TintFilter tintFilterO = null;
}
