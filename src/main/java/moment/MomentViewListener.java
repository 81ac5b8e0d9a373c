package moment;

/**
 * Callbacks from the moment (pattern) views to the camera screen.
 */
public interface MomentViewListener {
    void onPatternTapped(int type);

    /** The x position the pattern guide lines up with. */
    int getPatternEdgeX();

    void showStatusLayoutLong();

    void showStatusLayoutShort();
}
