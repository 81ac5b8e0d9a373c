/*
 * Inflates layout_parent_top into itself and binds its child views, then drives the camera's top
 * bar through the CameraTopListener calls. Each constructor stores the context before calling
 * initViews, because initViews hands that context to the orientation listener registration. The
 * settings, beauty, 4K and balance panels are handled as a group: setSettingsVisible and
 * setFourKVisible call hideAll first, so at most one of them is left showing afterwards. The
 * face-detect, flash and bluetooth icons start at 270 degrees and are always turned together by
 * rotateIcons.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public class CameraParentTopView extends RelativeLayout implements View.OnClickListener, CameraTopListener {

    public final boolean faceDetectEnabled = true;//人脸识别默认打开
    public RelativeLayout settingsLayout;
    public RelativeLayout beautyLayout;
    public RelativeLayout fourKLayout;
    public RelativeLayout balanceLayout;
    public CameraKidTopView kidTopView;
    /**
     * Both icons are rotated together with faceDetectImage by rotateIcons.
     */
    public ImageView flashLightImage, bluetoothImage;
    public RelativeLayout faceDetectLayout;
    public ImageView faceDetectImage;
    /**
     * Assigned in every constructor before initViews runs, since initViews passes it to
     * AudioDisplayUtils.
     */
    public Context context;

    /**
     * Expects the inflated view to contain every id looked up here; each result is cast directly
     * to RelativeLayout or ImageView.
     */
    public void initViews(View view) {
        RelativeLayout rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        kidTopView = (CameraKidTopView) view.findViewById(R.id.cameraKidTopView);
        RelativeLayout rlTopMiddle = (RelativeLayout) view.findViewById(R.id.rl_top_middle);
        faceDetectLayout = (RelativeLayout) view.findViewById(R.id.rl_face_detect);
        faceDetectImage = (ImageView) view.findViewById(R.id.iv_face_detect);
        flashLightImage = (ImageView) view.findViewById(R.id.iv_flash_light);
        RelativeLayout rlBluetooth = (RelativeLayout) view.findViewById(R.id.rl_bluetooth);
        bluetoothImage = (ImageView) view.findViewById(R.id.iv_bluetooth);
        settingsLayout = (RelativeLayout) view.findViewById(R.id.rl_top_settings);
        beautyLayout = (RelativeLayout) view.findViewById(R.id.rl_top_beauty);
        fourKLayout = (RelativeLayout) view.findViewById(R.id.rl_top_4K);
        balanceLayout = (RelativeLayout) view.findViewById(R.id.rl_top_balance);

        //打开回调
        kidTopView.setCameraKidTopViewListener(this);
        // Of the views bound here, only the face-detect icon gets this class as its click
        // listener.
        faceDetectImage.setOnClickListener(this);
        // Relies on the context field already being set, which is why the constructors assign it
        // before calling initViews.
        AudioDisplayUtils.getInstance().enableOrientationListener(context, new ScreenCallbacks(this, 10));
        //初始旋转270度
        rotateIcons(270);
    }

    /**
     * Sets an absolute angle in degrees rather than adding to the current one, so two calls with
     * 90 leave the icons at 90, not 180.
     */
    public void rotateIcons(int rotate) {
        faceDetectImage.setRotation(rotate);
        flashLightImage.setRotation(rotate);
        bluetoothImage.setRotation(rotate);
    }

    @Override
    public void setListener(TopViewListener listener) {
    }

    public ImageView getIvBluetooth() {
        return bluetoothImage;
    }

    /**
     * Inflating with this as the root attaches the layout's children straight under this view
     * before initViews looks them up.
     */
    public CameraParentTopView(Context context) {
        super(context);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_parent_top, this);
        initViews(rootView);
    }

    public CameraParentTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_parent_top, this);
        initViews(rootView);
    }

    public CameraParentTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_parent_top, this);
        initViews(rootView);
    }

    @Override
    public void setSettingsVisible(boolean isVisible) {
        // Clearing the group first means that after setSettingsVisible(true) the settings panel is
        // the only one of the four left visible.
        hideAll();
        if (isVisible) {
            settingsLayout.setVisibility(VISIBLE);
        } else {
            settingsLayout.setVisibility(GONE);
        }
        // Face detect is hidden for both true and false, and nothing in this class sets it back to
        // VISIBLE.
        faceDetectLayout.setVisibility(GONE);
    }

    @Override
    public void setFourKVisible(boolean isVisible) {
        // Unlike setSettingsVisible, this leaves faceDetectLayout as it was.
        hideAll();
        if (isVisible) {
            fourKLayout.setVisibility(VISIBLE);
        } else {
            fourKLayout.setVisibility(GONE);
        }
    }

    /**
     * Touches only the four panel layouts; faceDetectLayout and kidTopView keep their state.
     */
    public void hideAll() {
        settingsLayout.setVisibility(GONE);
        beautyLayout.setVisibility(GONE);
        fourKLayout.setVisibility(GONE);
        balanceLayout.setVisibility(GONE);
    }

    @Override
    public void hideFaceDetect() {
        faceDetectLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_face_detect) {
            // faceDetectEnabled is final and true, so the pressed recognition image is the one set
            // here.
            if (faceDetectEnabled) {//已打开
                faceDetectImage.setImageResource(R.mipmap.ic_recognition_pressed);
            } else {//已关闭
                faceDetectImage.setImageResource(R.mipmap.ic_recognition_normal);
            }
            throw null;
        } else if (v.getId() == R.id.rl_bluetooth) {
            throw null;
        }
    }
}
