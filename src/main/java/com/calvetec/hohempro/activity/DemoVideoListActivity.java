/*
 * Shows the demo video list in a vertical RecyclerView whose VideoAdapter starts with an empty
 * list.
 */
package com.calvetec.hohempro.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import home.adapter.VideoAdapter;

import java.util.ArrayList;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;

public class DemoVideoListActivity extends BaseActivity {
    public RecyclerView videoList;
    public VideoAdapter videoAdapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_demo_video_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        videoList = findViewById(R.id.rv_demo_video_list);
        // The adapter starts with an empty list, so nothing is shown until items are given to it
        // elsewhere.
        videoAdapter = new VideoAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(videoAdapter);
    }
}
