package result;

/**
 * A BaseTask whose work is execute(); CameraTaskRunnable runs it and reports a thrown error as a
 * failed result, a normal return through complete().
 */
public abstract class ResultTask extends BaseTask {

    protected ResultTask(String name, Callback callback) {
        super(name, callback);
    }

    public abstract void execute() throws Exception;
}
