/*
 * Settings screen that wires three buttons to click listeners and, while the screen is resumed,
 * listens to the game rotation vector sensor. onCreate looks up the sensor and seeds
 * rotationMatrix. onResume registers the listener and onPause unregisters it, with
 * sensorRegistered preventing a double registration or an unregister when none is active. Each
 * sensor event copies the quaternion into rotationVector and converts it into a 4x4 rotation
 * matrix and then into orientation angles.
 */
package com.calvetec.app.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import app.ble.DispatchTask;
import app.ble.IndexedClickListener;

import app.camera4.SyncLock;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;

import settings.ui.TimerClickListener;

import java.util.Timer;

/**
 * 设置页面
 */
public class VelronorSettingsActivity extends BaseActivity implements SensorEventListener {

    /**
     * Assigned 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_VALUE;

    public SensorManager sensorManager;
    public Sensor rotationSensor;
    public boolean sensorRegistered = false;
    /**
     * Four slots, read back as x, y, z and w after each event.
     */
    public final float[] rotationVector = new float[4];
    /**
     * Sixteen entries, so getRotationMatrixFromVector fills it as a 4x4 matrix and writes every
     * element on each event.
     */
    public final float[] rotationMatrix = new float[16];
    /**
     * getOrientation writes azimuth, pitch and roll here, in radians.
     */
    public final float[] orientation = new float[3];
    public Timer timer = null;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView textView = findViewById(R.id.label_title);

        findViewById(R.id.btn_setting_gb).setOnClickListener(new TimerClickListener(this, 0));
        findViewById(R.id.btn_setting_ai).setOnClickListener(new TimerClickListener(this, 1));
        findViewById(R.id.btn_logout).setOnClickListener(new IndexedClickListener(2));
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without this sensor, and onResume and onPause
        // then skip registration entirely.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        // Sets elements 0, 4, 8 and 12 to 1 so the matrix has content before the first event; the
        // first event overwrites all sixteen values.
        rotationMatrix[0] = 1.0f;
        rotationMatrix[4] = 1.0f;
        rotationMatrix[8] = 1.0f;
        rotationMatrix[12] = 1.0f;
    }

    /**
     * 系统四维传感器变化
     */
    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // A null event is ignored, so the arrays keep the last values they received.
        if (sensorEvent != null) {
            //获取传感器四元数
            System.arraycopy(sensorEvent.values, 0, rotationVector, 0, sensorEvent.values.length);
            // The matrix is built from the event's own values, not from the rotationVector copy.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
            SensorManager.getOrientation(rotationMatrix, orientation);

            float x = rotationVector[0];
            float y = rotationVector[1];
            float z = rotationVector[2];
            float w = rotationVector[3];

            float rx = orientation[0];
            float ry = orientation[1];
            float rz = orientation[2];
            synchronized (SyncLock.class) {

            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public boolean timerRunning = false;
    public DispatchTask sensorTask = new DispatchTask(this, 13);

    @Override
    public final void onResume() {
        super.onResume();
        // The sensorRegistered check keeps repeated resumes from adding the listener again.
        if (rotationSensor != null && !sensorRegistered) {
            // SENSOR_DELAY_UI asks for the rate suited to user interface updates.
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
            sensorRegistered = true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (rotationSensor != null && sensorRegistered) {
            // unregisterListener(this) detaches this listener from every sensor it was registered
            // with.
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
    }

    static {
        DEFAULT_VALUE = 0;
    }

}
