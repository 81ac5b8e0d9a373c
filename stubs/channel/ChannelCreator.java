package channel;

/**
 * Stand-in for the OPPO push SDK's notification-channel helper, the owner of the task that creates
 * the push default notification channel once per install.
 */
public final class ChannelCreator {
}
