package com.velronor.moudle.camera.view;

import android.util.Log;

import com.calvetec.hohempro.activity.FqaVideoListActivity;

import java.util.List;

import app.config.ProductListCallback;
import app.home.HomeFragment;

/**
 * Receives a product-file list for one screen; kind picks the screen.
 * 9: the home page's video section; the videos become the tab titles and the section at index is
 * redrawn. 20: the FAQ page's questions (file type 4), the list the page shows; its documents
 * (file type 2) come through another callback for the toolbar's document button.
 */
public final class IndexedCallback implements ProductListCallback {
    public final int index;
    public final int kind;
    public final Object target;

    public IndexedCallback(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    public IndexedCallback(Object target, int kind) {
        this(0, kind, target);
    }

    @Override
    public void showProducts(List infos) {
        switch (kind) {
            case 9: {
                HomeFragment fragment = (HomeFragment) target;
                fragment.tabTitles.clear();
                fragment.tabTitles.addAll(infos);
                Log.i("HomeFragment", "product videos: " + infos.size() + ", section " + index);
                fragment.delegateAdapter.notifyItemChanged(index);
                break;
            }
            case 20: {
                FqaVideoListActivity activity = (FqaVideoListActivity) target;
                activity.photoList.clear();
                activity.photoList.addAll(infos);
                activity.videoAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
