/*
 * Click handler for the buttons of a number-picker dialog whose state lives in a shared
 * PickerDialogState. Action 0 confirms: it takes the value PickerValueListener last stored, shows
 * the matching gender option on the UserInfoActivity reached through the state's container, and
 * records that index there before closing the dialog. Any other action only closes the dialog.
 */
package app.nav;

import android.app.Dialog;
import android.view.View;

import com.calvetec.hohempro.activity.UserInfoActivity;

import debug.DebugLog;

public final class PickerButtonListener implements View.OnClickListener {

    public final int action;
    public final PickerDialogState dialogState;

    public PickerButtonListener(PickerDialogState pickerDialogState,int flag) {
        action =flag;
        dialogState =pickerDialogState;
    }
    @Override
    public void onClick(View view) {
        boolean z=true;
        switch (action) {
            case 0:
                // confirm: apply the picked value, then close the dialog
                DebugLog.getInstance();
                // selectedValue stays 0 until the picker reports a change, so confirming without
                // scrolling applies the first option; it must be a valid index into genderOptions.
                int selectedValue=dialogState.selectedValue;
                UserInfoActivity activity=(UserInfoActivity) dialogState.container.target;
                activity.genderText.setText(activity.genderOptions[selectedValue]);
                activity.genderIndex=selectedValue;
                Dialog dialog=dialogState.dialog;
                if((dialog != null ? z : false) && dialog.isShowing()){
                    dialog.dismiss();
                }
                break;
            default:
                Dialog dialog1=dialogState.dialog;
                if((dialog1 != null ? z : false) && dialog1.isShowing()){
                    dialog1.dismiss();
                }
                break;
        }
    }
}
