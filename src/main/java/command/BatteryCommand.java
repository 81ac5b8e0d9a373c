/*
 * Protocol command with code 11 that carries an IntCommandParam.
 */
package command;

import app.firmware.params.IntCommandParam;

public final class BatteryCommand extends protocol.ParamCommand {

    public BatteryCommand(IntCommandParam param) {
        super(11, BatteryCommand.class.getSimpleName(), param);
    }
}
