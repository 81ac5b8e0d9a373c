package app.camera.command;

/**
 * A camera step of a sweep sequence, sent by its {@code code}; {@code scale} is the zoom it goes
 * to, reached over {@code duration} ms or at {@code speed}.
 */
public final class StepCommand extends MomentCommand {
    public float scale;
    public int duration;
    public int speed;

    public StepCommand(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "StepCommand{code=" + code + ", scale=" + scale + ", duration=" + duration
                + ", speed=" + speed + ", executed=" + executed + "}";
    }
}
