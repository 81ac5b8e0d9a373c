package sink;

import bluetooth.ErrorSink;

/**
 * Target of CameraTaskRunnable kind 28: finishes the progress of the given upgrade sink.
 */
public final class ProgressCompleteTask {
    public final ErrorSink sink;

    public ProgressCompleteTask(ErrorSink sink) {
        this.sink = sink;
    }
}
