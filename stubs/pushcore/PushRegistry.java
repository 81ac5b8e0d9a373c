// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package pushcore;

/**
 * Where the process's push manager is kept once the app has set it up; null before that, and
 * command results that arrive meanwhile are dropped.
 */
public final class PushRegistry {
    public static volatile PushService service;

    private PushRegistry() {
    }
}
