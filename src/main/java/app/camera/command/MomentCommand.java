package app.camera.command;

/**
 * One step of a gimbal shooting sequence. A command queue sends {@code code} to the gimbal, then
 * either moves on after {@code delayMillis} or, in mode 1, waits for the gimbal to report that it
 * has settled. The queue marks the command executed once it has run.
 */
public abstract class MomentCommand {
    public int code;
    public int mode;
    public long delayMillis;
    public boolean executed;

    public boolean isFinished() {
        return executed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", mode=" + mode
                + ", delayMillis=" + delayMillis + ", executed=" + executed + "}";
    }
}
