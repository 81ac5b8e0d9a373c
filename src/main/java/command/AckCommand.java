/*
 * Parameterless protocol command with code 6, named after its class.
 */
package command;

public final class AckCommand extends protocol.SimpleCommand {

    public AckCommand() {
        super(6, AckCommand.class.getSimpleName());
    }
}
