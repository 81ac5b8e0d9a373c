/*
 * Shows grouped photos in a grid and keeps the section adapter's titles, title-to-photos map,
 * per-group lists and flat photo list in step with the bound data. createView must run before
 * bindData, removeItem or onClick, because it creates the recyclerView and sectionAdapter they
 * use. bindData rebuilds all four structures from data, and removeItem edits them in place. Taps
 * come back to this holder through onClick, and pinches reach a GalleryScaleListener through the
 * touch handler's scale detector.
 */
package holder;

import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dragselect.DragSelectTouchHandler;
import app.dragselect.ScaleListener;
import app.gallery3.GalleryScaleListener;
import app.gallery4.ImageMonthAdapter;
import app.gallery4.VideoMonthAdapter;
import app.photo.PhotoSectionAdapter;
import dispatch.ExpandableHolder;
import photo.sectioned.SectionSpanLookup;

/**
 * Month view (type 1) or day view (type 0) of the photo screen: one grid with a header row per
 * group of photos. A tap toggles a photo's selection; a pinch is handed to listener.
 */
public final class GroupedViewHolder extends ExpandableHolder implements View.OnClickListener {
    public ScaleListener listener;
    public PhotoSectionAdapter sectionAdapter;
    public RecyclerView recyclerView;
    public DragSelectTouchHandler touchHandler;

    public GroupedViewHolder(android.content.Context context, int type) {
        super(context, type);
    }

    @Override
    public final View createView() {
        View root = View.inflate(context, R.layout.holder_grouped_view, null);
        recyclerView = root.findViewById(R.id.holder_grouped_rv);
        // Type 1 gets an ImageMonthAdapter; any other type gets a VideoMonthAdapter.
        sectionAdapter = type == 1 ? new ImageMonthAdapter() : new VideoMonthAdapter();
        // The adapter reports item clicks to this holder, and onClick turns each one into a
        // selection toggle.
        sectionAdapter.onClickListener = this;
        // The month view shows more, smaller cells than the day view.
        GridLayoutManager layoutManager = new GridLayoutManager(context, type == 1 ? 5 : 3);
        layoutManager.setSpanSizeLookup(new SectionSpanLookup(sectionAdapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sectionAdapter);
        touchHandler = new DragSelectTouchHandler();
        recyclerView.addOnItemTouchListener(touchHandler);
        // The detector hangs on the touch handler, which is already added to the list, so pinches
        // on the grid reach a GalleryScaleListener built with this holder and mode 2.
        touchHandler.scaleDetector = new ScaleGestureDetector(context, new GalleryScaleListener(this, 2));
        return root;
    }

    /**
     * data is the grouped photos in display order: group title to its photos.
     */
    @Override
    public final void bindData() {
        LinkedHashMap<String, List<PhotoItem>> groups = (LinkedHashMap<String, List<PhotoItem>>) data;
        if (groups == null) {
            return;
        }
        // New lists replace the old ones, so nothing from the previous data survives a rebind.
        sectionAdapter.sectionTitles = new ArrayList<>();
        sectionAdapter.sectionMap = new LinkedHashMap();
        sectionAdapter.sectionItems = new ArrayList<>();
        sectionAdapter.photoItems = new ArrayList<>();
        for (Map.Entry<String, List<PhotoItem>> entry : groups.entrySet()) {
            // Each group is copied once, and that same copy goes into the map and into the group
            // list. Because of this, removeItem's group.remove also changes the list in
            // sectionMap, while the caller's lists stay untouched. Example: {May:[a,b], June:[c]}
            // gives titles [May, June], groups [[a,b],[c]] and photos [a,b,c].
            ArrayList<PhotoItem> items = new ArrayList<>(entry.getValue());
            sectionAdapter.sectionTitles.add(entry.getKey());
            sectionAdapter.sectionMap.put(entry.getKey(), items);
            sectionAdapter.sectionItems.add(items);
            sectionAdapter.photoItems.addAll(items);
        }
        // buildSections runs only after all four structures are filled.
        sectionAdapter.buildSections();
        sectionAdapter.notifyDataSetChanged();
    }

    /** Drops the photo from its groups; a group left empty loses its header too. */
    public final void removeItem(PhotoItem photoItem) {
        // Before the first bindData the lists are null, so there is nothing to remove.
        if (sectionAdapter.sectionItems == null) {
            return;
        }
        sectionAdapter.photoItems.remove(photoItem);
        Iterator<ArrayList<PhotoItem>> groups = sectionAdapter.sectionItems.iterator();
        Iterator<String> titles = sectionAdapter.sectionTitles.iterator();
        // Titles and groups are parallel lists, so they are walked together. Example: removing c
        // from [[a,b],[c]] empties June, so June leaves the titles, the groups and the map, and
        // one group remains.
        while (groups.hasNext() && titles.hasNext()) {
            ArrayList<PhotoItem> group = groups.next();
            String title = titles.next();
            if (group.remove(photoItem) && group.isEmpty()) {
                groups.remove();
                titles.remove();
                sectionAdapter.sectionMap.remove(title);
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        // NO_POSITION is skipped, so no toggle is sent for a view without a current adapter
        // position.
        int position = recyclerView.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            sectionAdapter.toggleItemSelection(position);
        }
    }
}
