/*
 * After each scroll of the country list, once both the adapter's list and the activity's list hold
 * entries, calls the debug log and reads the index letter of the country at the first visible
 * position from the activity's list.
 */
package com.calvetec.hohempro.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.entity.CountryEntity;

import debug.DebugLog;

public final class CountryListScrollListener extends RecyclerView.OnScrollListener {
    public final CountryListActivity activity;
    public final LinearLayoutManager layoutManager;

    public CountryListScrollListener(CountryListActivity activity, LinearLayoutManager manager) {
        this.activity = activity;
        this.layoutManager = manager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        CountryListActivity ctx = activity;
        if (!ctx.countryAdapter.countries.isEmpty() && !ctx.countries.isEmpty()) {
            DebugLog.log();
            // The adapter position indexes the activity's list, so both lists must keep the same
            // order and length.
            String firstLetter = ((CountryEntity) ctx.countries.get(layoutManager.findFirstVisibleItemPosition())).letter;
        }
    }
}
