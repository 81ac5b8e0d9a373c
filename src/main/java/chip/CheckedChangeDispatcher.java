package chip;

import android.widget.CompoundButton;

import com.velronor.moudle.camera.view.GestureSelectionPopupView;

/**
 * Checked-change listener picked by kind. Kind 1 is the gesture selection panel's switch: its
 * options are enabled while the switch is on and greyed out while it is off.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object target;

    public CheckedChangeDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind == 1) {
            ((GestureSelectionPopupView) target).setItemsEnabled(isChecked);
        }
    }
}
