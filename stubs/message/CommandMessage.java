package message;

import com.heytap.msp.push.mode.BaseMode;

/**
 * Stand-in for the OPPO push SDK's command result message: command is the code of the request it
 * answers (12289 register, 12290 unregister, ...), responseCode 0 on success, content the result
 * (the register id, a status), packageName and extra as sent.
 */
public class CommandMessage extends BaseMode {

    public int command;
    public int responseCode;
    public String content;
    public String packageName;
    public String extra;

    public CommandMessage() {
        super(4105);
    }

    @Override
    public String toString() {
        return "CommandMessage{command=" + command + ", responseCode=" + responseCode + ", content='" + content
                + "', packageName='" + packageName + "', extra='" + extra + "'}";
    }
}
