/*
 * Protocol command with code 231 that carries an IntCommandParam.
 */
package command;

import app.firmware.params.IntCommandParam;

public final class WakeCommand extends protocol.ParamCommand {

    public WakeCommand(IntCommandParam param) {
        super(231, WakeCommand.class.getSimpleName(), param);
    }
}
