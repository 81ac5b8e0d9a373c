package presenter;

import android.content.Context;

import app.callback.SectionCallback;
import app.gallery4.PhotoAdapter;

import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.moudle.photo.ui.PhotoActivity;

import contract.ViewModeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * State of one photo browser: the view type shown, the photos grouped by date label from the last
 * scan, the section titles of the month grid and the items the user has selected. The grids report
 * selection changes here; a MediaScanTask in mode 1 fills groupedItems.
 */
public final class PhotoLoadRequest implements SectionCallback {
    public String tag;
    /** The browser activity; its application context is handed to the shared PhotoHelper. */
    public Context owner;
    public ViewModeListener modeListener;
    public PhotoLoadListener loadListener;
    public PhotoActivity.ViewType viewType;
    public LinkedHashMap<String, List<PhotoItem>> groupedItems;
    public ArrayList<String> sectionTitles;
    public ArrayList<PhotoItem> selectedItems;

    /**
     * Keeps selectedItems in step with the item's selected flag, and mirrors the selection into
     * the owner's horizontal strip when the owner is a PhotoActivity.
     */
    @Override
    public void onSelectionChanged(PhotoItem item) {
        if (item.selected) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.remove(item);
        }
        if (owner instanceof PhotoActivity) {
            PhotoActivity activity = (PhotoActivity) owner;
            ArrayList<PhotoItem> strip = activity.items;
            if (item.selected) {
                if (!strip.contains(item)) {
                    strip.add(item);
                }
            } else {
                strip.remove(item);
            }
            PhotoAdapter adapter = activity.photoListAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The flat list toggles items the same way the sectioned grids do.
     */
    @Override
    public void onItemChanged(PhotoItem item) {
        onSelectionChanged(item);
    }
}
