package app.event;

/**
 * EventBus event: an FFmpeg command of the cut screen has finished.
 */
public final class ECmdFinish {
}
