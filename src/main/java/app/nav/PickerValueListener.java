/*
 * Keeps the dialog state's selectedValue in step with the NumberPicker so the confirm button later
 * applies the latest value.
 */
package app.nav;

import android.widget.NumberPicker;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final PickerDialogState dialogState;

    public PickerValueListener(PickerDialogState pickerDialogState){
        dialogState =pickerDialogState;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i2) {
        // i2 is the new value; the old value i is ignored.
        dialogState.selectedValue=i2;
    }
}
