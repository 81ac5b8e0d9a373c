/*
 * Shows a two-tab album screen, videos first and photos second, in a ViewPager linked to a
 * TabLayout. onCreate only inflates the layout and wires the top-left control. onResume rebuilds
 * both list fragments, the pager adapter and the tab titles every time the activity resumes, then
 * returns to the first tab. Activity results with the two known request codes become
 * UpdateAlbumType events on the default EventBus.
 */
package com.velronor.moudle.photo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.gallery.PhotoListFragment;
import app.gallery.VideoListFragment;
import app.gallery4.TabPagerAdapter;
import pager.PageChangeListener;

import com.google.android.material.tabs.TabLayout;
import com.velronor.moudle.photo.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.bean.UpdateAlbumType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class HomeReleaseActivity extends BaseLibActivity implements View.OnClickListener {
    public TextView nextButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VideoListFragment firstPage = null;
    public PhotoListFragment secondPage = null;
    /**
     * Holds the pages in tab order; it is cleared at each onResume before the two new fragments
     * are added, so after a resume it has exactly two entries.
     */
    public final ArrayList fragments = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        findViewById(R.id.rl_left).setOnClickListener(new androidx.appcompat.app.SharedClickListener(this, 15));
    }

    /**
     * The pages' system requests (delete confirmations) come back to this activity; the page that
     * asked is told (10002 photos, 10003 videos), as the home screen does.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than these two posts nothing.
        if (requestCode == 10002) {
            EventBus.getDefault().post(UpdateAlbumType.IMAGE_ACT_REQUEST);
        } else if (requestCode == VideoListFragment.VIDEO_ACT_REQUEST) {
            EventBus.getDefault().post(UpdateAlbumType.VIDEO_ACT_REQUEST);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        nextButton = findViewById(R.id.tv_next);
        // The next button is hidden again on every resume.
        nextButton.setVisibility(View.GONE);
        fragments.clear();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // New fragment instances are made on every resume, and the titles array must list the tabs
        // in this same order, video then photo.
        firstPage = new VideoListFragment();
        secondPage = new PhotoListFragment();
        fragments.add(firstPage);
        fragments.add(secondPage);
        // currentActivity is not declared in this class, so it comes from BaseLibActivity's side.
        String[] strings = currentActivity.getResources().getStringArray(R.array.photoAllBumTitles_);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        nextButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new PageChangeListener(this, 2));
        // Each resume lands on the video tab, even if the photo tab was showing before.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
