/*
 * Result callback CommonDialog calls: true on submit, false on cancel.
 */
package app.device;

import android.app.Dialog;

public interface DialogResultListener {
    void onResult(Dialog dialog, boolean confirmed);
}
