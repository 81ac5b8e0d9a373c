/*
 * Parameterless protocol command with code 225, named after its class.
 */
package command;

public final class VersionCommand extends protocol.SimpleCommand {

    public VersionCommand() {
        super(225, VersionCommand.class.getSimpleName());
    }
}
