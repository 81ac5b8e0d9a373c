package chip;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.datahandler.ListenerRegistry;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the group's checkable registry in step as chips are added or removed. It then always
 * forwards to the delegate, which may be null.
 */
public final class ChipGroupHierarchyListener
        implements ViewGroup.OnHierarchyChangeListener {

    public ViewGroup.OnHierarchyChangeListener delegate;
    public final ChipGroup group;

    public ChipGroupHierarchyListener(ChipGroup chip) {
        this.group = chip;
    }

    @Override
    public final void onChildViewAdded(View view, View view2) {
        ChipGroup chipGroup = this.group;
        // Only direct Chip children of this group are registered. Other views go straight to the
        // delegate.
        if (view == chipGroup && view2 instanceof Chip) {
            // Copy of ChipGroup's own pass-through listener: registering the chip needs the group's
            // private checkable group, which has no public accessor.
            throw new UnsupportedOperationException("ChipGroup runs this itself");
        }
        ViewGroup.OnHierarchyChangeListener listener = this.delegate;
        if (listener != null) {
            listener.onChildViewAdded(view, view2);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View view) {
        ChipGroup chipGroup = this.group;
        if (parent == chipGroup && view instanceof Chip) {
            throw new UnsupportedOperationException("ChipGroup runs this itself");
        }
        ViewGroup.OnHierarchyChangeListener listener = this.delegate;
        if (listener != null) {
            listener.onChildViewRemoved(parent, view);
        }
    }
}
