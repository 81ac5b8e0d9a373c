/*
 * Shows settings rows in a vertical RecyclerView. setItems builds a new SettingsItemAdapter from
 * the list and the listener held at that moment, so setSettingsListener must come before setItems
 * for the adapter to see it. setSelectedPosition then pushes a selected row into that adapter.
 */
package com.velronor.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.settings.DividerDecoration;
import app.settings.SettingBean;
import app.settings.SettingsItemAdapter;
import app.settings.SettingsListener;

public class SettingsListView extends RecyclerView {

    public final LinearLayoutManager layoutManager;
    public final DividerDecoration itemDecoration;
    public final boolean decorationEnabled;
    public SettingsListener listener;
    public List items;
    public SettingsItemAdapter adapter;

    public SettingsListView(Context context) {
        this(context, null);
    }

    public SettingsListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        decorationEnabled = true;
        layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        itemDecoration = new DividerDecoration(context);

        // In the layout editor, three default SettingBean rows are shown as a preview.
        if (isInEditMode()) {
            List items = new ArrayList();
            items.add(new SettingBean());
            items.add(new SettingBean());
            items.add(new SettingBean());
            setItems(items);
        }
    }

    public final void setItems(List items) {
        this.items = items;
        adapter = new SettingsItemAdapter(items, listener);
        setAdapter(adapter);
        setLayoutManager(layoutManager);
        if (decorationEnabled) {
            // Removing first keeps repeated setItems calls from stacking the same divider more
            // than once.
            removeItemDecoration(itemDecoration);
            addItemDecoration(itemDecoration);
        } else {
            removeItemDecoration(itemDecoration);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Does nothing before setItems has created an adapter; otherwise every row is rebound, so
        // the old and new selection both redraw.
        if (adapter != null) {
            adapter.selectedPosition = selectedPosition;
            adapter.notifyDataSetChanged();
        }
    }

    public void setSettingsListener(SettingsListener listener) {
        this.listener = listener;
    }
}
