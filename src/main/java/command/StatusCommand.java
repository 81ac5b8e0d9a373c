/*
 * Parameterless protocol command with code 228, named after its class.
 */
package command;

public final class StatusCommand extends protocol.SimpleCommand {

    public StatusCommand() {
        super(228, StatusCommand.class.getSimpleName());
    }
}
