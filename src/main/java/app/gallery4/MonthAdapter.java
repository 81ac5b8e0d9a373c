/*
 * Plain RecyclerView adapter for a month grid of PhotoItems, binding each position straight from a
 * flat list. It implements SectionTextProvider, but its getSectionTitle returns null for every
 * position. The click and long-click listeners are public fields that are copied onto each view
 * when it is created, so they must be set before the list builds its cells.
 */
package app.gallery4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.AppHelpers;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;

import app.callback.SectionCallback;
import app.holder.MonthItemHolder;
import photo.section.title.SectionTextProvider;

import java.util.List;

public final class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionTextProvider{
    public List items;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public SectionCallback callback;



    @Override
    public int getItemCount() {
        // When the helper reports the list as empty the count is 0, so items.size() is not called.
        return AppHelpers.isEmptyList(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthItemHolder itemHolder = (MonthItemHolder) holder;
        // The cast requires every entry to be a PhotoItem.
        itemHolder.bind((PhotoItem) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_month, parent, false);
        view.setOnLongClickListener(longClickListener);
        view.setOnClickListener(clickListener);
        // The same listener objects are shared by every cell.
        return new MonthItemHolder(view);
    }

    @Override
    public String getSectionTitle(int position) {
        // null is returned for every position, so no section title is ever provided.
        return null;
    }
}
