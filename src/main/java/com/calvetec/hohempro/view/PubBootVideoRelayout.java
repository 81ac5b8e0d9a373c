/*
 * Plays a guide video from the app's assets inside a square container, with a play button overlay,
 * a seek bar and a skip control. Each constructor inflates the layout and calls initView. initView
 * sizes the root to the display, the container to a square of the screen width and the overlay to
 * a 16:9 frame at 90% width. It also reads the video's metadata into videoInfo and wires the
 * click, seek and orientation listeners. Clicks post message codes to a main-looper handler
 * instead of driving the player directly; release stops the timer, drops pending messages and
 * releases the player, and updateRotation reapplies the video layout and turns the container.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.video.render.CallbackAdapter;
import app.utils.AppUtils;
import debug.DebugLog;
import app.util.AppUtil;
import app.ble.DispatchTask;
import app.camera2.ProgressSeekListener;
import app.camera.VideoPlayerListener;
import app.camera.VideoTextureController;

import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.velronor.moudle.camera.view.MyTextureView;
import com.velronor.moudle.camera.view.SurfaceTextureHandler;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.io.File;
import java.util.Timer;

public class PubBootVideoRelayout extends RelativeLayout implements View.OnClickListener, VideoPlayerListener {

    public final String logTag = "PubStartBootLayout";

    public final Context context;
    public int screenWidth;
    public Timer timer;
    public DispatchTask task;

    public MyTextureView textureView;
    public SurfaceTexture surfaceTexture;
    public VideoTextureController player;
    public ResultVideo videoInfo;
    /**
     * Fraction of the screen width used for the 16:9 overlay, the bottom bar and the player size;
     * a 1080 px screen gives 972 px.
     */
    public final double scale = 0.9;
    public long startTime = 0;
    public int orientation = -1;
    /** Time of the last rotation applied from the orientation listener; closer ones are ignored. */
    public long lastRotateTime = 0;
    public boolean portrait = true;
    public final long delayMillis = 10;
    public int playCount = 0;

    public RelativeLayout rootLayout;
    public RelativeLayout videoContainer;
    public RelativeLayout controlsLayout;
    public ImageView playButton;
    public TextView timeText;
    public SeekBar seekBar;
    public TextView durationText;
    public ImageView coverImage;
    public TextView hintText;
    public RelativeLayout skipLayout;
    public ImageView actionButton;
    public RelativeLayout bottomLayout;

    /**
     * Message codes posted to handler; onClick sends the hide, show and toggle codes, and only the
     * hide code is also removed and re-posted with a delay.
     */
    public final int msgPrepare = 10002;
    public final int msgHideControls = 10003;
    public final int msgRefresh = 10004;
    public final int msgShowControls = 10005;
    public final int msgTogglePlay = 10006;


    public void setBootVideoDialogListener(BootVideoCallback listener) {
        this.dialogListener = listener;
    }

    /**
     * onClick casts this listener to SharedCallbacks, so the object passed to
     * setBootVideoDialogListener must be one, or a skip tap throws ClassCastException.
     */
    public BootVideoCallback dialogListener;


    public PubBootVideoRelayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_boot_video, this);
        initView();
    }

    public PubBootVideoRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_boot_video, this);
        this.context = context;
        initView();
    }

    public PubBootVideoRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_boot_video, this);
        this.context = context;
        initView();
    }

    /**
     * Field initializers run after the superclass constructor but before the rest of each
     * constructor body, so the handler already exists when initView runs.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 11);

    @Override
    public final void onClick(View v) {
        // A skip tap closes through the listener and stores IS_BOOT_VIDEO as true; with no
        // listener set it does nothing.
        if (v.getId() == R.id.rl_boot_video_skip) {
            if (dialogListener != null) {
                ((SharedCallbacks) dialogListener).onClose();
                AppUtil.setBooleanPref(context, "IS_BOOT_VIDEO", true);
            }
        } else if (v.getId() == R.id.rl_boot_video_cover) {
            // Any pending hide message is removed first so a delay posted by an earlier tap cannot
            // hide the button before its new 5 s window ends.
            handler.removeMessages(msgHideControls);
            // 显示或隐藏控制栏
            if (playButton.getVisibility() == View.VISIBLE) {
                // Hiding leaves nothing scheduled, since the pending hide was already cleared
                // above.
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                // 启动定时隐藏控制栏
                handler.sendEmptyMessageDelayed(msgHideControls, 5000);
                handler.sendEmptyMessage(msgShowControls);
            }
        } else if (v.getId() == R.id.v_boot_video_btn || v.getId() == R.id.btn_boot_video) {
            DebugLog.getInstance();
            if (player.mediaPlayer != null) {
                player.mediaPlayer.isPlaying();
            }
            // Both the centre play button and the action button post the same toggle code; the
            // toggling itself happens where that message is handled.
            handler.sendEmptyMessage(msgTogglePlay);
        }
    }


    public final void initView() {
        rootLayout = findViewById(R.id.rl_boot_video_root);
        videoContainer = findViewById(R.id.rl_boot_video_container);    // 视频容器
        controlsLayout = findViewById(R.id.rl_boot_video_cover);    // 遮罩层
        playButton = findViewById(R.id.v_boot_video_btn);
        timeText = findViewById(R.id.tv_boot_video_time);
        seekBar = findViewById(R.id.sb_boot_video_seek);
        durationText = findViewById(R.id.tv_boot_video_total_time);
        hintText = findViewById(R.id.tv_boot_video_hint);
        coverImage = findViewById(R.id.v_boot_video_bg);
        skipLayout = findViewById(R.id.rl_boot_video_skip);
        actionButton = findViewById(R.id.btn_boot_video);

        actionButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.rl_boot_video_bottom);

//                获取屏幕宽度
        screenWidth = AudioDisplayUtils.getInstance().getDisplayWidth(context);
        int screenHeight = AudioDisplayUtils.getInstance().getDisplayHeightWithNotch(context);
        ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
        rootParams.width = screenWidth;
        rootParams.height = screenHeight;
        rootLayout.setLayoutParams(rootParams);

//                     设置视频容器的高度为屏幕宽度 1:1
        DebugLog.getInstance();
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        // The container is a square: its height copies its width, so a 1080 px screen gives 1080
        // by 1080.
        params.width = screenWidth - 0;
        params.height = params.width;
        videoContainer.setLayoutParams(params);

//        视频容器宽度按比例缩小
        double width = screenWidth * scale;
        double height = width * 9 / 16;
        ViewGroup.LayoutParams params1 = controlsLayout.getLayoutParams();
        params1.width = (int) (width + width * 0.018);
        params1.height = (int) (height + height * 0.02);
        controlsLayout.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = bottomLayout.getLayoutParams();
        params2.width = (int) (width + width * 0.018);
        // The bottom bar shares the overlay's width but keeps its content height.
        params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomLayout.setLayoutParams(params2);

        textureView = findViewById(R.id.video_play_view);
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(PubBootVideoRelayout.this));

        player = new VideoTextureController(textureView, context);
        // The player's target size uses integer division: 972 * 9 / 16 = 546, a fraction shorter
        // than the 546.75 used for the overlay.
        int viewWidth = (int) (screenWidth * scale);
        player.viewWidth = viewWidth;
        player.viewHeight = viewWidth * 9 / 16;

        // getVideoPath returns null when reading the metadata fails, and videoInfo then stays null
        // when updateRotation passes it on.
        videoInfo = getVideoPath();
        Log.d(logTag, "initView: mResultVideo = " + videoInfo);

        player.soundEnabled = false;

        skipLayout.setOnClickListener(this);
        controlsLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // The orientation callbacks go through a CallbackAdapter bound to this view; the listener
        // this call returns is not kept.
        AudioDisplayUtils.getInstance().enableOrientationListener(context, new CallbackAdapter(this, 7));

        // Registering this view as the player listener routes VideoPlayerListener callbacks back
        // here.
        player.listener = this;

        // 拖动事件
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 4));

        // The IS_BOOT_VIDEO flag is written as soon as the view is built, not only when skip is
        // tapped.
        AppUtil.setBooleanPref(context, "IS_BOOT_VIDEO", true);

    }

    public String getVideoName() {
        // Chinese locales get guide_video_ch.mp4 and all others guide_video_en.mp4.
        boolean chinese = AppUtils.isChineseLocale();
        return chinese ? "guide_video_ch.mp4" : "guide_video_en.mp4";
    }

    /**
     * 读取assets目录下的多媒体文件
     *
     * @return 视频的宽、高、路径和旋转角度，读取失败时返回 null
     */
    private ResultVideo getVideoPath() {
        try {
            AssetFileDescriptor fd = null;
            String path = getVideoName();

            //视频路径
            //检查是否是绝对路径，否则是assets下的路径(file://android_asset/***.mp4)
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Log.d(logTag, "getVideoPath: " + path);
            if (!TextUtils.isEmpty(path)) {
                // A name starting with the file separator is read as a filesystem path; anything
                // else is opened as an asset file descriptor.
                if (path == null || path.startsWith(File.separator)) {
                    media.setDataSource(path);
                } else {
                    fd = context.getAssets().openFd(path);
                    // 兼容旧机型
                    if (fd.getDeclaredLength() < 0) {
                        // A negative declared length means the asset's length is unknown, so the
                        // whole descriptor is handed over; otherwise only the asset's slice at its
                        // start offset is read.
                        media.setDataSource(fd.getFileDescriptor());
                    } else {
                        media.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
                    }
                }
            }
            // extractMetadata returns strings; a missing key makes parseInt throw, which lands in
            // the outer catch and yields null.
            int videoWidth = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int videoOrientation = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            DebugLog.getInstance().writeLog("videoPlayLog", String.format("readVideoInfo: %d : %d : %d", videoWidth, videoHeight, videoOrientation), true);
            media.release();
            // Closing the descriptor has its own try so a failure there still returns the metadata
            // already read.
            try {
                fd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ResultVideo(videoWidth, videoHeight, path, videoOrientation);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.getInstance().writeLog("videoPlayLog", " Exception : 获取视频信息异常 ：" + e.toString(), true);
        }
        return null;
    }


    public final void release() {
        DebugLog.getInstance();
        // The task is cancelled alongside the timer, so whoever sets timer must also set task;
        // purge drops cancelled tasks and the field is nulled so a second call skips this block.
        if (timer != null) {
            task.cancel();
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // Passing null removes every pending message and callback, so a delayed hide cannot reach
        // the views after release.
        handler.removeCallbacksAndMessages(null);
        DebugLog.getInstance();
        if (player != null) {
            player.releasePlayer();
        }
    }

    public final void updateRotation(int orien) {
        // A repeated value returns early without relayout; orientation starts at -1, so the first
        // real value always applies.
        if (this.orientation == orien) return;
        orientation = orien;
        DebugLog.getInstance();
        // applyVideoLayout reads the portrait flag, so setPortraitScreen must be called before
        // this for it to count.
        player.applyVideoLayout(portrait, videoInfo);
        // Only 0 keeps the container unrotated; any other value, 90 or 270 alike, turns it by 90
        // degrees.
        if (orien == 0) {
            videoContainer.setRotation(orien);
        } else {
            videoContainer.setRotation(90);
        }

    }

    public void setPortraitScreen(boolean portraitScreen) {
        this.portrait = portraitScreen;
    }
}
