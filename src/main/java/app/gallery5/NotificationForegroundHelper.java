/*
 * Static wrappers that mark an action as needing device authentication and set how a foreground
 * service's notification is shown, each returning its builder.
 */
package app.gallery5;

import android.app.Notification;

public abstract class NotificationForegroundHelper {
    public static Notification.Action.Builder withAuthenticationRequired(
            Notification.Action.Builder builder,
            boolean required) {
        return builder.setAuthenticationRequired(required);
    }

    public static Notification.Builder withForegroundServiceBehavior(
            Notification.Builder builder,
            int behavior) {
        return builder.setForegroundServiceBehavior(behavior);
    }
}
