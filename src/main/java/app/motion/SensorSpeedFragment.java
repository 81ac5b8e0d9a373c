/*
 * Drives the sensor-speed screen: it binds the same layout as the manual screen, keeps the axis
 * switches visible, adds an enable switch and seeds the controls from the speeds in MotionParams.
 * Between onResume and onPause it listens to the game rotation vector sensor and, after a short
 * warm-up, shows azimuth, pitch and roll in degrees on RemoteActivity. Turning the enable switch
 * on lets SwitchCheckListener start a 50 ms Timer task. stopPolling, called from the switch, from
 * onPause and on DisableMotionEvent, cancels that task and sets trackFlag back to true. The
 * fragment itself is the lock shared with those listeners and sendMotionParams.
 */
package app.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.SharedClickListener;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.ble.DispatchTask;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;

import java.util.Objects;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SensorSpeedFragment extends MotionBaseFragment
        implements SensorEventListener
{

    public SeekBar directionSeekBar,
            pitchingSeekBar,
            rollSeekBar;
    public AppCompatTextView directionText,
            pitchingText,
            rollText;
    public AppCompatImageView decreaseDirectionButton,
            increaseDirectionButton,
            decreasePitchingButton,
            increasePitchingButton,
            decreaseRollButton,
            increaseRollButton;
    public SwitchCompat directionSwitch,
            pitchingSwitch,
            rollSwitch,
            enableSwitch;
    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Captured when the fragment object is built; onSensorChanged uses it to skip label updates
     * for the first 300 ms.
     */
    public final long startTime = System.currentTimeMillis();
    /**
     * Guards the sensor listener so onResume and onPause do not register or unregister it twice.
     */
    public boolean registered = false;
    /**
     * These buffers are reused for every event. rotationMatrix has 16 slots, so the rotation
     * matrix is filled in 4x4 form.
     */
    public final float[] quaternion = new float[4];
    public final float[] rotationMatrix = new float[16];
    public final float[] orientationAngles = new float[3];
    /**
     * Set by SwitchCheckListener when the enable switch turns on; stopPolling cancels it and
     * clears it under the fragment's lock.
     */
    public Timer pollTimer;
    public DispatchTask pollTask;
    /**
     * Cleared by SwitchCheckListener just before scheduling, and set by stopPolling (only when a
     * timer existed) and by onEventDisableMotion.
     */
    public boolean stopped = false;

    public static final int DEFAULT_INDEX;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        final View v = inflater.inflate(R.layout.fragment_speed, container, false);
        EventBus.getDefault().register(this);

        this.directionSeekBar = v.findViewById(R.id.ar_seekbar_direction);
        this.pitchingSeekBar = v.findViewById(R.id.ar_seekbar_pitching);
        this.rollSeekBar = v.findViewById(R.id.ar_seekbar_roll);
        this.directionText = v.findViewById(R.id.ar_view_direction);
        this.pitchingText = v.findViewById(R.id.ar_view_pitching);
        this.rollText = v.findViewById(R.id.ar_view_roll);

        this.decreaseDirectionButton = v.findViewById(R.id.ar_decrease_direction);
        this.increaseDirectionButton = v.findViewById(R.id.ar_increase_direction);
        this.decreasePitchingButton = v.findViewById(R.id.ar_decrease_pitching);
        this.increasePitchingButton = v.findViewById(R.id.ar_increase_pitching);
        this.decreaseRollButton = v.findViewById(R.id.ar_decrease_roll);
        this.increaseRollButton = v.findViewById(R.id.ar_increase_roll);

        this.directionSwitch = v.findViewById(R.id.ar_sw_direction);
        this.pitchingSwitch = v.findViewById(R.id.ar_sw_pitching);
        this.rollSwitch = v.findViewById(R.id.ar_sw_roll);
        this.enableSwitch = v.findViewById(R.id.ar_sw_enable);

        // The listeners are attached before the cached params are applied. So each switch whose
        // checked state changes during seeding fires its listener and calls sendMotionParams.
        this.directionSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 0));
        this.pitchingSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 1));
        this.rollSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 2));
        this.enableSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 3));

        final SharedClickListener listener = new SharedClickListener(this, 24);
        final RemoteActivity activity = (RemoteActivity) this.getActivity();
        final MotionParams params = activity.mParams;
        if (params != null)
            this.onEventGetMotionParams(params);
        else
        {
            this.directionSeekBar.setProgress(1);
            this.pitchingSeekBar.setProgress(1);
            this.rollSeekBar.setProgress(1);

            this.directionText.setText("1");
            this.pitchingText.setText("1");
            this.rollText.setText("1");
        }

        this.decreaseDirectionButton.setOnClickListener(listener);
        this.increaseDirectionButton.setOnClickListener(listener);
        this.decreasePitchingButton.setOnClickListener(listener);
        this.increasePitchingButton.setOnClickListener(listener);
        this.decreaseRollButton.setOnClickListener(listener);
        this.increaseRollButton.setOnClickListener(listener);
        this.rollText.setOnClickListener(listener);

        this.directionSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        this.pitchingSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        this.rollSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));

        this.sensorManager = (SensorManager) this.getActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without this sensor; then onResume never
        // registers and the orientation labels are not updated.
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        // Writes 1 into slots 0, 4, 8 and 12 before any event; getRotationMatrixFromVector
        // overwrites all 16 slots on each event, so these values matter only until the first one.
        this.rotationMatrix[0] = 1.0f;
        this.rotationMatrix[4] = 1.0f;
        this.rotationMatrix[8] = 1.0f;
        this.rotationMatrix[12] = 1.0f;
        return v;
    }

    @Override
    public void onDestroyView()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDisableMotion(DisableMotionEvent event)
    {
        // Unchecking the enable switch fires SwitchCheckListener, which calls stopPolling when the
        // state changes. The direct call covers a switch that was already off, and repeated calls
        // do no harm because stopPolling nulls what it cancels.
        this.enableSwitch.setChecked(false);
        this.stopPolling();
        this.stopped = true;
    }

    /**
     * Unlike the manual screen, the bars and labels here show the speed values, while the sensor
     * values only go into the setting fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetMotionParams(MotionParams params)
    {
        Objects.toString(params);

        this.forwardDirection = params.speedDirection;
        this.forwardPitching = params.speedPitching;
        this.forwardRoll = params.speedRoll;

        this.directionEnabled = params.openDirection;
        this.pitchingEnabled = params.openPitching;
        this.rollEnabled = params.openRoll;

        this.directionSetting = params.sensorDirection;
        this.pitchingSetting = params.sensorPitching;
        this.rollSetting = params.sensorRoll;

        this.directionSeekBar.setProgress(params.speedDirection);
        this.pitchingSeekBar.setProgress(params.speedPitching);
        this.rollSeekBar.setProgress(params.speedRoll);

        this.directionText.setText(params.speedDirection + "");
        this.pitchingText.setText(params.speedPitching + "");
        this.rollText.setText(params.speedRoll + "");

        // The switches are set after all fields are copied, so any listener they fire sends the
        // new values. For example, openRoll 1 with rollSwitch unchecked sets rollEnabled to 1
        // again and calls sendMotionParams.
        this.pitchingSwitch.setChecked(params.openPitching == 1);
        this.rollSwitch.setChecked(params.openRoll == 1);
        this.directionSwitch.setChecked(params.openDirection == 1);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Unregisters the sensor only when it is registered, then turns sensor control off.
        // onResume does not restart polling, so the user must switch it on again.
        if (this.sensor != null && this.registered)
        {
            this.sensorManager.unregisterListener(this);
            this.registered = false;
        }

        this.enableSwitch.setChecked(false);
        this.stopPolling();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if (this.sensor != null && !this.registered)
        {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_UI);
            this.registered = true;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        final long t = System.currentTimeMillis();
        if (event != null)
        {
            System.arraycopy(event.values, 0, this.quaternion, 0, 4);
            // The rotation vector becomes a 4x4 rotation matrix, from which getOrientation writes
            // azimuth, pitch and roll in radians into orientationAngles[0], [1] and [2].
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
            SensorManager.getOrientation(this.rotationMatrix, this.orientationAngles);
            // This call writes the quaternion as w, x, y, z into the first four slots of
            // rotationMatrix, after getOrientation has already read the full matrix.
            SensorManager.getQuaternionFromVector(this.rotationMatrix, event.values);
            // Locks the same monitor as sendMotionParams, stopPolling and SwitchCheckListener, so
            // the four components are written while no other holder of that monitor runs.
            synchronized (this)
            {
                System.arraycopy(this.rotationMatrix, 0, this.quaternion, 0, 4); // 复制方向四元数
            }

            // Events in the first 300 ms after construction update the buffers but not the labels;
            // for example, an event at startTime + 250 is skipped and one at startTime + 301 is
            // shown.
            if (t - this.startTime > 300L)
            {
                // 显示传感器方向
                final RemoteActivity activity = (RemoteActivity) this.getActivity();
                // The int cast truncates toward zero: an azimuth of -0.5 rad is -28.6 degrees and
                // shows as -28°.
                final int direction = (int) Math.toDegrees(this.orientationAngles[0]);
                final int pitching = (int) Math.toDegrees(this.orientationAngles[1]);
                final int roll = (int) Math.toDegrees(this.orientationAngles[2]);
                // Pitch goes to pitchDirectionImg, azimuth to mIvForceMeter and roll to
                // pitchDirectionText, each with a degree sign.
                activity.pitchDirectionImg.setText(pitching + "\u00b0");
                activity.mIvForceMeter.setText(direction + "\u00b0");
                activity.pitchDirectionText.setText(roll + "\u00b0");
            }
        }
    }

    /**
     * Both fields are cancelled and nulled under the fragment's lock, so a second call finds
     * nothing to cancel, and stopped is set only when a timer existed. trackFlag is reset to true
     * on every call, outside the lock.
     */
    public final void stopPolling()
    {
        synchronized (this)
        {
            if (this.pollTimer != null)
            {
                this.stopped = true;
                this.pollTimer.cancel();
                this.pollTimer = null;
            }
            if (this.pollTask != null)
            {
                this.pollTask.cancel();
                this.pollTask = null;
            }
        }

        ((RemoteActivity) this.getActivity()).trackFlag = true;
    }

    static
    {
        DEFAULT_INDEX = 0;
    }

}
