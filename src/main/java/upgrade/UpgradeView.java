package upgrade;

/**
 * The screen side of a gimbal firmware upgrade, as the upgrade handlers (GimbalUpgradeHandler,
 * GimbalResetHandler) see it: show or end the upgrade dialog, and report that the upgrade ended.
 */
public interface UpgradeView {
    /** true shows the next upgrade step; false ends the upgrade and dismisses the dialog. */
    void onVisibilityChanged(boolean visibility);

    /** The gimbal was told to leave upgrade mode: the dialog reports it and is dismissed. */
    void sendResetMessage();
}
