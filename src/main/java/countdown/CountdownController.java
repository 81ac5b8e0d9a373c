package countdown;

import android.os.CountDownTimer;

import app.camera3.CameraHandler;
import camera.ui.CameraView;

/**
 * A recording countdown in progress on the camera screen: its timer (a CountdownTicker of kind
 * 13), the handler that gets the seconds left (message 200) and the end signal (message 800), the
 * camera view told when the countdown ends, and whether it is counting.
 */
public final class CountdownController {
    public CameraHandler handler;
    public CameraView cameraView;
    public Object tag;
    public boolean running;
    public CountDownTimer countDownTimer;
}
