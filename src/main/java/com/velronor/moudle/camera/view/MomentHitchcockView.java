/*
 * Lets the user choose between a near and a far demo clip, with one set of controls for portrait
 * (the pro layout) and one for landscape (the land layout), and reports the choice when a start
 * button is pressed. Tapping any demo video calls applyNearMode, which plays both videos of the
 * chosen kind and stops the other two. An OrientationEventListener, active only while the view is
 * attached, maps device angles to 0 or 270. applyOrientation then shows the matching layout and
 * reapplies the current mode. listener.onShootStart receives nearMode.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import debug.DebugLog;
import com.velronor.moudle.camera.R;
import com.calvetec.camera2.view.VerticalTextView;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public class MomentHitchcockView extends RelativeLayout implements View.OnClickListener {
    //兼容PRO
    public RelativeLayout proLayout;
    /**
     * Portrait-layout demo pair; the near and far videos never play at the same time.
     */
    public MomentDemoVideoLayout proFarVideo;
    public MomentDemoVideoLayout proNearVideo;
    public VerticalTextView proStartButton;

    /**
     * Shown when orientation is not 270. initViews sets its width to half the display width.
     */
    public RelativeLayout landLayout;
    public MomentDemoVideoLayout landNearVideo;
    public MomentDemoVideoLayout farVideoLayout;

    public TextView startShootText;

    //是否为近距离状态
    public boolean nearMode = false;

    //横竖屏
    public int orientation = -1;

    //监听器
    public CameraStateHolder listener;

    /**
     * Created in initViews. It is enabled on attach and disabled on detach, so angle readings
     * arrive only while the view is in a window.
     */
    private OrientationEventListener orientationListener;

    public MomentHitchcockView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_moment_hitchcock, this);
        initViews();
    }

    public MomentHitchcockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_moment_hitchcock, this);
        initViews();
    }

    public MomentHitchcockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_moment_hitchcock, this);
        initViews();
    }

    public final void initViews() {

        landLayout = (RelativeLayout) findViewById(R.id.rl_moment_land);
        LinearLayout landVideoLayout = (LinearLayout) findViewById(R.id.ly_land_video);
        landNearVideo = (MomentDemoVideoLayout) findViewById(R.id.layout_land_video_near);
        TextView landNearTitle = (TextView) findViewById(R.id.tv_land_near_title);
        TextView landNearContent = (TextView) findViewById(R.id.tv_near_content);
        farVideoLayout = (MomentDemoVideoLayout) findViewById(R.id.layout_land_video_far);
        TextView landFarTitle = (TextView) findViewById(R.id.tv_land_far_title);
        TextView landFarContent = (TextView) findViewById(R.id.tv_land_far_content);

        startShootText = (TextView) findViewById(R.id.btn_land_start_shoot);


        proLayout = (RelativeLayout) findViewById(R.id.rl_moment_pro);
        RelativeLayout proMainNearLayout = (RelativeLayout) findViewById(R.id.rl_pro_main_near_title);
        RelativeLayout proNearTitleLayout = (RelativeLayout) findViewById(R.id.rl_pro_near_title);
        TextView proNearTitle = (TextView) findViewById(R.id.tv_pro_near_title);
        TextView proNearContent = (TextView) findViewById(R.id.tv_pro_near_content);
        proNearVideo = (MomentDemoVideoLayout) findViewById(R.id.layout_pro_video_near);
        RelativeLayout proMainFarLayout = (RelativeLayout) findViewById(R.id.rl_pro_main_far_title);
        RelativeLayout proFarTitleLayout = (RelativeLayout) findViewById(R.id.rl_pro_far_title);
        TextView proFarTitle = (TextView) findViewById(R.id.tv_pro_far_title);
        TextView proFarContent = (TextView) findViewById(R.id.tv_pro_far_content);
        proFarVideo = (MomentDemoVideoLayout) findViewById(R.id.layout_pro_video_far);
        proStartButton = (VerticalTextView) findViewById(R.id.btn_pro_start_shoot);

        startShootText.setOnClickListener(this);


        proStartButton.setOnClickListener(this);


        // Tapping a demo video selects its mode: either near video selects near and either far
        // video selects far, and applyNearMode updates all four videos at once.
        proNearVideo.setListener(new MomentListener() {
            @Override
            public void onStart() {
                applyNearMode(true);
            }
        });

        proFarVideo.setListener(new MomentListener() {
            @Override
            public void onStart() {
                applyNearMode(false);
            }
        });

        landNearVideo.setListener(new MomentListener() {
            @Override
            public void onStart() {
                applyNearMode(true);
            }
        });

        farVideoLayout.setListener(new MomentListener() {
            @Override
            public void onStart() {
                applyNearMode(false);
            }
        });


        // Example: a display width of 2340 px gives the land layout a width of 1170 px, at full
        // height.
        int displayWidth = AudioDisplayUtils.getInstance().getDisplayWidthWithNotch(getContext());
        ViewGroup.LayoutParams layoutParams = landLayout.getLayoutParams();
        layoutParams.width = (int) (displayWidth * 0.5);
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        landLayout.setLayoutParams(layoutParams);

        //监听设备方向变化
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {

                int temp = -1;
                // Readings of 0 to 9, 171 to 189 and 351 to 359 count as portrait, and 81 to 99
                // and 261 to 279 count as landscape. Anything else, such as 45, or -1 when the
                // device lies flat, leaves temp at -1 and changes nothing.
                if (((orientation >= 0) && (orientation < 10)) || (orientation > 350) || ((orientation > 170) && (orientation < 190))) {
                    temp = Configuration.ORIENTATION_PORTRAIT;
                } else if (((orientation > 80) && (orientation < 100)) || ((orientation > 260) && (orientation < 280))) {
                    temp = Configuration.ORIENTATION_LANDSCAPE;
                }

                // Every landscape reading maps to 0 (land layout) and every portrait reading to 270
                // (pro layout), as in the rotation listener. Repeated readings in one band are
                // ignored by applyOrientation, so videos are not restarted.
                if (temp != -1) applyOrientation(temp == Configuration.ORIENTATION_LANDSCAPE ? 0 : 270);
            }

        };

        // orientation starts at -1, so this first call always passes the guard. The pro layout is
        // shown and, since nearMode starts false, the far pair starts playing.
        applyOrientation(270);
    }

    /**
     * 横竖屏不同控件
     */
    public final void applyOrientation(int orientation) {
        if (this.orientation == orientation) return;
        this.orientation = orientation;
        // Any value other than 270 selects the land layout.
        if (orientation == 270) {
            landLayout.setVisibility(View.GONE);
            proLayout.setVisibility(View.VISIBLE);
            // Both branches reapply the current mode, which loads the selected pair again from its
            // start and stops the other pair.
            applyNearMode(nearMode);
        } else {
            landLayout.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.GONE);
            applyNearMode(nearMode);
        }
    }

    /**
     * The videos in both layouts are set, visible or not, so the selection carries over an
     * orientation switch. Each stopped video shows its cover and releases its MediaPlayer.
     */
    public final void applyNearMode(boolean nearMode) {
        this.nearMode = nearMode;
        if (nearMode) {
            proNearVideo.setPlaying(true);
            landNearVideo.setPlaying(true);
            farVideoLayout.setPlaying(false);
            proFarVideo.setPlaying(false);
        } else {
            proNearVideo.setPlaying(false);
            landNearVideo.setPlaying(false);
            farVideoLayout.setPlaying(true);
            proFarVideo.setPlaying(true);
        }

    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Either start button reports the selected mode; with no listener set, the click is
        // dropped.
        if (id == R.id.btn_pro_start_shoot || id == R.id.btn_land_start_shoot) {
            DebugLog.getInstance();
            if (listener != null) listener.onShootStart(nearMode);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        orientationListener.enable();
    }

    @Override
    protected void onDetachedFromWindow() {
        orientationListener.disable();
        super.onDetachedFromWindow();
    }

    public CameraStateHolder getListener() {
        return listener;
    }

    public void setListener(CameraStateHolder listener) {
        this.listener = listener;
    }
}
