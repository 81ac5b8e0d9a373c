package app.datahandler;

import command.CommandRequest;
import command.CommandResult;
import protocol.SimpleCommand;

/**
 * Turns the device's answer packets into command results, and paces the command exchange.
 */
public final class MessageParser {

    private MessageParser() {
    }

    /**
     * The result of an answer packet: its command and status, with the payload as the response.
     * Null when there is no packet.
     */
    public static CommandResult parse(CommandRequest packet) {
        if (packet == null) {
            return null;
        }
        SimpleCommand<byte[]> result = new SimpleCommand<>(packet.command, "cmd" + packet.command);
        result.status = packet.status;
        result.response = packet.payload;
        return result;
    }

    /** Sleeps ms milliseconds; an interrupt ends the sleep early and stays set on the thread. */
    public static void sleepFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
