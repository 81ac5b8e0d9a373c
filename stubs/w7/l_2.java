// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package w7;

/**
 * Holds the one push client of the app.
 */
public final class l_2 {

    private l_2() {
    }

    public static final PushClient client = new PushClient();
}
