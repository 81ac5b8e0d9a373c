/*
 * Builds the manual-speed screen: it inflates the shared speed layout, hides the sensor-only
 * views, binds the direction, pitching and roll controls, and seeds them from the MotionParams
 * cached on RemoteActivity or, if there are none, with 1. From onCreateView to onDestroyView it is
 * registered on the default EventBus. Each MotionParams posted in that time is copied into the
 * inherited MotionBaseFragment fields and shown on the controls. The step buttons and the roll
 * label share one SharedClickListener, and each seek bar gets its own SeekBarProgressListener
 * keyed by axis index.
 */
package app.motion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.SharedClickListener;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualSpeedFragment extends MotionBaseFragment
{

    public SeekBar directionSeekBar,
            pitchingSeekBar,
            rollSeekBar;
    public AppCompatTextView directionText,
            pitchingText,
            rollText;
    public SwitchCompat directionSwitch,
            pitchingSwitch,
            rollSwitch;
    public ConstraintLayout sensorPanel;
    public AppCompatImageView decreaseDirectionButton,
            increaseDirectionButton,
            decreasePitchingButton,
            increasePitchingButton,
            decreaseRollButton,
            increaseRollButton;
    public View refView;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        final View v = inflater.inflate(R.layout.fragment_speed, container, false);
        // Paired with unregister in onDestroyView, so updates are received for the whole life of
        // the view.
        EventBus.getDefault().register(this);

        // The sensor-only views are looked up, not just hidden, because onEventGetMotionParams
        // still sets the three switches' checked state while they stay GONE.
        this.refView = v.findViewById(R.id.ar_view_ref8);
        this.sensorPanel = v.findViewById(R.id.ar_panel_enable_sensor);
        this.directionSwitch = v.findViewById(R.id.ar_sw_direction);
        this.pitchingSwitch = v.findViewById(R.id.ar_sw_pitching);
        this.rollSwitch = v.findViewById(R.id.ar_sw_roll);
        this.refView.setVisibility(View.GONE);
        this.sensorPanel.setVisibility(View.GONE);
        this.directionSwitch.setVisibility(View.GONE);
        this.pitchingSwitch.setVisibility(View.GONE);
        this.rollSwitch.setVisibility(View.GONE);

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

        final SharedClickListener listener = new SharedClickListener(this, 23);
        // The host must be RemoteActivity; any other activity makes this cast throw
        // ClassCastException.
        final RemoteActivity activity = (RemoteActivity) this.getActivity();
        final MotionParams params = activity.mParams;
        // Cached params are applied by calling the subscriber method directly. onCreateView runs
        // on the main thread, the same thread ThreadMode.MAIN delivery uses, so both paths update
        // the views the same way.
        if (params != null)
            this.onEventGetMotionParams(params);
        else
        {
            // Without cached params, all three bars and labels start at 1 and match each other,
            // while the inherited int fields keep their default 0 until the first MotionParams
            // arrives.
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
        // The roll label can also be clicked and goes to the same shared listener as the step
        // buttons; the other two labels get no click handler.
        this.rollText.setOnClickListener(listener);

        this.directionSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 0));
        this.pitchingSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 1));
        this.rollSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 2));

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

    /**
     * Delivered on the main thread, so it may set views directly. It copies the speeds into the
     * forward fields, the raw open flags into the enabled fields and switches, and the sensor
     * values into the setting fields, bars and labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetMotionParams(MotionParams params)
    {
        forwardDirection = params.speedDirection;
        forwardPitching = params.speedPitching;
        forwardRoll = params.speedRoll;

        // Only the value 1 checks a switch; 0, 2 or any other value leaves it unchecked.
        if (params.openDirection == 1)
        {
            directionSwitch.setChecked(true);
        }
        else
        {
            directionSwitch.setChecked(false);
        }
        if (params.openPitching == 1)
        {
            pitchingSwitch.setChecked(true);
        }
        else
        {
            pitchingSwitch.setChecked(false);
        }
        if (params.openRoll == 1)
        {
            rollSwitch.setChecked(true);
        }
        else
        {
            rollSwitch.setChecked(false);
        }

        // The flags are stored unconverted, so an openDirection of 2 leaves directionEnabled at 2
        // while directionSwitch is unchecked.
        directionEnabled = params.openDirection;
        pitchingEnabled = params.openPitching;
        rollEnabled = params.openRoll;

        directionSetting = params.sensorDirection;
        pitchingSetting = params.sensorPitching;
        rollSetting = params.sensorRoll;

        // On this screen the bars show the sensor values, not the speeds. SeekBar.setProgress
        // clamps to the bar's range, so a value above its max is drawn at max while the label
        // still prints the raw number.
        directionSeekBar.setProgress(params.sensorDirection);
        pitchingSeekBar.setProgress(params.sensorPitching);
        rollSeekBar.setProgress(params.sensorRoll);

        // Appending "" turns the int into text; passing the int alone would select
        // TextView.setText(int), which treats it as a string resource id.
        this.directionText.setText(params.sensorDirection + "");
        this.pitchingText.setText(params.sensorPitching + "");
        this.rollText.setText(params.sensorRoll + "");
    }

}
