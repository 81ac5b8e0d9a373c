/*
 * Mutable holder for preview flags, a countdown ticker and activity callbacks.
 */
package app.camera3;

import com.velronor.moudle.camera.activity.CameraActivityCallbacks2;

public final class PreviewState {
    public boolean visible;
    public CountdownTicker session;
    public CameraActivityCallbacks2 activity;
    public boolean ready;
}
