package app.camera.command;

/**
 * Lets the gimbal come to rest. In mode 1 the sequence waits for the gimbal's settled report
 * before the next command runs.
 */
public class SettleCommand extends MomentCommand {
    public SettleCommand() {
    }

    public SettleCommand(int mode) {
        this.mode = mode;
    }
}
