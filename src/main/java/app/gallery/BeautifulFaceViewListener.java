/*
 * Works on two adapters of GalleryFragment: templateAdapter, whose items are CutVideoState slots,
 * and adapter, the gallery grid. Removing a filled slot clears the selected flag of the grid item
 * at the slot's stored position, then the fragment drops the slot and updates its garbage count.
 * Moving and clearing touch only the slot list and its adapter.
 */
package app.gallery;

import java.util.Collections;
import java.util.List;

import com.velronor.moudle.photo.bean.GalleryItem;

import app.mediapicker.CutVideoState;
import app.mediapicker.MediaChooseAdapter;
import app.mediapicker.SwipeListener;

/**
 * Listener of the template slot strip of GalleryFragment: a slot swiped away frees its gallery
 * item, a dragged slot changes places, a touch on a thumbnail drops the current highlight.
 */
public final class BeautifulFaceViewListener implements SwipeListener {
    public final GalleryFragment fragment;

    public BeautifulFaceViewListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void clearItems() {
        MediaChooseAdapter slots = fragment.templateAdapter;
        // Every element is cast to CutVideoState; any other type in items throws
        // ClassCastException.
        for (int i = 0; i < slots.items.size(); i++) {
            ((CutVideoState) slots.items.get(i)).current = false;
        }
        slots.notifyDataSetChanged();
    }

    @Override
    public final void moveItem(int fromPosition, int toPosition) {
        MediaChooseAdapter slots = fragment.templateAdapter;
        // Exchanges just the two entries: moving 0 to 2 on [A,B,C] gives [C,B,A].
        Collections.swap(slots.items, fromPosition, toPosition);
        slots.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void removeItem(int adapterPosition, CutVideoState cutVideoState) {
        // An empty slot marks no grid item, and without a grid adapter there is nothing to unmark.
        if (!cutVideoState.empty && fragment.adapter != null) {
            List<Object> list = fragment.adapter.list;
            int position = cutVideoState.position;
            // Guards against a stored position past the end of the list or at an entry that is not
            // a GalleryItem.
            if (position >= 0 && position < list.size() && list.get(position) instanceof GalleryItem) {
                ((GalleryItem) list.get(position)).selected = false;
                fragment.adapter.notifyItemChanged(position);
            }
        }
        fragment.removeTemplateAt(adapterPosition);
        fragment.updateGarbageCount();
    }
}
