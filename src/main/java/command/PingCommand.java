/*
 * Parameterless protocol command with code 2, named after its class.
 */
package command;

public final class PingCommand extends protocol.SimpleCommand {

    public PingCommand() {
        super(2, PingCommand.class.getSimpleName());
    }
}
