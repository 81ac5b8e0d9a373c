package photogrid;

import androidx.appcompat.app.SharedClickListener;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery4.MonthAdapter;

/**
 * Makes a tap on a row of a month's photo grid toggle that photo's selection. The adapter shares
 * one click listener among all its rows, so the row is found from the tapped view through the
 * list; the adapter is attached here, after its listener is set, so every row gets it.
 */
public final class PhotoSelectListener {

    public final RecyclerView recyclerView;
    public final MonthAdapter adapter;

    public PhotoSelectListener(RecyclerView recyclerView, MonthAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        adapter.clickListener = new SharedClickListener(this, 19);
        recyclerView.setAdapter(adapter);
    }
}
