/*
 * Protocol command with code 209 that carries an IntCommandParam.
 */
package command;

import app.firmware.params.IntCommandParam;

public final class SleepCommand extends protocol.ParamCommand {

    public SleepCommand(IntCommandParam param) {
        super(209, SleepCommand.class.getSimpleName(), param);
    }
}
