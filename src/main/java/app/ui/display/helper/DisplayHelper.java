package app.ui.display.helper;

import android.content.Context;
import android.os.PowerManager;
import android.view.OrientationEventListener;

import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.velronor.moudle.camera.view.OrientationListener;

/**
 * Screen helpers of the camera screens: sizes in pixels, the phone orientation as reported by the
 * sensor, and the screen-on hold kept while recording.
 */
public final class DisplayHelper {

    private static volatile DisplayHelper instance;

    /** Held while a recording keeps the screen on; released by releaseScreenOn. */
    public PowerManager.WakeLock screenOnLock;

    /** The orientation sensor listener last started by registerOrientationListener. */
    private OrientationEventListener orientationSensor;

    private DisplayHelper() {
    }

    public static DisplayHelper getInstance() {
        if (instance == null) {
            synchronized (DisplayHelper.class) {
                if (instance == null) {
                    instance = new DisplayHelper();
                }
            }
        }
        return instance;
    }

    public void releaseScreenOn() {
        PowerManager.WakeLock lock = screenOnLock;
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        screenOnLock = null;
    }

    public int dp2px(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** LANDSCAPE is 90, REVERSE_LANDSCAPE 360 and the portrait orientations 0. */
    public int getDegrees(OrientationType orientation) {
        switch (orientation) {
            case LANDSCAPE:
                return 90;
            case REVERSE_LANDSCAPE:
                return 360;
            default:
                return 0;
        }
    }

    /**
     * Starts the orientation sensor and tells the listener each time the phone turns to another
     * orientation (the sensor's angle grouped around 0, 90, 180 and 270 degrees).
     */
    public void registerOrientationListener(Context context, OrientationListener listener) {
        if (orientationSensor != null) {
            orientationSensor.disable();
            orientationSensor = null;
        }
        OrientationEventListener sensorListener = new OrientationEventListener(context) {
            private OrientationType last;

            @Override
            public void onOrientationChanged(int angle) {
                if (angle == ORIENTATION_UNKNOWN) {
                    return;
                }
                OrientationType type;
                if (angle >= 215 && angle < 305) {
                    type = OrientationType.LANDSCAPE;
                } else if (angle >= 35 && angle <= 125) {
                    type = OrientationType.REVERSE_LANDSCAPE;
                } else if (angle > 125 && angle < 215) {
                    type = OrientationType.REVERSE_PORTRAIT;
                } else if (angle < 35 || angle >= 320) {
                    type = OrientationType.PORTRAIT;
                } else {
                    return;
                }
                if (type != last) {
                    last = type;
                    listener.onOrientationChanged(type);
                }
            }
        };
        if (sensorListener.canDetectOrientation()) {
            sensorListener.enable();
            orientationSensor = sensorListener;
        }
    }
}
