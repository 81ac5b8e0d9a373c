package editor;

/**
 * One slot of the template the editor fills: the template's tag for the slot, where the kept
 * part of its clip starts (ms, the cut screen's choice) and the clip it comes from. Immutable; the editor replaces the whole slot when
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
