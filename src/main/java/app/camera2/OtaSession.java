/*
 * Plain holder of upgrade session state: run flags, path, delays, a countdown ticker, the camera
 * handler used as messenger, and a camera view.
 */
package app.camera2;

import app.camera3.CameraHandler;
import app.camera3.CountdownTicker;
import camera.ui.CameraView;

public final class OtaSession {
    public boolean running;
    public boolean ready;
    public long startDelay;
    public String path;
    public long delay;
    public CountdownTicker countdownTimer;
    public CameraHandler messenger;
    public CameraView patternHandler;
}
