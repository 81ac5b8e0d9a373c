/*
 * Pages through the photos held in SelectionCache.getInstance().photoItems, opening at the
 * "currentItemIndex" extra. The activity closes at once when that selection is empty. Otherwise
 * the items are copied into a local list that the pager adapter already reads from.
 */
package com.velronor.moudle.photo.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.gallery4.LookImagePagerAdapter;
import app.cache.SelectionCache;

import com.velronor.moudle.photo.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;

import java.util.ArrayList;
import java.util.List;

public class LookImageActivity extends BaseLibActivity {
    public ViewPager viewPager;
    public LookImagePagerAdapter adapter;
    public final ArrayList items = new ArrayList<>();
    public int currentIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
        currentIndex = getIntent().getIntExtra("currentItemIndex", 0);
        List selectedItems = SelectionCache.getInstance().photoItems;
        viewPager = findViewById(R.id.viewPager);
        LookImagePagerAdapter pagerAdapter = new LookImagePagerAdapter();
        pagerAdapter.context = currentActivity;
        // The adapter keeps a reference to this list while it is still empty, so filling it later
        // and calling notifyDataSetChanged is what makes the pages appear.
        pagerAdapter.imageItems = items;
        adapter = pagerAdapter;
        viewPager.setAdapter(pagerAdapter);
        // finish() does not stop onCreate, so the back listener below is still set on an empty
        // selection.
        if (selectedItems.size() == 0) {
            finish();
        } else {
            items.addAll(selectedItems);
            viewPager.setCurrentItem(currentIndex);
            adapter.notifyDataSetChanged();
        }
        findViewById(R.id.rl_left).setOnClickListener(new androidx.appcompat.app.SharedClickListener(this, 16));
    }
}
