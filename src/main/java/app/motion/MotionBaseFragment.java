/*
 * Holds the per-axis speed, enable flag and sensor setting fields that both speed screens fill,
 * and sendMotionParams hands the fragment to a background thread.
 */
package app.motion;

import androidx.fragment.app.Fragment;

import app.ble2.BleServerHolder;
import app.ble2.SteadyDevice;

import com.velronor.moudle.camera.view.CameraTaskRunnable;

public class MotionBaseFragment extends Fragment
{

    public int forwardDirection,
            forwardPitching,
            forwardRoll,
            directionEnabled,
            pitchingEnabled,
            rollEnabled,
            directionSetting,
            pitchingSetting,
            rollSetting;

    public SteadyDevice channel;
    public boolean sending = false;

    /**
     * Synchronized on the fragment. It fetches the channel from BleServerHolder only while the
     * channel is null, then starts a new thread on every call.
     */
    public final synchronized void sendMotionParams()
    {
        sending = true;
        if (channel == null)
            channel = BleServerHolder.server.settings;
        new Thread(new CameraTaskRunnable(this, 10)).start();
    }

}
