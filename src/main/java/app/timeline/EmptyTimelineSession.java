package app.timeline;

/**
 * The session of a factory that has nothing to open: it holds no state.
 */
public final class EmptyTimelineSession implements TimelineSession {
}
