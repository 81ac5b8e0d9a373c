/*
 * Protocol command with code 226 that carries an UpdateFlagParam.
 */
package command;

import app.firmware.params.UpdateFlagParam;

public final class SettingsCommand extends protocol.ParamCommand {

    public SettingsCommand(UpdateFlagParam param) {
        super(226, SettingsCommand.class.getSimpleName(), param);
    }
}
