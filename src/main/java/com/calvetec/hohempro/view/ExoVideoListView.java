/*
 * A vertical RecyclerView that owns a VideoListAdapter and exposes the adapter's item list as its
 * video list. setVideoList replaces the contents in place and then notifies the adapter through
 * the adapter's videoView field.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.entity.MomentVideo;

import java.util.ArrayList;
import java.util.List;

public class ExoVideoListView extends RecyclerView {

    public ExoVideoListView(@NonNull Context context) {
        this(context, null);
    }

    public ExoVideoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Field initializers run before this line, so the adapter is already non-null here.
        setAdapter(adapter);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller reach the adapter directly.
     */
    public List<MomentVideo.ListsBean> getVideoList() {
        return adapter.items;
    }

    public void setVideoList(List<MomentVideo.ListsBean> videoList) {
        ArrayList<MomentVideo.ListsBean> items = adapter.items;
        // Clear followed by addAll keeps the same list instance; a null videoList throws after the
        // list has already been cleared.
        items.clear();
        items.addAll(videoList);
        adapter.videoView.adapter.notifyDataSetChanged();
    }

    /**
     * Starts at -1, an index that no row can have.
     */
    public int playingIndex = -1;

    public final VideoListAdapter adapter = new VideoListAdapter(this);
}
