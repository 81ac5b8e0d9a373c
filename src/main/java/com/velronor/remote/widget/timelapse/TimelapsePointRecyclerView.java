package com.velronor.remote.widget.timelapse;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;

import java.util.List;

import app.callback.PageActionListener;
import app.dispatch.DispatchTask;
import timelapse.TimelapsePointAdapter;

/**
 * Horizontal list of one saved template's key points, shown in an expanded template row. A
 * selected position is applied after the current frame: the list scrolls to it and the adapter
 * highlights it.
 */
public class TimelapsePointRecyclerView extends RecyclerView {

    /** The selected position a list starts with: none. */
    public static final int initFlag = -1;

    public TimelapsePointAdapter pointAdapter;
    public PageActionListener pointClickListener;
    public boolean showAdd = true;

    public TimelapsePointRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public TimelapsePointRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public TimelapsePointRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    /** The listener gets the taps on the points; it also goes to an adapter set later. */
    public void setTimeLapsePointClickListener(PageActionListener listener) {
        pointClickListener = listener;
        if (pointAdapter != null) {
            pointAdapter.listener = listener;
        }
    }

    /** Shows the given points with a new adapter; nothing is selected. */
    public void setPointList(List<TimeLapsePoint> points) {
        pointAdapter = new TimelapsePointAdapter(points);
        pointAdapter.listener = pointClickListener;
        pointAdapter.showAddItem = showAdd;
        setAdapter(pointAdapter);
    }

    /** Whether the list ends with the item that adds a key point. */
    public void setShowAdd(boolean show) {
        showAdd = show;
        if (pointAdapter != null) {
            pointAdapter.showAddItem = show;
            pointAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        post(new DispatchTask(position, 5, this));
    }
}
