/*
 * Mutable state shared by one picker dialog's listeners: PickerValueListener writes selectedValue,
 * and PickerButtonListener reads it together with dialog and container.
 */
package app.nav;

import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.internal.ScreenCallbacks;

public final class PickerDialogState {
    public Dialog dialog;
    public TextView cancelView;
    public TextView confirmView;
    public ScreenCallbacks container;
    public int selectedValue;
    public NumberPicker numberPicker;
}
