package app.camera.command;

/**
 * Turns the gimbal to an attitude. With one angle only the pan axis turns and the sequence moves
 * on after the delay; with all three (pan, tilt, roll) the gimbal goes to that attitude, e.g.
 * (0, 0, 0) back to centre, and the sequence waits for its settled report (mode 1).
 */
public final class CameraConfig extends MomentCommand {
    public final int pan;
    public final int tilt;
    public final int roll;
    public final boolean panOnly;

    public CameraConfig(int pan) {
        this.pan = pan;
        this.tilt = 0;
        this.roll = 0;
        this.panOnly = true;
    }

    public CameraConfig(int pan, int tilt, int roll) {
        this.pan = pan;
        this.tilt = tilt;
        this.roll = roll;
        this.panOnly = false;
        this.mode = 1;
    }

    /** Goes to the attitude (pan, tilt, roll) over {@code delayMillis}, then waits for the settled report. */
    public CameraConfig(int pan, int tilt, int roll, long delayMillis) {
        this(pan, tilt, roll);
        this.delayMillis = delayMillis;
    }

    @Override
    public String toString() {
        return "CameraConfig{pan=" + pan + (panOnly ? "" : ", tilt=" + tilt + ", roll=" + roll)
                + ", mode=" + mode + ", executed=" + executed + "}";
    }
}
