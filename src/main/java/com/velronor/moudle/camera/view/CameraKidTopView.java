/*
 * The kid camera screen's top toolbar has five buttons (settings, beauty, 4K, balance, home), and
 * their icons are drawn rotated by 270 degrees at start. Each panel tap first calls applyMode to
 * close the other panels, then opens or closes its own panel on the listener, which the code casts
 * to CameraParentTopView. The settings, 4K and balance taps flip a boolean, so their panels
 * alternate between shown and hidden, while beauty is shown on every tap. Home finishes the
 * Activity that is the listener's context.
 */
package com.velronor.moudle.camera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public class CameraKidTopView extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout settingsLayout, beautyLayout, fourKLayout, balanceLayout, homeLayout;
    public ImageView settingsImage, beautyImage, fourKImage, balanceImage, homeImage;
    /**
     * Cast to CameraParentTopView on every use, so the object set here must be one, or a tap
     * throws ClassCastException.
     */
    public CameraTopListener listener;
    public int state = 0;
    /**
     * true means the next tap shows that panel; each tap flips its flag.
     */
    public boolean settingsToggled = true, fourKEnabled = true, balanceEnabled = true;
    public final boolean beautyEnabled = true;
    public final Context context;


    /**
     * The layout is inflated under this view first, so initViews can find the buttons inside it.
     */
    public CameraKidTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(LayoutInflater.from(context).inflate(R.layout.layout_kid_top, this));
    }

    public CameraKidTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(LayoutInflater.from(context).inflate(R.layout.layout_kid_top, this));
    }

    public void setCameraKidTopViewListener(CameraTopListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the other panels before one opens: mode 1 hides 4K, face detect and balance, mode 2
     * also hides settings, mode 3 hides settings, face detect and balance, mode 4 hides settings,
     * 4K and face detect. Any other value changes nothing.
     */
    public final void applyMode(int mode) {
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode == 4) {
                        ((CameraParentTopView) this.listener).setSettingsVisible(false);
                        ((CameraParentTopView) this.listener).setFourKVisible(false);
                        ((CameraParentTopView) this.listener).hideFaceDetect();
                    }
                } else {
                    ((CameraParentTopView) this.listener).setSettingsVisible(false);
                    ((CameraParentTopView) this.listener).hideFaceDetect();
                    ((CameraParentTopView) this.listener).balanceLayout.setVisibility(GONE);
                }
            } else {
                ((CameraParentTopView) this.listener).setSettingsVisible(false);
                ((CameraParentTopView) this.listener).setFourKVisible(false);
                ((CameraParentTopView) this.listener).hideFaceDetect();
                ((CameraParentTopView) this.listener).balanceLayout.setVisibility(GONE);
            }
        } else {
            ((CameraParentTopView) this.listener).setFourKVisible(false);
            ((CameraParentTopView) this.listener).hideFaceDetect();
            ((CameraParentTopView) this.listener).balanceLayout.setVisibility(GONE);
        }
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws; each call makes a new rotated
     * bitmap, filtered for smoother edges.
     */
    public final void setRotatedImage(ImageView imageView, int drawableResId, int rotationAngle) {
        Matrix matrix = new Matrix();

        Drawable drawable = getResources().getDrawable(drawableResId);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        matrix.setRotate(rotationAngle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(rotatedBitmap);
    }

    public final void initViews(View parentLayout) {
        LinearLayout operationLayout = parentLayout.findViewById(R.id.ly_operation);
        this.settingsLayout = (RelativeLayout) parentLayout.findViewById(R.id.rl_camera_settings);
        this.settingsImage = (ImageView) parentLayout.findViewById(R.id.iv_camera_settings);
        this.beautyLayout = (RelativeLayout) parentLayout.findViewById(R.id.rl_camera_beauty);
        this.beautyImage = (ImageView) parentLayout.findViewById(R.id.iv_camera_beauty);
        this.fourKLayout = (RelativeLayout) parentLayout.findViewById(R.id.rl_camera_4k);
        this.fourKImage = (ImageView) parentLayout.findViewById(R.id.iv_camera_4k);
        this.balanceLayout = (RelativeLayout) parentLayout.findViewById(R.id.rl_camera_balance);
        this.balanceImage = (ImageView) parentLayout.findViewById(R.id.iv_camera_balance);
        this.homeLayout = (RelativeLayout) parentLayout.findViewById(R.id.rl_camera_home);
        this.homeImage = (ImageView) parentLayout.findViewById(R.id.iv_camera_home);

        this.settingsLayout.setOnClickListener(this);
        this.balanceLayout.setOnClickListener(this);
        this.homeLayout.setOnClickListener(this);
        this.beautyLayout.setOnClickListener(this);
        this.fourKLayout.setOnClickListener(this);

        AudioDisplayUtils.getInstance().enableOrientationListener(context, new com.google.common.base.MultiListener(this, 7));
        // Icons start rotated by 270 degrees.
        rotateIcons(270);
    }

    /**
     * Redraws all five icons from their source resources at the given angle, so angles do not add
     * up across calls.
     */
    public final void rotateIcons(int angle) {
        setRotatedImage(this.settingsImage, R.mipmap.ic_camera_settings, angle);
        setRotatedImage(this.beautyImage, R.mipmap.ic_camera_beauty, angle);
        setRotatedImage(this.fourKImage, R.mipmap.ic_camera_4k, angle);
        setRotatedImage(this.balanceImage, R.mipmap.ic_recognition_normal, angle);
        setRotatedImage(this.homeImage, R.mipmap.ic_camera_home, angle);
    }


    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.rl_camera_settings) { //显示设置
            // Mode 1 keeps the settings panel, so only the other panels are closed before it
            // toggles.
            applyMode(1);
            ((CameraParentTopView) this.listener).setSettingsVisible(this.settingsToggled);
            if (this.settingsToggled) {
                ((CameraParentTopView) this.listener).requestLayout();
            } else {
                ((CameraParentTopView) this.listener).requestLayout();
            }
            // Flipped after use, so the first tap shows settings and the second hides them.
            this.settingsToggled = !this.settingsToggled;
        } else if (v.getId() == R.id.rl_camera_beauty) { //美颜
            applyMode(2);
            // beautyEnabled is final and true, so this branch always makes the beauty panel
            // visible.
            boolean open = this.beautyEnabled;
            ((CameraParentTopView) this.listener).hideFaceDetect();
            if (open) {
                ((CameraParentTopView) this.listener).beautyLayout.setVisibility(VISIBLE);
            } else {
                ((CameraParentTopView) this.listener).beautyLayout.setVisibility(GONE);
            }
            ((CameraParentTopView) this.listener).requestLayout();
        } else if (v.getId() == R.id.rl_camera_4k) { //4k
            applyMode(3);
            ((CameraParentTopView) this.listener).setFourKVisible(this.fourKEnabled);
            if (this.fourKEnabled) {
                ((CameraParentTopView) this.listener).requestLayout();
            } else {
                ((CameraParentTopView) this.listener).requestLayout();
            }
            this.fourKEnabled = !this.fourKEnabled;
        } else if (v.getId() == R.id.rl_camera_balance) {
            applyMode(4);
            ((CameraParentTopView) this.listener).hideFaceDetect();
            if (this.balanceEnabled) {
                ((CameraParentTopView) this.listener).balanceLayout.setVisibility(VISIBLE);
            } else {
                ((CameraParentTopView) this.listener).balanceLayout.setVisibility(GONE);
            }

            if (this.balanceEnabled) {
                ((CameraParentTopView) this.listener).requestLayout();
            } else {
                ((CameraParentTopView) this.listener).requestLayout();
            }
            this.balanceEnabled = !this.balanceEnabled;
        } else if (v.getId() == R.id.rl_camera_home) { //返回
            ((Activity) ((CameraParentTopView) this.listener).context).finish();
            this.settingsLayout.setVisibility(GONE);
        }
    }


}
