/*
 * Wraps one MessagingEvent in a final field, stored as passed.
 */
package messaging.report;

public final class MessagingEventHolder {
    public final MessagingEvent event;

    public MessagingEventHolder(MessagingEvent event) {
        this.event = event;
    }
}
