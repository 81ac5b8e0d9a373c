// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package w7;

/**
 * Holds the one push client of the app.
 */
public final class PushClientHolder {

    private PushClientHolder() {
    }

    public static final PushClient client = new PushClient();
}
