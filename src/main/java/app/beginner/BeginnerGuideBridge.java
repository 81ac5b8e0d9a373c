package app.beginner;

/**
 * Lets the beginner guide close itself on the screen that shows it.
 */
public interface BeginnerGuideBridge {
    void dismissMergerFragment();
}
