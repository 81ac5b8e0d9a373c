package transition;

/**
 * Told when a view's exit animation or transition has finished, so the view can be taken out of
 * its parent and the owner notified.
 */
public interface TransitionEndListener {
    void endTransition();
}
