/*
 * Response type that passes its int, string and payload arguments straight to BaseResponse.
 */
package command;

public final class CommandResponse extends protocol.BaseResponse {

    public CommandResponse(int i, String str, protocol.Payload payload) {
        super(i, str, payload);
    }
}
