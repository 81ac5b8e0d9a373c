/*
 * The camera screen's bottom control bar inflates its layout and routes taps on the shutter,
 * album, beauty, gesture and pause buttons to the attached CameraView listener. The current
 * PatternType in pattern drives setPattern, which picks the shutter icon and which controls show,
 * and decides whether the slide and scale hint animations run. The mode list is rebuilt from the
 * BLE connection state, with slow motion optionally put in front. Orientation changes flip
 * portrait, and while the hints are running refreshAnimation rebuilds the slide animation for the
 * new direction. A shutter tap may first send gimbal command bytes, and only then is the listener
 * told that recording started.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MomentTypeInfo;
import com.velronor.moudle.camera.bean.PatternType;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.GlideUtils;

import app.ble2.BleServerHolder;
import app.camera.GimbalCommandBuilder;
import app.camera.MediaHelper;
import app.camera4.SyncLock;
import app.util.AppUtil;
import camera.ui.CameraView;
import codec.PacketCodec;
import debug.DebugLog;
import device.control.OrientationManager;
import hex.HexUtils;
import com.velronor.moudle.camera.view.RadioMenu.RadioMenu;
import radiomenu.OnBottomActionListener;
import radiomenu.OnBottomGestureListener;
import com.velronor.moudle.camera.activity.RecordingState;
import hub.ListenerHub;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class CameraBottomView extends RelativeLayout implements View.OnClickListener, OnBottomActionListener, OnBottomGestureListener {

    public static final int DEFAULT_ROTATION = 0;

    /**
     * Receives the bar's actions once setCameraBottomViewListener sets it; most onClick branches
     * call it with no null check, so it must be set before the user can tap.
     */
    public CameraView listener;
    public final Context context;
    /**
     * video 暂停功能
     */
    public boolean supportVideoPause = false;
    public TextView modeText;
    public RelativeLayout beautyLayout;
    public ImageView operationButton;
    public RelativeLayout albumLayout;
    public ImageView albumImage;
    public ImageView beautyImage;

    public RelativeLayout bottomBar;
    public RelativeLayout gestureLayout;
    public ImageView gestureImage;
    public RelativeLayout pauseLayout;
    public ImageView pauseImage;

    public RelativeLayout slideBarLayout;
    public ImageView slideTouchImage;
    public ImageView scaleImage;
    public CircularProgressIndicator progressIndicator;
    /**
     * Built on the first startAnimations call and reused after that.
     */
    public ScaleAnimation scaleAnimation;
    /**
     * Replaced by resetSlideAnimation for portrait and by refreshAnimation for landscape;
     * startAnimations builds the portrait one if this is still null.
     */
    public AnimationSet slideAnimationSet;
    public ConstraintLayout operationLayout;
    /** The mode picker (panorama, time-lapse, video, photo, moment); this view takes its taps and scrolls. */
    public RadioMenu patternScrollView;


    /**
     * Holds the last degrees value passed to onOrientationChanged; 0 and 180 count as portrait and
     * any other value as landscape.
     */
    public int rotation = 0; //横竖屏状态,0竖屏
    public final int unsetValue = -1;  // 设置一个不存在的值
    /**
     * Current mode, VIDEO at start; read by setPattern, onClick, sendPitchMarkCommand and
     * addSlowMotionMode.
     */
    public PatternType pattern = PatternType.VIDEO;

    /**
     * Built only once, by the first addSlowMotionMode call, and the same instance is put back into
     * the list on later calls.
     */
    public MomentTypeInfo slowMotionInfo = null;
    /**
     * Menu entries in display order; loadModeList clears it and fills it again.
     */
    public final ArrayList<MomentTypeInfo> modeList = new ArrayList<>();

    /**
     * Only the context is stored here; nothing is inflated, so every view field stays null until
     * something assigns it.
     */
    public CameraBottomView(Context context) {
        super(context);
        new androidx.core.view.DelayedMessageHandler(this, Looper.getMainLooper(), 19);
        this.context = context;
    }

    public CameraBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new androidx.core.view.DelayedMessageHandler(this, Looper.getMainLooper(), 19);
        this.context = context;

        // The layout must be attached under this view before the findViewById calls below, or they
        // return null.
        View.inflate(context, R.layout.layout_parent_bottom, this);

        // Reads the BLE connection state once, at construction; call loadModeList or
        // addSlowMotionMode again when the connection changes.
        loadModeList();

        this.operationButton = (ImageView) findViewById(R.id.iv_camera_operation);
        this.modeText = (TextView) findViewById(R.id.tv_current_type);
        this.beautyLayout = (RelativeLayout) findViewById(R.id.rl_camera_beauty);
        this.albumLayout = (RelativeLayout) findViewById(R.id.rl_camera_album);
        this.albumImage = (ImageView) findViewById(R.id.iv_camera_album);
        this.beautyImage = (ImageView) findViewById(R.id.iv_camera_beauty);

        this.bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        this.gestureLayout = (RelativeLayout) findViewById(R.id.rl_gesture_recognition);
        this.gestureImage = (ImageView) findViewById(R.id.iv_gesture_recognition);
        this.pauseLayout = (RelativeLayout) findViewById(R.id.rl_camera_record_pause);
        this.pauseImage = (ImageView) findViewById(R.id.iv_camera_record_pause);
        this.slideBarLayout = (RelativeLayout) findViewById(R.id.lpb_rl_slide_bar);
        this.slideTouchImage = (ImageView) findViewById(R.id.lpb_iv_slide_touch_ani);
        this.scaleImage = (ImageView) findViewById(R.id.lpb_iv_scale_ani);
        this.progressIndicator = findViewById(R.id.pi_lpb_video_progress);

        // All five buttons share this view's onClick, which tells them apart by view id.
        this.pauseLayout.setOnClickListener(this);
        this.gestureLayout.setOnClickListener(this);
        this.beautyLayout.setOnClickListener(this);
        this.albumLayout.setOnClickListener(this);
        this.operationButton.setOnClickListener(this);

        // post queues the runnable on the UI thread, so it runs after the constructor returns
        // rather than inline.
        post(new CameraBottomRunnable(this, 0));
        resetLayout();
        this.modeText.setVisibility(GONE);

        OrientationType orientation = OrientationManager.getInstance().orientation;

        this.operationLayout = findViewById(R.id.view_bv_cl_bottom_operation);
        this.patternScrollView = findViewById(R.id.rm_bottom_pattern);
        // The pattern menu reports item taps and scrolls back here, since this view implements
        // both listener interfaces.
        this.patternScrollView.setOnItemClickListener(this);
        this.patternScrollView.setOnItemScrollListener(this);
    }

    public void setCameraBottomViewListener(CameraView listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the list in the order panorama (connected only), time-lapse, video,
     * photo, moment; for example, with no BLE connection it holds four entries and with one it
     * holds five.
     */
    public final void loadModeList() {
        modeList.clear();

        // Panorama needs a connected gimbal, as its shutter does (its type picker offers the sweeps to any).
        if (BleServerHolder.server.isConnected()) {
            modeList.add(new MomentTypeInfo(PatternType.PANORAMA, getContext().getString(R.string.panorama)));
        }
        Resources res = this.context.getResources();
        modeList.add(new MomentTypeInfo(PatternType.TIME_LAPSE, res.getString(R.string.time_lapse)));
        modeList.add(new MomentTypeInfo(PatternType.VIDEO, res.getString(R.string.video)));
        modeList.add(new MomentTypeInfo(PatternType.PICTURE, res.getString(R.string.photograph)));
        modeList.add(new MomentTypeInfo(PatternType.MOMENT, res.getString(R.string.moment)));
    }

    //根据是否支持设置慢动作模式
    public final void addSlowMotionMode(boolean allowSlowMotion) {
        synchronized (SyncLock.class) {
        }
        // An exception is caught and logged, which leaves modeList as filled up to the failing
        // step.
        try {
            loadModeList();
            PatternType currPattern = this.pattern;
            PatternType check = currPattern;
            if (slowMotionInfo == null) {
                Resources res = this.context.getResources();
                slowMotionInfo = new MomentTypeInfo(PatternType.SLOW_MOTION, res.getString(R.string.slow_motion));
                check = PatternType.VIDEO;
            }
            //慢动作放在列表第一个
            if (allowSlowMotion) {
                modeList.add(0, slowMotionInfo);
            }
            DebugLog.getInstance().log("bottom_text", " 是否支持 慢动作 " + allowSlowMotion + "  当跳转的类型： " + check, true);

            // The bar is only made visible here; for other patterns its visibility is left as it
            // was.
            if (currPattern.isNormalPattern()) {
                //如果当前模式是普通模式就显示出来
                this.bottomBar.setVisibility(VISIBLE);
            }

        } catch (Exception e) {
            DebugLog.getInstance().log("bottom_text", "Exception :  " + e, true);

        }
    }


    /**
     * Repeated values return early; for example, 0 to 90 sets portrait false and refreshes, while
     * 90 to 270 stays landscape, so it only stores the new rotation.
     */
    public final void onOrientationChanged(int orientation) {

        if (rotation == orientation) return;
        rotation = orientation;

        if (rotation != 0 && rotation != 180) {
            if (portrait) {
                portrait = false;
                refreshAnimation();
            }
        } else {
            if (!portrait) {
                portrait = true;
                refreshAnimation();
            }
        }
    }


    /**
     * Posts the same runnable type as the constructor, with argument 1, so it runs later on the UI
     * thread.
     */
    public final void scheduleLayoutUpdate() {
        post(new CameraBottomRunnable(this, 1));
    }


    /**
     * Fixed width of 60 dp, converted to pixels by AudioDisplayUtils for the current context.
     */
    public int getScrollBarWidth() {
        return AudioDisplayUtils.getInstance().dipToPx(getContext(), 60.0F);
    }

    /**
     * Left edge of the operation layout relative to its parent; before the first layout pass this
     * is 0.
     */
    public int getViewLeftX() {
        return operationLayout.getLeft();
    }

    /**
     * GONE takes the operation layout out of layout entirely, so surrounding views can take its
     * space.
     */
    public final void setBottomOperationVisible(boolean visible) {
        if (visible) {
            operationLayout.setVisibility(VISIBLE);
        } else {
            operationLayout.setVisibility(GONE);
        }
    }

    public final void setModeTextVisible(boolean visible) {
        if (visible) {
            this.modeText.setVisibility(GONE);
        } else {
            this.modeText.setVisibility(VISIBLE);
        }
    }


    /**
     * Forces the bar, the album entry and the shutter visible whatever the current pattern is.
     */
    public final void resetLayout() {
        synchronized (SyncLock.class) {
        }
        DebugLog.getInstance();
        Objects.toString(this.pattern);
        bottomBar.setVisibility(VISIBLE);
        albumLayout.setVisibility(VISIBLE);
        operationButton.setVisibility(VISIBLE);
        PatternType current = this.pattern;
        if (current != PatternType.PICTURE
                && (current != PatternType.VIDEO && current != PatternType.MOMENT_SMART_HITCHCOCK && current != PatternType.TIME_LAPSE)) {
            PatternType bilocation = PatternType.BILOCATION;
        }
    }


    /**
     * Views the caller rotates with the device; Arrays.asList gives a fixed-size list, so adding
     * or removing entries throws.
     */
    public List<View> getNeedRotationView() {
        return Arrays.asList(beautyImage, gestureImage, pauseImage, albumImage);
    }

    public void setCameraOperationClickable(boolean clickable) {
        this.operationButton.setClickable(clickable);
    }

    public void setSupportVideoPause(boolean supportVideoPause) {
        this.supportVideoPause = supportVideoPause;
    }


    /**
     * VISIBLE when isShow is true, GONE otherwise.
     */
    public void setShowModeText(boolean isShow) {
        if (isShow) {
            this.modeText.setVisibility(VISIBLE);
        } else {
            this.modeText.setVisibility(GONE);
        }
    }

    public PatternType getCurrentPattern() {
        return this.pattern;
    }

    /**
     * Only stores the pattern; unlike setPattern, it changes no icons, visibility or animations.
     */
    public void setCurrentPattern(PatternType pattern) {
        this.pattern = pattern;
    }

    public void setPatternType(PatternType pattern) {

    }

    /**
     * Photo and two-camera mode get the photo icon; panorama and the other video-like modes get a
     * recording or idle icon chosen by isVideoRecording; moment hides the operation row and blurs
     * the bar. For example, VIDEO while recording shows the recording icon, shows the pause button
     * if supported with the pause image, and stops the hint animations.
     */
    public final void setPattern(PatternType pattern, boolean isVideoRecording) {
        Objects.toString(pattern);
        synchronized (SyncLock.class) {
        }
        this.pattern = pattern;
        // The background is cleared first, so only the MOMENT branch leaves the blur in place.
        bottomBar.setBackgroundResource(0);
        if (pattern != PatternType.PICTURE && pattern != PatternType.BILOCATION) {
            if (pattern == PatternType.PANORAMA) {
                setBottomOperationVisible(true);
                setModeTextVisible(true);
                if (isVideoRecording) {
                    operationButton.setImageResource(R.mipmap.ic_camera_recording); //开始录制
                } else {
                    operationButton.setImageResource(R.mipmap.ic_camera_recored); //停止录制
                }
            } else if (pattern == PatternType.MOMENT) { //瞬间模式
                setBottomOperationVisible(false);
                setModeTextVisible(true);
                stopAnimations();
                bottomBar.setBackgroundResource(R.color.color_blur);
            } else { //其他模式
                if (isVideoRecording) {
                    operationButton.setImageResource(R.mipmap.ic_camera_recording);
                } else {
                    operationButton.setImageResource(R.mipmap.ic_camera_recored);
                }
                setBottomOperationVisible(true);
                if (pattern.isNormalPattern()) {
                    setModeTextVisible(true);
                } else {
                    setModeTextVisible(false);
                }

                //video 功能
                if (pattern == PatternType.VIDEO && isVideoRecording) {
                    setVideoPauseDisplay(true);
                    setVideoPauseRecording(false);
                } else {
                    setVideoPauseDisplay(false);
                    setVideoPauseRecording(true);
                }

            }

        } else { //拍照或双机位模式
            operationButton.setImageResource(R.mipmap.ic_take_pic);
            setBottomOperationVisible(true);
            setModeTextVisible(pattern != PatternType.BILOCATION);
            stopAnimations();
        }
        // This decision runs last, so it overrides any start or stop made in the branches above;
        // hints run only while not recording and for a non-normal pattern outside the listed set.
        if (!(isVideoRecording) && !pattern.isNormalPattern() && pattern != PatternType.MOMENT && pattern != PatternType.MOBILE_DELAY && pattern != PatternType.MOMENT_HITCHCOCK && pattern != PatternType.BILOCATION && pattern != PatternType.MOMENT_SMART_HITCHCOCK && pattern != PatternType.PLAYBACK && pattern != PatternType.PANORAMA && pattern != PatternType.SEGMENTED) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }

    /**
     * A null id is ignored and keeps the current text; otherwise the value is used as a string
     * resource id.
     */
    public void setModeText(Integer resId) {
        if (resId != null) {
            this.modeText.setText(resId.intValue());
        }
    }

    /**
     * A null string is ignored and keeps the current text.
     */
    public void setModeText(String str) {
        if (str != null) {
            this.modeText.setText(str);
        }
    }

    /**
     * Does nothing unless the CACHE_PITCH_MARK_DEFAULT preference, which reads 1 when unset,
     * equals 2. In MOMENT and TIME_LAPSE, command 2 is built and posted along with a PacketCodec
     * packet; in every other pattern, command 3 is sent over BLE at once.
     */
    public final void sendPitchMarkCommand() {
        if (pattern == PatternType.MOMENT || pattern == PatternType.TIME_LAPSE) {

            int isPitchMarkOpen = AppUtil.getIntPref(context, 1, "CACHE_PITCH_MARK_DEFAULT");

            DebugLog.getInstance();
            Objects.toString(pattern);

            if (isPitchMarkOpen == 2) {

                byte[] bytes_zero = GimbalCommandBuilder.instance.buildCommandBytes(2, context);

                DebugLog.getInstance();
                Objects.toString(pattern);

                // Both tasks go on the main looper at 80 ms and 160 ms, so the command-2 task runs
                // before the packet task, 80 ms apart.
                new Handler(Looper.getMainLooper()).postDelayed(new ByteArrayRunnable(bytes_zero, 0), 80);
                DebugLog.getInstance();
                HexUtils.bytesToHex(bytes_zero);
                byte[] csi = PacketCodec.buildPacket();
                new Handler(Looper.getMainLooper()).postDelayed(new ByteArrayRunnable(csi, 1), 160);
            }
        } else {
            int isPitchMarkOpen = AppUtil.getIntPref(context, 1, "CACHE_PITCH_MARK_DEFAULT");

            if (isPitchMarkOpen == 2) {

                byte[] bytes = GimbalCommandBuilder.instance.buildCommandBytes(3, context);
                // Sent synchronously on the calling thread, with no delay.
                BleServerHolder.server.send(bytes);
            }
        }
    }

    /**
     * Starts from not clickable with the hub disabled, then: neither flag makes the button
     * clickable; disabled keeps it unclickable even when activate is also true; activate alone
     * makes it clickable and enables the hub. For example, (true, true) leaves it unclickable with
     * the hub disabled.
     */
    public final void updateOperationButton(boolean disabled, boolean activate) {
        operationButton.setClickable(false);
        operationButton.setVisibility(VISIBLE);
        ListenerHub.getInstance().setEnabled(false);
        if (!disabled && !activate) {
            operationButton.setClickable(true);
        } else if (disabled) {
            operationButton.setClickable(false);
        } else if (activate) {
            operationButton.setClickable(true);
            ListenerHub.getInstance().setEnabled(true);
        }
    }

    /**
     * Despite the name, this toggles the beauty button: SLOW_MOTION makes it INVISIBLE, which
     * keeps its space in the layout, and every other type shows it.
     */
    public void setRlGestureRecognition(PatternType type) {
        if (type == PatternType.SLOW_MOTION) {
            beautyLayout.setVisibility(INVISIBLE);
        } else {
            beautyLayout.setVisibility(VISIBLE);
        }
    }

    public void setRlCameraBeautyState(boolean enable) {
    }

    /**
     * The same visibility is applied to both the album image and its container.
     */
    public void setAlbumImageVisibility(int visibility) {
        this.albumImage.setVisibility(visibility);
        this.albumLayout.setVisibility(visibility);
    }

    public void setAnimationState(boolean displayAnimation) {
        if (displayAnimation) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }

    /**
     * Ignored unless supportVideoPause is set; INVISIBLE keeps the button's space in the layout.
     */
    public void setVideoPauseDisplay(boolean visible) {
        if (this.supportVideoPause) {
            pauseLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Ignored unless supportVideoPause is set; true shows the resume image and false shows the
     * pause image.
     */
    public void setVideoPauseRecording(boolean isRecording) {
        if (this.supportVideoPause) {
            if (isRecording) {
                pauseImage.setImageResource(R.mipmap.ic_resume_video_recording);
            } else {
                pauseImage.setImageResource(R.mipmap.ic_pause_video_recording);
            }
        }
    }

    public float getScrollBarX() {
        return 0;
    }

    /**
     * Takes a fraction of the indicator's max and truncates it; for example, 0.25 with a max of
     * 100 sets 25.
     */
    public void setTSSVideoProgress(float process) {
        progressIndicator.setProgress((int) (process * progressIndicator.getMax()));
    }


    /**
     * Acts only while the hints are running: it stops them, rebuilds the slide animation for the
     * current orientation and starts again. Landscape uses another image and moves from -2.15 to
     * -1.5 of its own height instead of 0 to -0.65.
     */
    public final void refreshAnimation() {
        if (animating) {
            stopAnimations();
            if (portrait) {
                resetSlideAnimation();
            } else {
                slideTouchImage.setImageResource(R.mipmap.icon_slide_moment_touch_02);
                slideAnimationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, -0.9f, Animation.RELATIVE_TO_SELF, -2.15f, Animation.RELATIVE_TO_SELF, -1.5f);
                translateAnimation.setDuration(duration);
                translateAnimation.setRepeatCount(repeatCount);
                slideAnimationSet.addAnimation(translateAnimation);
            }
            startAnimations();
        }
    }

    /**
     * -1 is Animation.INFINITE, so both hint animations repeat until cleared.
     */
    public final int repeatCount = -1;
    /**
     * Length in milliseconds of one cycle of each hint animation.
     */
    public final long duration = 1000;
    /**
     * Set by startAnimations and cleared by stopAnimations; refreshAnimation does nothing while it
     * is false.
     */
    public boolean animating = false;
    public boolean portrait = true;

    /**
     * Builds whichever animation is missing, then shows and starts both; the scale grows from half
     * size to full size around the image's center.
     */
    public final void startAnimations() {
        if (slideAnimationSet == null) {
            resetSlideAnimation();
        }
        if (scaleAnimation == null) {
            this.scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.scaleAnimation.setDuration(duration);
            this.scaleAnimation.setRepeatCount(repeatCount);
            this.scaleAnimation.setRepeatMode(Animation.RESTART);
        }
        animating = true;
        slideBarLayout.setVisibility(View.VISIBLE);
        slideTouchImage.setVisibility(View.VISIBLE);
        scaleImage.setVisibility(View.VISIBLE);
        this.slideAnimationSet.start();
        slideTouchImage.startAnimation(this.slideAnimationSet);
        scaleImage.startAnimation(this.scaleAnimation);
    }

    /**
     * The slide bar is always made GONE, while each image is cleared and made INVISIBLE only when
     * it is currently VISIBLE.
     */
    public final void stopAnimations() {
        slideBarLayout.setVisibility(View.GONE);
        if (slideTouchImage.getVisibility() == VISIBLE) {
            slideTouchImage.clearAnimation();
            slideTouchImage.setVisibility(INVISIBLE);
        }

        if (scaleImage.getVisibility() == VISIBLE) {
            scaleImage.clearAnimation();
            scaleImage.setVisibility(INVISIBLE);
        }
        animating = false;
    }

    /**
     * Portrait slide: it moves from -0.1 to -0.9 of its own width and from 0 to -0.65 of its own
     * height, one second per cycle.
     */
    public final void resetSlideAnimation() {
        slideTouchImage.setImageResource(R.mipmap.icon_slide_moment_touch_03);
        slideAnimationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, -0.9f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.65f);
        translateAnimation.setDuration(duration);
        translateAnimation.setRepeatCount(repeatCount);
        slideAnimationSet.addAnimation(translateAnimation);
    }


    /**
     * Tells the buttons apart by view id; every branch except the shutter's calls listener with no
     * null check.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.rl_camera_beauty) {   //美颜
            listener.showPermissionDenied();
        } else if (v.getId() == R.id.rl_camera_album) { //相册
            this.listener.showTimerCount();
        } else if (v.getId() == R.id.iv_camera_operation) { //拍照，录制
            DebugLog.getInstance();
            Objects.toString(this.pattern);
            // Pitch-mark commands are sent or queued before the listener hears that recording
            // started.
            sendPitchMarkCommand();
            if (listener != null) {
                listener.onRecordingStarted();
            }

            // The IS_QUERY_BATTERY preference is true only when the shutter is tapped in VIDEO,
            // and false in every other pattern.
            if (this.pattern == PatternType.VIDEO) {
                AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", true);
            } else {
                AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", false);
            }
            listener.dismissLoading();

        } else if (v.getId() == R.id.rl_gesture_recognition) {   //手势识别
            this.listener.hideMagicStick();
        } else if (v.getId() == R.id.rl_camera_record_pause) {   //暂停/恢复视频录制
            listener.showLoading();
            // Taps on the pause button are blocked from here; the task posted below runs on the
            // same view 500 ms later.
            v.setClickable(false);
            v.postDelayed(new androidx.core.view.ReenableClickTask(3, v), 500);
        }
    }

    /**
     * Takes a thumbnail from MediaHelper; if the bitmap is null, the current album image stays.
     */
    public void setAlbumImagePath(Uri uri) {
        Bitmap bitmap = MediaHelper.getInstance().getVideoThumbnail(this.context, uri);
        if (bitmap != null) {
            GlideUtils.getInstance().displayBitmap(this.albumImage, bitmap);
        }
    }

    /**
     * A null path throws on length(). A path to an existing file is cached as NEW_THUMBNAIL and
     * shown, a missing file shows the default album icon, and an empty string only makes the image
     * visible.
     */
    public void setAlbumImagePath(String path) {
        if (path.length() > 0) {
            File file = new File(path);
            if (file.exists()) {
                AppUtil.setStringPref(context, "NEW_THUMBNAIL", path);  //缓存
                GlideUtils.getInstance().displayPath(this.albumImage, path);
            } else {
                this.albumImage.setImageResource(R.mipmap.ic_camera_album);
            }

        } else {
            this.albumImage.setVisibility(VISIBLE);
        }
    }


}
