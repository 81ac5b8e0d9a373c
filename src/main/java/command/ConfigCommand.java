/*
 * Command with code 3 that carries a TargetInfoParam; its declared response type is
 * TargetInfoResponse.
 */
package command;

import app.firmware.params.TargetInfoParam;
import response.TargetInfoResponse;

public final class ConfigCommand extends protocol.ParamCommand<TargetInfoParam, TargetInfoResponse> {

    public ConfigCommand(TargetInfoParam param) {
        super(3, ConfigCommand.class.getSimpleName(), param);
    }
}
