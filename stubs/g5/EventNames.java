// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

/**
 * Internal analytics event names (INTERNAL_NAMES) and their public names (PUBLIC_NAMES), index by
 * index.
 */
public final class EventNames {

    private EventNames() {
    }

    public static final String[] INTERNAL_NAMES = {
            "_ab", "_ae", "_au", "_cmp", "_e", "_err", "_f", "_iap", "_ou", "_s", "_ui", "_v", "_vs"
    };

    public static final String[] PUBLIC_NAMES = {
            "app_background", "app_exception", "app_update", "firebase_campaign", "user_engagement",
            "error", "first_open", "in_app_purchase", "os_update", "session_start", "app_remove",
            "first_visit", "screen_view"
    };
}
