package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.ItemLayoutHelper;

/**
 * Stand-in for vlayout's DelegateAdapter.Adapter: a section adapter that also names the layout
 * helper its items are laid out with.
 */
public abstract class DelegateSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract ItemLayoutHelper onCreateLayoutHelper();
}
