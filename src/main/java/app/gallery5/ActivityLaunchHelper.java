/*
 * Static pass-throughs that forward result-returning launches and affinity finishing to the given
 * Activity; no state is kept, and each result or failure follows the framework call it wraps.
 */
package app.gallery5;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public abstract class ActivityLaunchHelper {
    /**
     * Results come back through the activity's onActivityResult under requestCode, and a sender
     * that cannot be sent surfaces as SendIntentException to the caller.
     */
    public static void launchIntentSenderForResult(
            Activity activity,
            IntentSender intent,
            int requestCode,
            Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            Bundle options) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(intent, requestCode, fillInIntent,
                flagsMask, flagsValues, extraFlags, options);
    }

    public static void launchForResult(
            Activity activity,
            Intent intent,
            int requestCode,
            Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void finishAll(Activity activity) {
        activity.finishAffinity();
    }
}
