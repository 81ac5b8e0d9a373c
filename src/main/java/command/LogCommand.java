/*
 * Protocol command with code 232 that carries a ContentSizeParam.
 */
package command;

import app.firmware.params.ContentSizeParam;

public final class LogCommand extends protocol.ParamCommand {

    public LogCommand(ContentSizeParam param) {
        super(232, LogCommand.class.getSimpleName(), param);
    }
}
