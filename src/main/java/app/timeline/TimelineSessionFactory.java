package app.timeline;

/**
 * Opens timeline sessions and takes back the state of a released one.
 */
public interface TimelineSessionFactory {
    TimelineSession createSession(int callback, int flag);

    void releaseSession(TimelineState data);
}
