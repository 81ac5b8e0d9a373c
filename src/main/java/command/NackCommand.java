/*
 * Parameterless protocol command with code 227, named after its class.
 */
package command;

public final class NackCommand extends protocol.SimpleCommand {

    public NackCommand() {
        super(227, NackCommand.class.getSimpleName());
    }
}
