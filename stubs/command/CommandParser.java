package command;

/**
 * Stand-in for the OPPO push SDK's command message parser (the vendor push SDK is not served and
 * cannot run here). The app only hands an instance to the task that dispatches a parsed command
 * message to the push service's result callback; the parsing itself happens inside the SDK.
 */
public final class CommandParser {
}
