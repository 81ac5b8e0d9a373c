/*
 * Month-grouped grid of photos built on PhotoSectionAdapter. sectionItems holds one list of
 * PhotoItems per group, and each child cell is found by group index and then by index inside that
 * group. The click and long-click listeners come from the base class and are attached once, when
 * each cell view is created.
 */
package app.gallery4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;

import app.holder.ImageMonthItemHolder;
import presenter.PhotoLoadRequest;
import app.photo.PhotoSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ImageMonthAdapter extends PhotoSectionAdapter {

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        ImageMonthItemHolder itemHolder = (ImageMonthItemHolder) holder;
        // The cast requires each group entry to be a List of PhotoItem.
        List<PhotoItem> items = (List<PhotoItem>) sectionItems.get(groupPosition);
        itemHolder.bind(items.get(childPosition));
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_month, parent, false);
        // The listeners are read when the view is created, so later changes to them don't reach
        // views that already exist.
        view.setOnLongClickListener(onLongClickListener);
        view.setOnClickListener(onClickListener);
        return new ImageMonthItemHolder(view);
    }


    @Override
    public void buildSections() {
        int itemsPassed = 0;
        int totalChildren = photoItems.size();
        int totalSections = sectionTitles.size();
        int totalItems = totalChildren + totalSections;
        ArrayList<Float> sectionsPosition = new ArrayList<>(totalSections);

        for (Object section : (List) sectionItems) {
            sectionsPosition.add(((Float) ((float) itemsPassed / (float) totalItems)));
            itemsPassed += 1 + ((List) section).size();
        }
        // only the section titles are handed to the listener
        PhotoLoadRequest request = (PhotoLoadRequest) photoListener;
        request.sectionTitles = sectionTitles;
    }
}
