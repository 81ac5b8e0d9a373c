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
