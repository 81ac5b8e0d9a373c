package camera.ui;

/**
 * Told by the smart Hitchcock status layout which way the user will move: towards the subject
 * (near) or away from it.
 */
public interface SmartMomentStatusListener {
    void setHitchcockNearTarget(boolean nearTarget);
}
