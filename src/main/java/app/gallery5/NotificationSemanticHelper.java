/*
 * Static wrappers that give an action a semantic type and attach a Person to a notification, each
 * returning the builder for chaining.
 */
package app.gallery5;

import android.app.Notification;
import android.app.Person;

public abstract class NotificationSemanticHelper {
    public static Notification.Action.Builder withSemanticAction(
            Notification.Action.Builder builder,
            int semanticAction) {
        return builder.setSemanticAction(semanticAction);
    }

    public static Notification.Builder addPerson(
            Notification.Builder builder,
            Person person) {
        return builder.addPerson(person);
    }
}
