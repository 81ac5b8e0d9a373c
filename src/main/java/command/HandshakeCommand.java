/*
 * Protocol command with code 1 that carries a RawParam.
 */
package command;

import app.firmware.params.RawParam;

public final class HandshakeCommand extends protocol.ParamCommand {

    public HandshakeCommand(RawParam rawParam) {
        super(1, HandshakeCommand.class.getSimpleName(), rawParam);
    }
}
