/*
 * Protocol command with code 229 that carries a BlockParam.
 */
package command;

import app.firmware.params.BlockParam;

public final class ReadInfoCommand extends protocol.ParamCommand {

    public ReadInfoCommand(BlockParam blockParam) {
        super(229, ReadInfoCommand.class.getSimpleName(), blockParam);
    }
}
