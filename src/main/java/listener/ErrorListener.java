package listener;

import model.ErrorData;

/**
 * A download task's listener for failures: the task hands it the error of a download that failed.
 */
public abstract class ErrorListener {

    public abstract void onError(ErrorData errorData);
}
