/*
 * Month-grouped grid of videos built on PhotoSectionAdapter. Each child cell is found through
 * sectionItems by group index and then by child index. The base class's click and long-click
 * listeners are attached when each cell view is created. buildSections only replaces the sections
 * field with a new empty list.
 */
package app.gallery4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;

import app.holder.VideoMonthItemHolder;
import app.photo.PhotoSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public final class VideoMonthAdapter extends PhotoSectionAdapter {
    public ArrayList sections;

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        VideoMonthItemHolder itemHolder = (VideoMonthItemHolder) holder;
        // The cast requires each group entry to be a List of PhotoItem, even though the cells are
        // video holders.
        List<PhotoItem> items = (List<PhotoItem>) sectionItems.get(groupPosition);
        itemHolder.bind(items.get(childPosition));
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_month, parent, false);
        // The listeners are read at creation, so changing them later doesn't reach existing cells.
        view.setOnLongClickListener(onLongClickListener);
        view.setOnClickListener(onClickListener);
        return new VideoMonthItemHolder(view);
    }

    @Override
    public void buildSections() {
        // Each call drops the previous list and leaves an empty one.
        sections = new ArrayList();
        for (String section : (ArrayList<String>) sectionTitles) {
            // titles are walked but nothing is collected
        }
    }
}
