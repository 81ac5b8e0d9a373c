package command;

/**
 * A command answered by the device. status is 0 when the device accepted it; subclasses carry the
 * parsed response.
 */
public abstract class CommandResult {
    public int status;
}
