package app.timeline;

/**
 * The state of a timeline that cannot be sought: only its duration in microseconds
 * (-9223372036854775807, C.TIME_UNSET, when it is not known).
 */
public final class UnsetTimeline implements TimelineState {
    public final long durationUs;

    public UnsetTimeline(long durationUs) {
        this.durationUs = durationUs;
    }
}
