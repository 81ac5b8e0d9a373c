/*
 * Exposes a chip to accessibility services as two virtual views, id 0 and id 1. Id 1 is reported
 * only in limited cases: hit-testing returns it when chip.a() holds and the point lies in
 * Chip.l(chip), and the visible list includes it when the drawable's close icon is visible and
 * chip.e is set. A click action on id 0 becomes performClick, and on id 1 it calls chip.e. Id 1
 * gets a content description, bounds and a click action, and keyboard focus on id 1 is written to
 * chip.k before the drawable state is refreshed.
 */
package chip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import accessibility.VirtualViewTouchHelper;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfo;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends VirtualViewTouchHelper {

    public final Chip chip;

    /**
     * The second chip is the host view handed to the base helper, and the first is the chip whose
     * state every callback reads.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final int getVirtualViewAt(float f2, float f3) {
        int n = Chip.w_3;
        Chip chip = this.chip;
        // Any point outside that rectangle, or any point while chip.a() is false, maps to id 0.
        return chip.a() && Chip.l(chip).contains(f2, f3) ? 1 : 0;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        // Id 0 is always listed, so the chip body stays reachable even when id 1 is left out.
        arrayList.add(Integer.valueOf(0));
        int n = Chip.w_3;
        Chip chip = this.chip;
        if (chip.a()) {
            ChipContentDrawable chipDrawable = chip.b;
            if (chipDrawable != null && chipDrawable.closeIconVisible && chip.e != null) {
                arrayList.add(Integer.valueOf(1));
            }
        }
    }

    @Override
    public final boolean performActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        boolean handled = false;
        // 16 is AccessibilityNodeInfo.ACTION_CLICK. Any other action, or any id other than 0 and
        // 1, returns false.
        if (action == 16) {
            Chip chip = this.chip;
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            if (virtualViewId == 1) {
                // Sound effect 0 is the standard click sound, played even when no listener is set.
                chip.playSoundEffect(0);
                View.OnClickListener listener = chip.e;
                if (listener != null) {
                    listener.onClick(chip);
                    handled = true;
                }
                // Event type 1 is TYPE_VIEW_CLICKED, sent for id 1 only when chip.s is true. The
                // result is true only if chip.e was called.
                if (chip.s) {
                    chip.r.sendEventForVirtualView(1, 1);
                }
            }
        }
        return handled;
    }

    @Override
    public final void onInitializeNodeInfo(NodeInfo accessibilityNodeInfo) {
        Chip chip = this.chip;
        boolean bl3 = chip.b();
        AccessibilityNodeInfo info = accessibilityNodeInfo.info;
        info.setCheckable(bl3);
        info.setClickable(chip.isClickable());
        // The chip's own class name and text are copied so the host node reads like the real chip.
        accessibilityNodeInfo.setClassName(chip.getAccessibilityClassName());
        accessibilityNodeInfo.setText(chip.getText());
    }

    @Override
    public final void onPopulateNodeForVirtualView(int n, NodeInfo accessibilityNodeInfo) {
        CharSequence fallback = "";
        if (n == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                accessibilityNodeInfo.setContentDescription(chip.getContext()
                        .getString(R.string.mtrl_chip_close_icon_content_description,
                                !TextUtils.isEmpty(text) ? text : fallback).trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.I(chip));
            accessibilityNodeInfo.addAction(NodeAction.ACTION_CLICK);
            boolean enabled = chip.isEnabled();
            accessibilityNodeInfo.info.setEnabled(enabled);
        } else {
            // Any other id, including 0, gets an empty description and the bounds in Chip.x.
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.x);
        }
    }

    @Override
    public final void onVirtualViewKeyboardFocusChanged(int virtualViewId, boolean hasFocus) {
        // Only id 1 tracks focus, and refreshing the drawable state lets the drawable show the new
        // value of chip.k.
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            chip.k = hasFocus;
            chip.refreshDrawableState();
        }
    }
}
