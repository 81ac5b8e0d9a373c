/*
 * Keeps the latest phone screen orientation in a lazily created shared instance that starts as
 * LANDSCAPE. start creates and enables a PhoneOrientationListener that writes new orientations
 * back into the orientation field, and release disables and drops that listener.
 */
package device.control;

import android.content.Context;

import com.calvetec.hohempro.baselib.Imp.OrientationType;

public final class OrientationManager {

    public PhoneOrientationListener listener;
    public volatile static OrientationManager instance;
    public OrientationType orientation;

    /**
     * Double-checked locking on the volatile field: the lock is taken only while no instance
     * exists, and the inner check returns an instance that another thread created in the meantime.
     */
    public static OrientationManager getInstance() {
        if (OrientationManager.instance == null) {
            synchronized (OrientationManager.class) {
                if (OrientationManager.instance != null) return OrientationManager.instance;
                OrientationManager manager = new OrientationManager();
                manager.orientation = OrientationType.LANDSCAPE;
                manager.listener = null;
                OrientationManager.instance = manager;
            }
        }
        return OrientationManager.instance;
    }

    /**
     * Does nothing while a listener exists, so repeated calls never enable a second one.
     */
    public void start(final Context context) {
        //监听屏幕方向
        if (this.listener == null) {
            (this.listener = new PhoneOrientationListener(this, context)).enable();
        }
    }

    /** Stops listening to the sensor; the next start builds a new listener. */
    public void release() {
        if (this.listener != null) {
            this.listener.disable();
            this.listener = null;
        }
    }

}
