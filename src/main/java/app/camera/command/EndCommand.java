package app.camera.command;

/**
 * Closes a command sequence: once it has run, the queue resets the camera instead of moving on
 * to the next command.
 */
public class EndCommand extends MomentCommand {
    public EndCommand() {
    }
}
