/*
 * Keeps a ChipGroup's checkable state in step with its Chip children and forwards every hierarchy
 * event to an optional delegate. When a chip is added under the group, it is keyed by id in the
 * map a_5, passed to l() if already checked, and given an internal checked-change listener.
 * Removal clears that listener and drops the id from both a_5 and the set b.
 */
package chip;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.h1_2;
import androidx.core.view.q0_2;

import app.datahandler.ListenerRegistry;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener
        implements ViewGroup.OnHierarchyChangeListener {

    /**
     * The delegate receives every add and remove event, including those for non-chip children and
     * other parents, after this class has done its own work.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;
    public final ChipGroup group;

    public ChipGroupHierarchyListener(ChipGroup chip) {
        this.group = chip;
    }

    @Override
    public final void onChildViewAdded(View view, View view2) {
        boolean bl2;
        ChipGroup chipGroup = this.group;
        if (view == chipGroup && view2 instanceof Chip) {
            // -1 is View.NO_ID, and a generated id is needed because the map is keyed by id.
            // Without it, every unnamed chip would share key -1.
            if (view2.getId() == -1) {
                WeakHashMap weakHashMap = h1_2.l;
                int n2 = q0_2.l();
                view2.setId(n2);
            }
            com.github.barteksc.pdfviewer.ActivationSession checkableGroup = chipGroup.e;
            Chip chip = (Chip) view2;
            int n3 = chip.getId();
            Map map = (Map) checkableGroup.a_5;
            map.put(n3, chip);
            bl2 = chip.isChecked();
            if (bl2) {
                checkableGroup.l(chip);
            }
            // Each chip gets its own listener bound to the group state, kind 27, and this replaces
            // any internal listener it held before.
            ListenerRegistry listenerRegistry = new ListenerRegistry(checkableGroup, 27);
            chip.setInternalOnCheckedChangeListener(listenerRegistry);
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
            com.github.barteksc.pdfviewer.ActivationSession checkableGroup = chipGroup.e;
            Chip chip = (Chip) view;
            checkableGroup.getClass();
            // The listener is cleared before the entries are removed, so this chip can no longer
            // report check changes to the group.
            chip.setInternalOnCheckedChangeListener(null);
            ((Map) checkableGroup.a_5).remove(Integer.valueOf(chip.getId()));
            ((Set) checkableGroup.b).remove(chip.getId());
        }
        ViewGroup.OnHierarchyChangeListener listener = this.delegate;
        if (listener != null) {
            listener.onChildViewRemoved(parent, view);
        }
    }
}
