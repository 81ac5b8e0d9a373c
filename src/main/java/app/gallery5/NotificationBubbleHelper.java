/*
 * Static one-line wrappers that set bubble metadata, a locus id, system-generated contextual
 * actions and the contextual flag on notification builders. Each returns the builder it was given
 * so calls can chain.
 */
package app.gallery5;

import android.app.Notification;
import android.content.LocusId;

public abstract class NotificationBubbleHelper {
    public static Notification.Builder withBubbleMetadata(
            Notification.Builder builder,
            Notification.BubbleMetadata data) {
        return builder.setBubbleMetadata(data);
    }

    /**
     * id is typed Object and cast to LocusId, so passing any other type throws ClassCastException.
     */
    public static Notification.Builder withLocusId(
            Notification.Builder builder,
            Object id) {
        return builder.setLocusId((LocusId) id);
    }

    public static Notification.Builder withContextualActions(
            Notification.Builder builder,
            boolean allowGeneratedReplies) {
        return builder.setAllowSystemGeneratedContextualActions(allowGeneratedReplies);
    }

    public static Notification.Action.Builder withContextual(
            Notification.Action.Builder builder,
            boolean isContextual) {
        return builder.setContextual(isContextual);
    }

}
