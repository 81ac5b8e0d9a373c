package protocol;

import command.CommandResult;

/**
 * Stand-in for the Bluetooth OTA SDK's base of a command that carries a parameter and is answered
 * with a response (the vendor SDK is not in the build). P is the parameter, R the parsed response
 * the device's answer fills in.
 */
public class ParamCommand<P, R> extends CommandResult {
    public final int opCode;
    public final String name;
    public final P param;
    public R response;

    public ParamCommand(int opCode, String name, P param) {
        this.opCode = opCode;
        this.name = name;
        this.param = param;
    }

    @Override
    public String toString() {
        return name + "[0x" + Integer.toHexString(opCode) + "] param=" + param + ", status=" + status
                + ", response=" + response;
    }
}
