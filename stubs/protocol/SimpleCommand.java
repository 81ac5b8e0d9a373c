package protocol;

import command.CommandResult;

/**
 * Stand-in for the Bluetooth OTA SDK's base of a command sent without a parameter and answered
 * with a response (the vendor SDK is not in the build). R is the parsed response the device's
 * answer fills in.
 */
public class SimpleCommand<R> extends CommandResult {
    public final int opCode;
    public final String name;
    public R response;

    public SimpleCommand(int opCode, String name) {
        this.opCode = opCode;
        this.name = name;
    }

    @Override
    public String toString() {
        return name + "[0x" + Integer.toHexString(opCode) + "] status=" + status + ", response=" + response;
    }
}
