package gimbal;

/**
 * A command from the gimbal: the command code, an integer parameter (key code or duration) and a
 * float value (zoom).
 */
public class GimbalMessage {
    public final int cmd;
    public final int param;
    public final float value;

    public GimbalMessage(int cmd, int param, float value) {
        this.cmd = cmd;
        this.param = param;
        this.value = value;
    }
}
