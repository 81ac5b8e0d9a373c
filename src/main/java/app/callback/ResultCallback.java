package app.callback;

import java.util.ArrayList;

/**
 * Result of a runtime-permission request: the permissions concerned and whether all of them are
 * granted. Called at once with an empty list and true when nothing was missing.
 */
public interface ResultCallback {

    void onResult(ArrayList permissions, boolean allGranted);
}
