/*
 * Clears one dialog reference on a VelronorSettingsView when that dialog is dismissed, and the
 * constructor's dialogId chooses which field.
 */
package app.settings;

import android.content.DialogInterface;

import com.velronor.settings.VelronorSettingsView;

/**
 * <pre>
 *     desc  : Dialog OnDismissListener
 * </pre>
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    
    public final VelronorSettingsView settingsView;
    public final int dialogId;
    
    public DialogDismissHandler(VelronorSettingsView settingsView, int dialogId) {
        this.dialogId = dialogId;
        this.settingsView = settingsView;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Id 0 clears autoCalibrationDialog and 1 clears resetDialog. Every other id, for example
        // 2 or -1, clears aiResetDialog.
        switch (dialogId) {
            case 0:
                settingsView.autoCalibrationDialog = null;
                break;
            case 1:
                settingsView.resetDialog = null;
                break;
            default:
                settingsView.aiResetDialog = null;
                break;
        }
    }
}
