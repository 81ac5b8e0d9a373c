package editor;

/**
 * One slot of the template the editor fills: the template's tag for the slot, the chosen value
 * (the cut length) and the clip it comes from. Immutable; the editor replaces the whole slot when
 * the cut screen reports a new value.
 */
public final class TemplateItem {

    public final String tag;
    public final int value;
    public final String source;

    public TemplateItem(String tag, int value, String source) {
        this.tag = tag;
        this.value = value;
        this.source = source;
    }
}
