package mb;

/**
 * Firmware update of a device: listener hears how it ends; TAG is the log tag.
 */
public final class FirmwareUpdater {

    public static final String TAG = "a";

    public volatile FirmwareUpdateListener listener;
}
