/*
 * Handles the four switches of SensorSpeedFragment. Indices 0 to 2 store the new state as 1 or 0
 * in the matching enabled field and send the parameters; any other index, 3 being the enable
 * switch, starts or stops the polling timer.
 */
package app.motion;

import android.widget.CompoundButton;

import app.ble.DispatchTask;

import com.velronor.remote.remoteactivity.RemoteActivity;

import java.util.Timer;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener
{

    public final int index;
    public final SensorSpeedFragment fragment;

    public SwitchCheckListener(SensorSpeedFragment fragment, int index)
    {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean on)
    {
        switch (this.index)
        {
            case 0:
            {
                // Stores only 1 or 0, unlike the raw open flags copied from MotionParams.
                this.fragment.directionEnabled = on ? 1 : 0;
                this.fragment.sendMotionParams();
                break;
            }
            case 1:
            {
                this.fragment.pitchingEnabled = on ? 1 : 0;
                this.fragment.sendMotionParams();
                break;
            }
            case 2:
            {
                this.fragment.rollEnabled = on ? 1 : 0;
                this.fragment.sendMotionParams();
                break;
            }
            default:
            {
                // Turning on clears trackFlag, then builds a fresh Timer and DispatchTask.
                // Scheduling happens under the fragment's lock, the same one stopPolling takes,
                // with stopped cleared first and the first run at delay 0.
                if (on)
                {
                    int i = SensorSpeedFragment.DEFAULT_INDEX;
                    ((RemoteActivity)this.fragment.getActivity()).trackFlag = false;
                    this.fragment.pollTimer = new Timer();
                    this.fragment.pollTask = new DispatchTask(this.fragment, 10);
                    synchronized (this.fragment)
                    {
                        this.fragment.stopped = false;
                        // run the task every 50 ms while sensor control is on
                        this.fragment.pollTimer.schedule(this.fragment.pollTask, 0L, 50L);
                    }
                }
                else
                {
                    int i = SensorSpeedFragment.DEFAULT_INDEX;
                    // Turning off goes through stopPolling, which cancels both, nulls them and
                    // sets trackFlag back to true.
                    this.fragment.stopPolling();
                }
            }
        }
    }
}
