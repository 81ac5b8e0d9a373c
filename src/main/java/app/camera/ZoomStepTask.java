/*
 * Timer task that pushes a zoom value in one direction up to a bound and reports it to the camera
 * controller. On each run it compares current with lastValue. When current lies beyond lastValue
 * in the chosen direction, it takes current, clamps it to limit and passes it to onZoomChanged.
 * The controller is fetched from the owner on every run, and a run is skipped when none is
 * available.
 */
package app.camera;

import com.velronor.moudle.camera.activity.CameraActivityCallbacks2;

import java.util.TimerTask;

public final class ZoomStepTask extends TimerTask {
    public final SmartHitchcockManager owner;
    public final boolean increasing;
    public float lastValue;
    public final float limit;
    public float current=1.0f;
    public ZoomStepTask(SmartHitchcockManager m, boolean increasing1, float lastValue1, float limit1) {
        super();
        owner = m;
        increasing = increasing1;
        lastValue = lastValue1;
        limit = limit1;
    }
    @Override
    public void run() {
        CameraActivityCallbacks2 controller = owner.getCameraController();
        if (controller == null) {
            return;
        }
        if (increasing) {
            if (current> lastValue) {
                lastValue = current;
                float threes;
                float nine;
                nine = limit;
                threes = lastValue;
                // Example: increasing with lastValue 0.5, limit 0.8 and current 1.0 sets lastValue
                // to 1.0, clamps it to 0.8 and reports 0.8.
                if (threes > nine) {
                    lastValue = limit;
                }
                controller.onZoomChanged(lastValue);
            }
        } else {
            if (current< lastValue) {
                lastValue = current;
                float ten;
                float eleven;
                eleven = limit;
                ten = lastValue;
                // In the decreasing direction, limit acts as a floor: with limit 1.5 and current
                // 1.0, lastValue is raised back to 1.5 before it is reported.
                if (ten < eleven) {
                    lastValue = limit;
                }
                controller.onZoomChanged(lastValue);
            }
        }
    }
}
