package app.timeline;

/**
 * The state a timeline starts from, as a time source gives it (app.timing.TimeSource) and a
 * session factory takes it back when a session is released. A source that knows no position
 * starts from an UnsetTimeline.
 */
public interface TimelineState {
}
