/*
 * Callback taking a dialog and a boolean result flag, returning nothing.
 */
package app.device;

import android.app.Dialog;

public interface ConfirmListener {
    //confirmed 是否点击了确认按钮
    void onResult(Dialog dialog, boolean confirmed);
}
