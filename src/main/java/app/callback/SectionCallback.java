package app.callback;

import com.velronor.moudle.photo.bean.PhotoItem;

/**
 * Told by a photo grid when the user toggles an item's selected flag: from a sectioned grid
 * (month or day) or from the flat list.
 */
public interface SectionCallback {
    void onSelectionChanged(PhotoItem item);

    void onItemChanged(PhotoItem item);
}
