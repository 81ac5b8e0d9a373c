package lib.sdk.camera.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Spirit level of the camera screen: from the accelerometer and magnetic field readings it works
 * out how far the phone is tilted about its viewing axis (roll) and tells its listener the angle
 * in whole degrees each time it changes. The owner registers it for the sensors on handler's
 * thread and unregisters it when the screen pauses.
 */
public class SpiritLevelHelper implements SensorEventListener {

    /** Told the phone's roll, in degrees from -180 to 180, whenever it changes. */
    public interface Listener {
        void setDegree(int degree);
    }

    public Listener listener;
    public final SensorManager sensorManager;
    public HandlerThread handlerThread;
    public Handler handler;

    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private int lastDegree = Integer.MIN_VALUE;

    public SpiritLevelHelper(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, gravity, 0, 3);
                hasGravity = true;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, geomagnetic, 0, 3);
                hasGeomagnetic = true;
                break;
            default:
                return;
        }
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        SensorManager.getOrientation(rotation, orientation);
        int degree = Math.round((float) Math.toDegrees(orientation[2]));
        if (degree != lastDegree) {
            lastDegree = degree;
            Listener current = listener;
            if (current != null) {
                current.setDegree(degree);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
