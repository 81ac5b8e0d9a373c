/*
 * Turns raw orientation degrees from the device sensor into OrientationType values, in one of two
 * modes fixed by the constructor. Mode 0 serves OrientationManager: each reading is matched
 * against 40-degree windows and kept in target. When that value differs from the manager's
 * orientation, the manager is updated, the change is logged and the type is posted on the default
 * EventBus. Mode 1 reports each matched reading straight to a CameraProgressCallback using fixed
 * degree ranges, with no check for change.
 */
package device.control;

import android.content.Context;
import android.view.OrientationEventListener;

import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import debug.DebugLog;
import org.greenrobot.eventbus.EventBus;
import camera.CameraProgressCallback;

public final class PhoneOrientationListener extends OrientationEventListener {

    /**
     * Holds the last matched orientation in mode 0 and the callback in mode 1.
     */
    public Object target;
    public final int mode;
    public final Object owner;

    public PhoneOrientationListener(OrientationManager manager, Context context) {
        super(context);
        this.mode = 0;
        this.owner = manager;
        // Starts as PORTRAIT, so a first reading that falls between windows is still compared with
        // the manager's LANDSCAPE and posted as PORTRAIT.
        this.target = OrientationType.PORTRAIT;
    }

    public PhoneOrientationListener(final AudioDisplayUtils displayUtils, final Context context, final CameraProgressCallback callback) {
        super(context);
        this.mode = 1;
        this.owner = displayUtils;
        this.target = callback;
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        switch (this.mode) {
            case 0: {
                // -1 is the listener's unknown-orientation value, as when the phone lies flat; it
                // changes nothing.
                if (orientation == -1) {
                    return;
                }
                // Portrait covers readings below 40 and above 320 degrees. Landscape, reverse
                // portrait and reverse landscape each need a reading strictly less than 40 from
                // 270, 180 and 90 respectively. Readings of 50, 140, 230 or 320 match no window
                // and keep the previous target; for example, 50 is exactly 40 from 90.
                if (orientation >= 40 && Math.abs(orientation - 360) >= 40) {
                    if (Math.abs(orientation - 270) < 40) {
                        this.target = OrientationType.LANDSCAPE;
                    }
                    else if (Math.abs(orientation - 180) < 40) {
                        this.target = OrientationType.REVERSE_PORTRAIT;
                    }
                    else if (Math.abs(orientation - 90) < 40) {
                        this.target = OrientationType.REVERSE_LANDSCAPE;
                    }
                }
                else {
                    this.target = OrientationType.PORTRAIT;
                }
                final OrientationManager manager = (OrientationManager) this.owner;
                // Only a change reaches the manager, the log and EventBus, so a phone held still
                // posts nothing.
                if (manager.orientation != this.target) {
                    manager.orientation = (OrientationType) this.target;
                    DebugLog.getInstance().log("PhoneOrientationManager", "\u5f53\u524d\u65b9\u5411 " + (OrientationType) this.target, true);
                    EventBus.getDefault().post((OrientationType) this.target);
                    break;
                }
                break;
            }
            default: {
                if (orientation == -1) {
                    return;
                }
                // Portrait covers readings below 35 and from 320 to 360. Landscape is 215 to 304
                // and reverse landscape is 35 to 125. Reverse portrait is 126 to 214, because the
                // earlier landscape test takes 215. Readings from 305 to 319 match nothing, so no
                // callback is made for them.
                if (orientation >= 35 && (orientation < 320 || orientation > 360)) {
                    if (orientation >= 215 && orientation < 305) {
                        ((CameraProgressCallback) this.target).onOrientationChanged(OrientationType.LANDSCAPE);
                    }
                    else if (orientation >= 35 && orientation <= 125) {
                        ((CameraProgressCallback) this.target).onOrientationChanged(OrientationType.REVERSE_LANDSCAPE);
                    }
                    else if (orientation > 125 && orientation <= 215) {
                        ((CameraProgressCallback) this.target).onOrientationChanged(OrientationType.REVERSE_PORTRAIT);
                    }
                }
                else {
                    ((CameraProgressCallback) this.target).onOrientationChanged(OrientationType.PORTRAIT);
                }
            }
        }
    }

}
