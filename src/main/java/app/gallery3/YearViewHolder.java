/*
 * Builds one expandable year block holding a vertical list of months, and fills that list's
 * adapter from a map keyed by month. createView must run before bindData, because it creates the
 * adapter that bindData writes into. bindData replaces the adapter's years, months and items
 * wholesale and then refreshes the list.
 */
package app.gallery3;

import android.content.Context;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dragselect.ScaleListener;
import app.dragselect.DragSelectTouchHandler;
import app.gallery4.YearAdapter;
import dispatch.ExpandableHolder;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.photo.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class YearViewHolder extends ExpandableHolder {
    public DragSelectTouchHandler touchHandler;
    public RecyclerView monthList;
    public YearAdapter monthAdapter;
    public ScaleListener selectionHandler;

    @Override // dispatch.ExpandableHolder
    public final View createView() {
        View yearView = View.inflate((Context) this.context, R.layout.holder_year_view, null);
        this.monthList = yearView.findViewById(R.id.rv_month);
        monthAdapter = new YearAdapter();
        this.monthList.setAdapter(monthAdapter);
        this.monthList.setLayoutManager(new LinearLayoutManager((Context) this.context));
        AudioDisplayUtils.getInstance();
        // Adds a 5 dp gap below each month row, converted to pixels for the current context.
        int spacing = AudioDisplayUtils.dpToPx(5, (Context) this.context);
        SpacingItemDecoration decoration = new SpacingItemDecoration();
        decoration.bottomSpacing = spacing;
        this.monthList.addItemDecoration(decoration);
        // The drag-select handler receives every touch on the month list and holds the pinch
        // detector used for it.
        touchHandler = new DragSelectTouchHandler();
        this.monthList.addOnItemTouchListener(touchHandler);
        touchHandler.scaleDetector = new ScaleGestureDetector((Context) this.context, new GalleryScaleListener(this, 1));
        monthAdapter.itemListener = new ScreenCallbacks(this, 17);
        return yearView;
    }

    @Override // dispatch.ExpandableHolder
    public final void bindData() {
        // Null or empty data returns early and keeps whatever the adapter already shows; otherwise
        // data must be a LinkedHashMap, or the cast below throws.
        Map items = (Map) data;
        if (items == null || items.isEmpty()) {
            return;
        }
        YearAdapter adapter = this.monthAdapter;
        LinkedHashMap monthItems = (LinkedHashMap) data;
        adapter.years = new ArrayList<>();
        adapter.monthsByYear = new LinkedHashMap<>();
        adapter.itemsByYear = new LinkedHashMap<>();
        // Months are grouped by the first five characters of their key
        for (Map.Entry entry : (Set<Map.Entry>) monthItems.entrySet()) {
            String month = (String) entry.getKey();
            List value = (List) entry.getValue();
            // Key prefixes group the months, so keys ABCDE1 and ABCDE2 both fall under ABCDE. A
            // key shorter than five characters makes substring throw.
            String year = month.substring(0, 5);
            // The first month of a year creates its entries in all three structures, and later
            // months append to them. Because the maps are linked, years and their months keep
            // input order.
            if (!adapter.itemsByYear.containsKey(year)) {
                ArrayList months = new ArrayList<>();
                months.add(month);
                adapter.monthsByYear.put(year, months);
                AbstractMap yearItems = new LinkedHashMap<>();
                yearItems.put(month, value);
                adapter.years.add(year);
                adapter.itemsByYear.put(year, yearItems);
                continue;
            }
            ((List) adapter.monthsByYear.get(year)).add(month);
            ((LinkedHashMap) adapter.itemsByYear.get(year)).put(month, value);
        }
        adapter.notifyDataSetChanged();
    }

    public YearViewHolder(Context context, int type) {
        super(context, type);
    }
}
