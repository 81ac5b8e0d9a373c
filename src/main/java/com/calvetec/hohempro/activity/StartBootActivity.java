/*
 * Startup screen that locks itself to portrait, except on API 26, and shows either a portrait or a
 * landscape layout. onCreate finds the three layouts, gives each its callback object and enables
 * an orientation listener, then shows the portrait layout. The activity is pushed onto the
 * GlideUtils instance on creation and popped on destruction, when the handler's messages and both
 * orientation listeners are also stopped.
 */
package com.calvetec.hohempro.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.view.PubStartBootLayout;
import com.calvetec.hohempro.view.StartBootLanLayout;
import com.calvetec.hohempro.view.StartBootProLayout;
import app.nav.GlideUtils;
import device.control.PhoneOrientationListener;

import java.util.ArrayList;

public class StartBootActivity extends Activity {
    public final String TAG = "StartBootActivity";
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_boot);
        if (Build.VERSION.SDK_INT != 26){
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Paired with popActivity in onDestroy.
        GlideUtils.getInstance().pushActivity(this);
        portraitLayout = findViewById(R.id.portraitLayout);
        landscapeLayout = findViewById(R.id.landscapeLayout);
        bootVideoLayout = findViewById(R.id.bootVideoLayout);

        bootVideoLayout.setBootVideoDialogListener(new SharedCallbacks(this, 28));
        landscapeLayout.setStartBootLanLayoutListener(new com.google.android.material.internal.ScreenCallbacks(this, 26));
        portraitLayout.setListener(new com.google.common.base.MultiListener(this, 27));
        // The returned listener is kept so onDestroy can disable it.
        orientationListener = AudioDisplayUtils.getInstance().enableOrientationListener(this, new CameraActionDispatcher(this, 22));
        updateLayoutByOrientation(OrientationType.PORTRAIT);
    }
    private final ArrayList<String> mPermissionsList = new ArrayList<>();
    public final int requestCode = 10020;
    public final int secondRequestCode = 1021;
    /**
     * Bound to the main looper, so whatever it handles runs on the UI thread.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 7);

    public StartBootProLayout portraitLayout;
    public StartBootLanLayout landscapeLayout;
    public PubStartBootLayout bootVideoLayout;
    public PhoneOrientationListener orientationListener;


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops pending messages and stops the orientation listeners, so none run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        orientationListener.disable();
        // bootVideoLayout owns a separate orientation listener, which is stopped here as well.
        bootVideoLayout.orientationListener.disable();
        GlideUtils.getInstance().popActivity(this);
    }

    public OrientationType orientation = OrientationType.NORMAL;

    /**
     * All three layouts are hidden first, so bootVideoLayout stays gone. PORTRAIT shows the
     * portrait layout, and any other value, NORMAL included, shows the landscape one. The
     * orientation field is not updated here.
     */
    public final void updateLayoutByOrientation(OrientationType orientation) {
        portraitLayout.setVisibility(View.GONE);
        landscapeLayout.setVisibility(View.GONE);
        bootVideoLayout.setVisibility(View.GONE);

        if (orientation == OrientationType.PORTRAIT)
        {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

}
