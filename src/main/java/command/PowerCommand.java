package command;

public final class PowerCommand extends protocol.SimpleCommand {

    public PowerCommand() {
        // Command with code 212 and no parameter, named after its class.
        super(212, PowerCommand.class.getSimpleName());
    }
}
