/*
 * Hosts a gallery fragment and passes picked template media on to the video editor. onCreate may
 * first force portrait orientation. It then picks a light or dark theme from a flag in
 * SharedObjectCache, inflates the layout and installs a new fragment whose mode comes from the
 * launching intent. Activity results are forwarded to that fragment. When an AppController event
 * arrives on the main thread, its two values go into SharedObjectCache, the editor starts and this
 * activity finishes.
 */
package com.velronor.moudle.photo.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.core.AppController;
import app.gallery.GalleryFragment;

import com.velronor.moudle.photo.R;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;
import com.calvetec.hohempro.baselib.utils.SharedObjectCache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryActivity extends BaseLibActivity {
    /**
     * Null until onCreate reaches the fragment step, which is why onActivityResult checks it
     * before forwarding.
     */
    public GalleryFragment galleryFragment;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (galleryFragment != null) {
            galleryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            boolean needPortrait = intent.getBooleanExtra("KeyRequestLockPortrait", false);
            // Acts only when the caller asked for portrait and portrait is not already the
            // requested orientation; a failure while changing orientation is printed and startup
            // carries on.
            if (needPortrait && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                try {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        setTheme(R.style.theme_gallery_fragment_dark);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // Returns before the layout or the fragment exist, so the screen is built
                        // only on a pass whose configuration is already portrait.
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            SharedObjectCache.initInstance();
            // A missing value leaves the current theme in place; a non-Boolean value throws
            // ClassCastException, which the catch below prints.
            Boolean isdark = (Boolean) SharedObjectCache.mCache.get("KEY3");
            if (isdark != null) {
                if (isdark) {
                    setTheme(R.style.theme_gallery_fragment_dark);
                } else {
                    setTheme(R.style.theme_gallery_fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_gallery);

        // A missing intent and a missing extra both count as video mode, so a launch with no
        // extras gives mode 2.
        boolean isVideoMode = intent == null || intent.getBooleanExtra("KEY_GALLERY_VIDEO_MODE", true);
        galleryFragment = new GalleryFragment();
        // 2 in video mode, 1 otherwise
        galleryFragment.mode = isVideoMode ? 2 : 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.gallery_fragment_container, galleryFragment);
        transaction.commit();
    }

    /**
     * The template's media are picked (and converted where needed): the editor takes the clips
     * and the template's durations under the keys it reads them from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateMedia(AppController picked) {
        SharedObjectCache.put(picked.first, "KEY1");
        SharedObjectCache.put(picked.second, "KEY9");
        startActivity(new Intent(this, ActivityEditVideo.class));
        // finish() takes this gallery off the back stack, so going back from the editor does not
        // return here.
        finish();
    }
}
