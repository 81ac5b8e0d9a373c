package clip;

/**
 * One clip of a video edit: where in its source file decoding starts, in milliseconds.
 */
public final class ClipInfo {
    public final int startMs;

    public ClipInfo(int startMs) {
        this.startMs = startMs;
    }
}
