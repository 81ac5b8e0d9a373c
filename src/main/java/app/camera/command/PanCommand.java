package app.camera.command;

/**
 * A gimbal move of a panorama run. Either a relative turn of {@code pan} and {@code tilt} degrees
 * at {@code speed} and {@code duration}, a ready frame in {@code value} (e.g. the go-to-centre
 * frame), or a switch of the gimbal's work mode to {@code workMode} (0 before a run in work
 * mode 3, 3 after it).
 */
public final class PanCommand extends MomentCommand {
    public float pan;
    public float tilt;
    public int speed;
    public int duration;
    public int workMode = -1;
    public byte[] value;

    public PanCommand() {
    }

    public PanCommand(int workMode) {
        this.workMode = workMode;
    }

    public PanCommand(float pan, float tilt, int speed, int duration) {
        this.pan = pan;
        this.tilt = tilt;
        this.speed = speed;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "PanCommand{pan=" + pan + ", tilt=" + tilt + ", speed=" + speed + ", duration="
                + duration + ", workMode=" + workMode + ", mode=" + mode + ", executed=" + executed + "}";
    }
}
