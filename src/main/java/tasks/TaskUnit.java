package tasks;

/**
 * A unit of the wireless-mic pipeline, tagged with the kind it was built for (AppController's
 * engine constructor keeps a kind 12 unit on the recording bridge).
 */
public final class TaskUnit {
    public final int kind;

    public TaskUnit(int kind) {
        this.kind = kind;
    }
}
