/*
 * Result callback used by CommonOrientationDialog and VersionUpgradeDialog: true or false.
 */
package app.device;

import android.app.Dialog;

public interface DialogCallback {
    void onResult(Dialog dialog, boolean confirmed);
}
