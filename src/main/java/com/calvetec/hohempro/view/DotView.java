/*
 * A horizontal dot strip. Each constructor inflates the same layout and then connects a
 * RecyclerView to a DotAdapter that shares this view's items list. Because the adapter holds the
 * same list object, changes made to items reach the adapter once it is notified.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DotAdapter;

import com.calvetec.hohempro.R;

import java.util.ArrayList;

public class DotView extends RelativeLayout {

    public DotView(Context context) {
        super(context);
        inflate(context, 2131558759, this);
        setupRecyclerView();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, 2131558759, this);
        setupRecyclerView();
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2131558759, this);
        setupRecyclerView();
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * list exists when setupRecyclerView hands it to the adapter.
     */
    public final ArrayList<Integer> items = new ArrayList<>();

    public RecyclerView recyclerView;
    public DotAdapter adapter;

    /**
     * Must run after the layout is inflated, since the recycler view is looked up by id inside it.
     */
    public final void setupRecyclerView() {
        recyclerView = findViewById(R.id.dot_recycler_view);
        DotAdapter dotAdapter = new DotAdapter();
        dotAdapter.items = items;
        adapter = dotAdapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the dots out in a single row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

}
