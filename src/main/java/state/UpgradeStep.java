package state;

/**
 * Values of GimbalUpgradeHandler.state that are set from outside its frame handling (the state only
 * rises, so each must lie above the states the frames reach before it).
 */
public final class UpgradeStep {
    /**
     * The gimbal firmware file named by the boot info has been loaded and checked; comes after the
     * boot info frame (state 6).
     */
    public static final int FIRMWARE_READY = 7;

    private UpgradeStep() {
    }
}
