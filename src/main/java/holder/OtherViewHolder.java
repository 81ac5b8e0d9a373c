/*
 * Shows every photo of the bound groups in one four-column grid with no headers. createView gives
 * the adapter an empty list, so the grid can draw before any data arrives. bindData then flattens
 * the groups in map order and swaps in the new list.
 */
package holder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.gallery4.MonthAdapter;
import dispatch.ExpandableHolder;

/**
 * Flat view of the photo screen: every photo in one grid without headers.
 */
public final class OtherViewHolder extends ExpandableHolder {
    public MonthAdapter adapter;
    public RecyclerView recyclerView;

    public OtherViewHolder(android.content.Context context, int type) {
        super(context, type);
    }

    @Override
    public final View createView() {
        View root = View.inflate(context, R.layout.holder_grouped_view, null);
        recyclerView = root.findViewById(R.id.holder_grouped_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new MonthAdapter();
        adapter.items = new ArrayList();
        recyclerView.setAdapter(adapter);
        return root;
    }

    /** data is the grouped photos; the groups are shown one after another. */
    @Override
    public final void bindData() {
        LinkedHashMap<String, List> groups = (LinkedHashMap<String, List>) data;
        if (groups == null) {
            return;
        }
        // A fresh list is built on each bind, so the source lists are never changed. Example:
        // {May:[a,b], June:[c]} becomes [a,b,c].
        ArrayList items = new ArrayList();
        for (List group : groups.values()) {
            items.addAll(group);
        }
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
