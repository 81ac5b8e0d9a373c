package app.ble2;

import com.calvetec.bean.PhoneState;

import java.util.Objects;

public final class PhoneStateManager {

    public static volatile PhoneStateManager instance = null;
    public boolean flagL, flagI, flagO, flagA;
    /** A gimbal firmware upgrade is running / has sent its first frame; cleared when it times out. */
    public boolean upgrading, upgradeStarted;
    public PhoneState phoneState;
    /** Set when the state query (command 73) has been sent. */
    public boolean querySent;
    /**
     * How notifications are read: cmdMergeEnabled joins the pieces of a frame (AA 55 header) before
     * it is handed on, and is on unless a link drops it; bootCmdMergeEnabled joins a boot-command
     * reply (12a355f5...); readingBootCmdInfo collects the 80 hex characters of the boot-command
     * info and is cleared once it is posted.
     */
    public boolean cmdMergeEnabled = true, bootCmdMergeEnabled, readingBootCmdInfo;
    /** The app is in the background. */
    public boolean inBackground;
    /** Set while a BLE write awaits its result; cleared on a write or connect timeout. */
    public boolean writePending;
    /**
     * The gimbal link is up; a reconnect to the current device waits for its ACL link; a pairing
     * is in progress; the link takes writes.
     */
    public boolean connected, reconnectPending, pairing, writable;

    public static PhoneStateManager getInstance() {
        if ( instance == null ) {
            synchronized ( PhoneStateManager.class ) {
                if ( instance == null ) {
                    // The instance is filled in through a local and only then stored in the
                    // volatile field, so other threads never see it half set up.
                    PhoneStateManager instance = new PhoneStateManager();
                    instance.flagA = instance.flagO = instance.flagI = instance.flagL = false;
                    System.currentTimeMillis();
                    instance.phoneState = PhoneState.UNKNOWN;
                    PhoneStateManager.instance = instance;
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    public final void setPhoneState( PhoneState state ) {

        Objects.toString(state);

        this.phoneState = state;
    }

}
