/*
 * Protocol command with code 255 that carries a DataParam.
 */
package command;

import app.firmware.params.DataParam;

public final class DeviceInfoCommand extends protocol.ParamCommand {

    public DeviceInfoCommand(DataParam param) {
        super(255, DeviceInfoCommand.class.getSimpleName(), param);
    }
}
