/*
 * Immutable record of one messaging client event: its timestamp, message id, project number,
 * package name, collapse key, priority, topic, two labels and three enum values for message type,
 * SDK platform and event type. Every field is final and is set once by the constructor. Nothing is
 * checked or defaulted, so null references are stored as passed.
 */
package messaging.report;

import com.google.firebase.messaging.reporting.MessagingClientEvent$Event;
import com.google.firebase.messaging.reporting.MessagingClientEvent$MessageType;
import com.google.firebase.messaging.reporting.MessagingClientEvent$SDKPlatform;

public final class MessagingEvent {
    public static final int defaultValue = 0;
    public final String analyticsLabel;
    public final String collapseKey;
    public final String composerLabel;
    public final MessagingClientEvent$Event eventType;
    public final String messageId;
    public final MessagingClientEvent$MessageType messageType;
    public final String packageName;
    public final String projectNumber;
    public final int priority;
    public final MessagingClientEvent$SDKPlatform sdkPlatform;
    public final long timestamp;
    public final String topic;

    /**
     * Arguments are stored in the order given, with no validation.
     */
    public MessagingEvent(long timestamp, String messageId, String projectNumber, MessagingClientEvent$MessageType messageType, MessagingClientEvent$SDKPlatform sdkPlatform, String packageName, String collapseKey, int priority, String topic, MessagingClientEvent$Event eventType, String analyticsLabel, String composerLabel) {
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.projectNumber = projectNumber;
        this.messageType = messageType;
        this.sdkPlatform = sdkPlatform;
        this.packageName = packageName;
        this.collapseKey = collapseKey;
        this.priority = priority;
        this.topic = topic;
        this.eventType = eventType;
        this.analyticsLabel = analyticsLabel;
        this.composerLabel = composerLabel;
    }

    static {
        // Reading these constants means that loading MessagingEvent also loads and initializes the
        // three enum classes.
        MessagingClientEvent$MessageType unknown = MessagingClientEvent$MessageType.UNKNOWN;
        MessagingClientEvent$SDKPlatform unknownSdkPlatform = MessagingClientEvent$SDKPlatform.UNKNOWN_OS;
        MessagingClientEvent$Event unknownEvent = MessagingClientEvent$Event.UNKNOWN_EVENT;
    }
}
