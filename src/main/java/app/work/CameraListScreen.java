package app.work;

/**
 * Executors shared by the task continuations run through SwitchTask.
 */
public final class CameraListScreen {

    /** Runs a listener at once on the thread that completes the task. */
    public static final SwitchableExecutor immediateExecutor = new SwitchableExecutor(1);

    private CameraListScreen() {
    }
}
