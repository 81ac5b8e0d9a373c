/*
 * Parameterless protocol command with code 230, named after its class.
 */
package command;

public final class ResetCommand extends protocol.SimpleCommand {

    public ResetCommand() {
        super(230, ResetCommand.class.getSimpleName());
    }
}
