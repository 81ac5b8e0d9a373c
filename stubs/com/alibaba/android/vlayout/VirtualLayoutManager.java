package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for vlayout's VirtualLayoutManager (the library is built on the old support
 * RecyclerView): a linear layout manager that lays the sections of a DelegateAdapter out one after
 * another in the given orientation, 0 horizontal and 1 vertical as in vlayout.
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }
}
