package app.timeline;

/**
 * A session opened by a {@link TimelineSessionFactory}.
 */
public interface TimelineSession {
}
