/*
 * Parameterless command with code 212 whose declared response type is Md5Response.
 */
package command;

import response.Md5Response;

public final class PowerCommand extends protocol.SimpleCommand<Md5Response> {

    public PowerCommand() {
        super(212, PowerCommand.class.getSimpleName());
    }
}
