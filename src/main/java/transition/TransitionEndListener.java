package transition;

/**
 * Told when a view's exit transition has ended, so that the view can leave its container.
 */
public interface TransitionEndListener {
    void endTransition();
}
