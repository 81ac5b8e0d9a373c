package app.event;

/**
 * EventBus event: progress of cutting a clip, posted to the cut screen.
 */
public final class EProgressCutVideo {
}
