/*
 * Static one-line wrappers that set colorizing, a timeout, badge icon type, shortcut id, settings
 * text and group alert behavior on a Notification.Builder. Each returns that builder so calls can
 * chain, and one more method creates a builder bound to a notification channel.
 */
package app.gallery5;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilderHelper {
    public static Notification.Builder withColorized(
            Notification.Builder builder,
            boolean colorized) {
        return builder.setColorized(colorized);
    }

    public static Notification.Builder withTimeoutAfter(
            Notification.Builder builder,
            long durationMs) {
        // durationMs is in milliseconds; the system cancels the notification once that time passes
        // if it is still showing.
        return builder.setTimeoutAfter(durationMs);
    }

    public static Notification.Builder withBadgeIconType(
            Notification.Builder builder,
            int badgeType) {
        return builder.setBadgeIconType(badgeType);
    }

    public static Notification.Builder withShortcutId(
            Notification.Builder builder,
            String shortcutId) {
        return builder.setShortcutId(shortcutId);
    }

    public static Notification.Builder withSettingsText(
            Notification.Builder builder,
            CharSequence text) {
        return builder.setSettingsText(text);
    }

    public static Notification.Builder withGroupAlert(
            Notification.Builder builder,
            int mode) {
        return builder.setGroupAlertBehavior(mode);
    }

    /**
     * The two-argument constructor attaches the notification to the channel with this id; it
     * exists only on SDK levels that have notification channels, so callers must check the level
     * before calling.
     */
    public static Notification.Builder createBuilder(
            Context context,
            String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
