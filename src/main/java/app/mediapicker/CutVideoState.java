package app.mediapicker;

/**
 * One slot of the template picker and, once its clip is cut, the event that carries the result
 * back to the editor. A new slot is empty; selecting media fills it (path, gallery position,
 * whether it is a video).
 * pending marks a slot that a new pick may replace, current the slot scrolled to. The picker's
 * adapter (MediaChooseAdapter) draws a large slot 72 dp square and takes a video's thumbnail
 * from its frames.
 */
public class CutVideoState {
    public int type;
    public String path = "";
    public int position = -1;
    public boolean empty;
    public boolean pending;
    public boolean current;
    public boolean large;
    public boolean video;

    /**
     * Template slot index and the template's tag, as read by the editor when the event arrives.
     */
    public int index;
    public String tag;

    /**
     * Set by the cut screen before it posts this state back: where the kept clip starts (ms)
     * and how far the frame strip was scrolled, so a second visit opens at the same place.
     */
    public int startTime;
    public int scrollPosition;

    /**
     * An empty slot.
     */
    public CutVideoState() {
        this.empty = true;
    }

    /**
     * A slot of the given type that the caller fills.
     */
    public CutVideoState(int type) {
        this.type = type;
    }
}
