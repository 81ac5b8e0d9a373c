package callback;

import android.app.Dialog;

/**
 * Answer of a confirm dialog: ok is true for the confirming button, false for cancel.
 */
public interface OnDialogResultListener {
    void onDialogResult(Dialog dialog, boolean ok);
}
