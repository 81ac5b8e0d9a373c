/*
 * Full-screen dialog that previews a recorded clip in a loop on a TextureView and offers retake,
 * save and close buttons in a portrait and a landscape control layout. onStart reads the clip's
 * width, height and rotation from its metadata, blurs its first frame as a background, sizes the
 * texture through updateLayoutSize and starts asynchronous preparation. Playback is started from
 * whichever of onPrepared and onSurfaceTextureAvailable finds the other condition already met.
 * Device rotation reported to setLayoutRotate swaps the control layouts and recomputes the texture
 * size and matrix in adjustTextureTransform. onStop releases the player and disables the
 * orientation listener, and button clicks are forwarded to the holder in playListener.
 */
package app.camera2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.activity.CameraOrientationListener;
import com.velronor.moudle.camera.activity.CompatHelper;
import com.velronor.moudle.camera.activity.PathSaveCallback;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.velronor.moudle.camera.view.MomentPlayView;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.async.TaskExecutor;
import app.async.TaskExecutorHolder;
import app.camera4.SyncLock;
import debug.DebugLog;
import app.holder.TaggedHolder;
import app.util.AppUtil;
import device.control.OrientationManager;

import java.io.File;
import java.util.Objects;

public final class MomentPlayDialog extends Dialog implements View.OnClickListener, MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {

    /**
     * Log tag used by every Log and DebugLog call here; it is never assigned in this class, so
     * callers set it.
     */
    public String tag;

    /**
     * Path of the clip to preview; onStart reads metadata from it and passes it to startPlayback,
     * so it must be set before the dialog starts.
     */
    public String videoPath;
    public File videoFile;
    public TextView landscapeSaveView;
    public RelativeLayout landscapeCloseLayout;
    public TextView portraitSaveView;
    public TextureView textureView;
    /**
     * Created lazily by startPlayback and set to null by releasePlayer.
     */
    public MediaPlayer player;
    /**
     * Texture saved in onSurfaceTextureAvailable and never cleared here, so onPrepared takes its
     * presence as a ready surface.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Width, height and rotation in degrees are parsed from metadata in onStart; videoRotation 0
     * versus any other value picks the branch in adjustTextureTransform, and 90 or 270 swaps the
     * box in updateLayoutSize.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;
    public TextView landscapeRephotographView;
    public TextView portraitRephotographView;
    /**
     * Set by onCompletion and never cleared here, so once true resumePlayback starts the player
     * without waiting for onPrepared.
     */
    public boolean playCompleted;
    public RelativeLayout landscapeLayout;
    public RelativeLayout portraitLayout;
    public RelativeLayout portraitCloseLayout;
    public CameraOrientationListener orientationListener;
    public View middleView;
    /**
     * Last rotation handled by setLayoutRotate; it starts at 0, so a first call with 0 returns
     * early and the landscape layout chosen in onCreate stays.
     */
    public float layoutRotate;
    /**
     * Holder whose first element is the MomentPlayView, second the path callback and third the
     * saved file path string, as cast in onStart and onClick.
     */
    public TaggedHolder playListener;
    /**
     * True only between onPrepared and the next startPlayback or releasePlayer.
     */
    private boolean playerPrepared;
    /**
     * Surface wrapping the current SurfaceTexture; released and cleared in
     * onSurfaceTextureDestroyed, so the next available texture gets a fresh one.
     */
    private Surface playerSurface;

    public MomentPlayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 该方法更新前先判断与上次是否一致 一致则不另外调用
     */
    public final void setLayoutRotate(float rotate) {
        //角度发生变化才更新UI
        if (layoutRotate == rotate) {
            return;
        }
        layoutRotate = rotate;
        String s = String.format("setLayoutRotate : %f", rotate);
        Log.i(tag, s);
        // 90, -90 and 270 show the portrait controls; 0, 180 and any other value show the
        // landscape ones. For 270 the layout switches, yet adjustTextureTransform has no case for
        // it and leaves the texture's size and matrix as they were.
        if (layoutRotate == 90 || layoutRotate == -90 || layoutRotate == 270) {
            switchLayoutVisibility(true);
        } else {
            switchLayoutVisibility(false);
        }
        // The cast truncates any fraction toward zero before the switch cases are matched.
        adjustTextureTransform((int) layoutRotate);
    }

    /**
     * Makes exactly one of the two control layouts visible, using GONE so the hidden one takes no
     * space.
     */
    public final void switchLayoutVisibility(boolean isPortrait) {
        if (isPortrait) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    public final synchronized void startPlayback(String filePath) {
        String s = String.format("onStart: %d, %d, %d", videoRotation, videoWidth, videoHeight);
        Log.i(tag, s);

        // A new player gets this dialog as its prepared and completion listener; a reused one
        // keeps the listeners set when it was created.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
        }
        // Cleared before preparing, so resumePlayback and onSurfaceTextureAvailable cannot start
        // the player until onPrepared fires.
        playerPrepared = false;
        try {
            player.setDataSource(filePath);
            player.setLooping(true);
            // Preparation finishes asynchronously in onPrepared; a failure in any of these calls
            // is only printed, leaving the player unprepared and nothing playing.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void releasePlayer() {
        if (player != null) {
            // stop() is called only while playing; reset and release follow in any case, and the
            // field is nulled so the next startPlayback builds a fresh player.
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
            playerPrepared = false;
        }

    }

    /**
     * Expects a non-null player, which is dereferenced unchecked. After a completion or once
     * prepared, start() plays the clip. Otherwise preparation is requested again, and an IllegalStateException is
     * printed and ignored.
     */
    public final synchronized void resumePlayback() {

        if (!player.isPlaying()) {
            if (playCompleted || playerPrepared) {
                player.start();
            } else {
                try {
                    player.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from the base dismissal is printed and swallowed rather than passed to
            // the caller.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateLayoutSize() {

        // Box width is 80% of the shorter display side and its height a 16:9 share of that: on a
        // 1080 x 2340 display, min 1080 gives 864 x 486.
        int min = Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
        int layoutWidth = (int) (min * 0.8);
        int layoutHeight = (int) (layoutWidth * 0.5625F);

        // Existing params are changed in place, while a newly built object is not attached to the
        // view here; adjustTextureTransform at the end rewrites the texture size for both
        // rotations it is called with, so these values mainly feed the spacer width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = layoutWidth;
            layoutParams.height = layoutHeight;
        } else {
            layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        // Clips recorded at 90 or 270 degrees swap the box, giving 486 x 864 in the example.
        if (videoRotation == 90 || videoRotation == 270) {
            layoutParams.width = layoutHeight;
            layoutParams.height = layoutWidth;
        }

        AudioDisplayUtils audioDisplayUtils = AudioDisplayUtils.getInstance();
        // 64 dp converted to pixels is the base width of the middle spacer.
        int padding = audioDisplayUtils.dpToPx(64, this.getContext());
        int landscapeMiddleWidth = padding;
        // Only a 90 degree clip widens the spacer by the box width, giving 64 dp plus 486 px in
        // the example; 270 keeps the base width.
        if (videoRotation == 90) {
            landscapeMiddleWidth = landscapeMiddleWidth + layoutParams.width;
        }
        ViewGroup.LayoutParams middleLayoutParams = middleView.getLayoutParams();
        middleLayoutParams.width = landscapeMiddleWidth;
        middleLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        middleView.setLayoutParams(middleLayoutParams);

        // The texture is then fitted for the current device orientation: landscape as rotation 0,
        // anything else as 90.
        if (OrientationManager.getInstance().orientation == OrientationType.LANDSCAPE) {
            adjustTextureTransform(0);
        } else {
            adjustTextureTransform(90);
        }

    }


    /**
     * Sizes the texture view and sets its matrix for one device rotation. videoRotation 0 and
     * non-zero take separate switches; each handles 90 or -90 and 0 or 180, and any other value
     * changes nothing.
     */
    public final void adjustTextureTransform(int rotate) {

        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        int h = getContext().getResources().getDisplayMetrics().heightPixels;
        Log.i(tag, String.format("Display size :  %d, %d ,%d", w, h, videoRotation));
        Log.i(tag, String.format("rotate size :  %d, %d ,%d", rotate, rotate, rotate));

        if (videoRotation == 0) {
            switch (rotate) {
                case 90:
                case -90:
                    // Portrait box for a landscape clip: 864 tall and 486 wide when the shorter
                    // display side is 1080.
                    int width1 = (int) (Math.min(w, h) * 0.8);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                    layoutParams1.width = (int) (width1 * 0.5625F);
                    layoutParams1.height = width1;
                    String s1 = String.format("init: %d, %d, %d", videoRotation, videoWidth, videoHeight);
                    Log.i(tag, s1);
                    String s2 = String.format("Params : %d, %d, %d", videoRotation, layoutParams1.width, layoutParams1.height);
                    Log.i(tag, s2);
                    String s = String.format("layout size : %d, %d", layoutParams1.width, layoutParams1.height);
                    Log.i(tag, s);
                    // The matrix turns the content a quarter turn and refits it. Traced for 486 x
                    // 864: rotating -90 maps (0,0,486,864) to (0,-486,864,0), translating by the
                    // width 486 moves it to (0,0,864,486), and scaling by 486/864 and 864/486
                    // brings it back to (0,0,486,864). The src rectangles only carry logged
                    // results; mapRect changes them, not the matrix.
                    Matrix matrix = new Matrix();
                    RectF src = new RectF(0, 0, layoutParams1.width, layoutParams1.height);
                    DebugLog.getInstance().log(tag, src.toString() + " , " + rotate, true);
                    matrix.postRotate(-90);
                    matrix.mapRect(src);

                    DebugLog.getInstance().log(tag, "旋转。" + src, true);
                    matrix.postTranslate(0, layoutParams1.width);
                    RectF src1 = new RectF(0, 0, layoutParams1.width, layoutParams1.height);
                    matrix.mapRect(src1);
                    DebugLog.getInstance().log(tag, "平移 转换后。" + src1.toString(), true);
                    //宽度变换
                    float height_h = (float) layoutParams1.height / layoutParams1.width;
                    float width_v = (float) layoutParams1.width / layoutParams1.height;
                    DebugLog.getInstance().log(tag, "倍率值=。" + width_v + " " + height_h, true);
                    matrix.postScale(width_v, height_h);
                    RectF src2 = new RectF(0, 0, layoutParams1.width, layoutParams1.height);
                    matrix.mapRect(src2);
                    DebugLog.getInstance().log(tag, "倍率 转换后。" + src2.toString(), true);
                    textureView.setTransform(matrix);
                    textureView.setLayoutParams(layoutParams1);
                    break;
                case 0:
                case 180:
                    // Landscape clip shown in landscape: the box is 120% of the shorter side, 1296
                    // x 729 for 1080, and the identity matrix clears any earlier rotation.
                    int width = (int) (Math.min(w, h) * 1.2);
                    int height = (int) (width * 0.5625F);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = width;
                        layoutParams.height = height;
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(width, height);
                    }
                    String s5 = String.format("layout size : %d, %d", layoutParams.width, layoutParams.height);
                    Log.i(tag, s5);
                    Matrix destMatrix1 = new Matrix();
                    textureView.setTransform(destMatrix1);
                    textureView.setLayoutParams(layoutParams);
                    break;

            }
        } else {

            switch (rotate) {
                case 90:
                case -90:
                    // Rotated clip with the device at 90 or -90: a landscape box of 1296 x 729
                    // when the shorter side is 1080.
                    int width = (int) (Math.min(w, h) * 1.2);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = (int) (width * 0.5625F);
                    String s3 = String.format("竖屏视频 ==》 竖屏显示 init: %d, %d, %d", videoRotation, videoWidth, videoHeight);
                    Log.i(tag, s3);
                    synchronized (SyncLock.class) {
                    }
                    SyncLock.getInstance();
                    String s4 = String.format("layout size : %d, %d", layoutParams.width, layoutParams.height);
                    Log.i(tag, s4);
                    // Same quarter-turn refit: rotating (0,0,1296,729) by -90 and translating by
                    // 1296 gives (0,0,729,1296); scaling by 1296/729 and 729/1296 maps it back to
                    // (0,0,1296,729).
                    Matrix matrix = new Matrix();
                    RectF src = new RectF(0, 0, layoutParams.width, layoutParams.height);
                    DebugLog.getInstance().log(tag, src.toString() + " , " + rotate, true);
                    matrix.postRotate(-90);
                    matrix.mapRect(src);
                    DebugLog.getInstance().log(tag, "旋转。" + src, true);
                    matrix.postTranslate(0, layoutParams.width);
                    RectF src1 = new RectF(0, 0, layoutParams.width, layoutParams.height);
                    matrix.mapRect(src1);
                    DebugLog.getInstance().log(tag, "平移 转换后。" + src1.toString(), true);
                    //宽度变换
                    float height_h = (float) layoutParams.height / layoutParams.width;
                    float width_v = (float) layoutParams.width / layoutParams.height;
                    DebugLog.getInstance().log(tag, "倍率值=。" + height_h + " " + width_v, true);
                    matrix.postScale(width_v, height_h);
                    RectF src2 = new RectF(0, 0, layoutParams.width, layoutParams.height);
                    matrix.mapRect(src2);
                    DebugLog.getInstance().log(tag, "倍率 转换后。" + src2.toString(), true);
                    textureView.setTransform(matrix);
                    textureView.setLayoutParams(layoutParams);
                    break;
                case 0:
                case 180:
                    //竖屏视频 到 横屏显示
                    int width1 = (int) (Math.min(w, h) * 0.8);
                    // Width and height are swapped when applied, so the box is 486 wide and 864
                    // tall for a 1080 shorter side, drawn with the identity matrix.
                    int height1 = (int) (width1 * 0.5625F);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.width = height1;
                        layoutParams1.height = width1;
                    } else {
                        layoutParams1 = new RelativeLayout.LayoutParams(height1, width1);
                    }
                    String s = String.format("init: %d, %d, %d", videoRotation, videoWidth, videoHeight);
                    Log.i(tag, s);
                    String s5 = String.format("layout size : %d, %d", layoutParams1.width, layoutParams1.height);
                    Log.i(tag, s5);
                    Matrix destMatrix1 = new Matrix();
                    textureView.setTransform(destMatrix1);
                    textureView.setLayoutParams(layoutParams1);
                    break;

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is stretched to the full screen with no decor padding before any content is
        // set.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        // Any exception from the flag and system-bar setup is ignored so the dialog still builds
        // its content; requestWindowFeature has to run before setContentView below.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWindow = getWindow();
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.setStatusBarColor(Color.TRANSPARENT);

            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Immersive sticky flags hide both the status and navigation bars while content lays
            // out beneath them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.
                        SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            dialogWindow.setNavigationBarColor(Color.TRANSPARENT);
            // Cutout mode is applied through a helper only on API 28 and later, where the window
            // cutout attributes are available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams = dialogWindow.getAttributes();
                CompatHelper.enableShortEdgeCutout(layoutParams);
                dialogWindow.setAttributes(layoutParams);
            }
        } catch (Exception e) {

        }

        setContentView(R.layout.layout_dialog_moment_play);
        middleView = findViewById(R.id.view_middle);
        AudioDisplayUtils.getInstance().setupDialogWindow(this);
        textureView = (TextureView) findViewById(R.id.dialog_moment_textureView);

        landscapeLayout = (RelativeLayout) findViewById(R.id.rl_main_landscape);
        RelativeLayout landscapeBottomLayout = (RelativeLayout) findViewById(R.id.rl_landscape_bottom);
        landscapeRephotographView = (TextView) findViewById(R.id.tv_landscape_rephotograph);

        landscapeSaveView = (TextView) findViewById(R.id.tv_landscape_save_video);
        landscapeCloseLayout = (RelativeLayout) findViewById(R.id.rl_lan_close);


        portraitLayout = (RelativeLayout) findViewById(R.id.rl_main_pro);
        portraitCloseLayout = (RelativeLayout) findViewById(R.id.rl_pro_close);
        RelativeLayout portraitBottomLayout = (RelativeLayout) findViewById(R.id.rl_portrait_bottom);
        portraitSaveView = (TextView) findViewById(R.id.tv_portrait_save_video);
        portraitRephotographView = (TextView) findViewById(R.id.tv_portrait_rephotograph);


        // Surface callbacks decide when playback may start and when it stops.
        textureView.setSurfaceTextureListener(this);

        portraitRephotographView.setOnClickListener(this);
        landscapeRephotographView.setOnClickListener(this);
        portraitSaveView.setOnClickListener(this);
        landscapeSaveView.setOnClickListener(this);
        portraitCloseLayout.setOnClickListener(this);
        landscapeCloseLayout.setOnClickListener(this);

        // Starts with the landscape controls, matching the initial layoutRotate of 0.
        switchLayoutVisibility(false);
        AudioDisplayUtils.getInstance().adjustNotchView(this.getContext(), findViewById(R.id.ldmp_v_top));
        // Created once here with this dialog; it is enabled now and again in each onStart, and
        // disabled in onStop.
        orientationListener = new CameraOrientationListener(this, getContext());
        orientationListener.enable();
    }

    @Override
    public void onStart() {
        super.onStart();
        synchronized (SyncLock.class) {
        }
        // The retriever is released in the finally block whether parsing succeeds or not.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            videoFile = new File(videoPath);
            mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());
            String METADATA_KEY_MIMETYPE = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            //视频的码率，单位bps（bits per second）
            String METADATA_BIT_RATE = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            //视频总时长
            String METADATA_KEY_DURATION = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String VIDEO_WIDTH = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String VIDEO_HEIGHT = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String VIDEO_ROTATION = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Integer.parseInt throws on a missing value, so a file without size or rotation
            // metadata lands in the catch and the dialog is hidden.
            videoWidth = Integer.parseInt(VIDEO_WIDTH);
            videoHeight = Integer.parseInt(VIDEO_HEIGHT);
            videoRotation = Integer.parseInt(VIDEO_ROTATION);
            // The first frame is copied into an ARGB_8888 bitmap and blurred as the background; a
            // null frame throws here and takes the same catch path.
            Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime();
            Bitmap.Config config = frameAtTime.getConfig();
            Objects.toString(config);
            Bitmap destBitmap = Bitmap.createBitmap(frameAtTime.getWidth(), frameAtTime.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destBitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(frameAtTime, 0, 0, paint);
            if (destBitmap != null) {
                Objects.toString(destBitmap.getConfig());
                AudioDisplayUtils.getInstance().blurThumbnail(getContext(), destBitmap);
                // Without a listener the blurred image is still made, but the view's background is
                // not shown.
                if (playListener != null) {
                    ((MomentPlayView) playListener.first).backgroundImage.setVisibility(View.VISIBLE);
                    //背景显示相关
                    MomentPlayView playView = (MomentPlayView) playListener.first;
                    playView.backgroundImage.setBackgroundColor(playView.context.getResources().getColor(R.color.color_blur));
                }
            }
            // Sizing depends on the rotation parsed above, so it has to follow the metadata reads.
            updateLayoutSize();
            startPlayback(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above hides the dialog through the listener.
            playListener.hideMomentDialog(this);
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Re-enables the listener that the previous onStop disabled.
        if (null != orientationListener) {
            orientationListener.enable();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        synchronized (SyncLock.class) {
        }
        // The player is released on every stop, so a later onStart prepares a new one from
        // videoPath.
        releasePlayer();
        orientationListener.disable();
    }

    @Override
    public void onClick(View v) {
        // Retake buttons in either layout dismiss through the listener; nothing happens without
        // one.
        if (v.getId() == R.id.tv_landscape_rephotograph || v.getId() == R.id.tv_portrait_rephotograph) {
            if (playListener != null) {
                playListener.dismissMomentDialog(this);
            }
        } else if (v.getId() == R.id.tv_portrait_save_video || v.getId() == R.id.tv_landscape_save_video) {
            if (playListener != null) {
                String s = Objects.toString(((MomentPlayView) playListener.first).patternType);
                synchronized (SyncLock.class) {
                }
                //点击保存时dialog dismiss
                this.dismiss();
                // 关闭播放视图上仍持有的对话框
                MomentPlayView playView = (MomentPlayView) playListener.first;
                MomentPlayDialog heldDialog = playView.momentDialog;
                if (heldDialog != null) {
                    heldDialog.dismiss();
                    playView.momentDialog = null;
                }
                ((MomentPlayView) playListener.first).backgroundImage.setVisibility(View.GONE);
                ((MomentPlayView) playListener.first).pendingStart = true;
                ((MomentPlayView) playListener.first).initDeviceState();
                // Both time-lapse patterns are re-applied as TIME_LAPSE; every other pattern
                // returns to MOMENT.
                MomentPlayView patternView = (MomentPlayView) playListener.first;
                if (patternView.patternType == PatternType.TIME_LAPSE || patternView.patternType == PatternType.TIME_LAPSE_MOVING) {
                    patternView.cleverModeViewListener.applyPattern(PatternType.TIME_LAPSE);
                } else {
                    patternView.cleverModeViewListener.applyPattern(PatternType.MOMENT);
                }
                // A path containing "files" is handed to a background task with action 1; any
                // other path is shown in a toast, passed to the path callback if there is one, and
                // stored as the NEW_THUMBNAIL preference.
                if (((String) playListener.third).contains("files")) {
                    int poolSize = TaskExecutor.poolSize;
                    TaskExecutorHolder.instance.executeOnOthers(new CameraTaskRunnable(playListener, 1));
                } else {
                    ((MomentPlayView) playListener.first).cleverModeViewListener.showToast((String) playListener.third);
                    SavePathListener savePathListener = (SavePathListener) playListener.second;
                    if (null != savePathListener) {
                        ((PathSaveCallback) savePathListener).onPathSelected((String) playListener.third);
                    }
                    AppUtil.setStringPref(((MomentPlayView) playListener.first).context, "NEW_THUMBNAIL", (String) playListener.third);
                }
                MomentPlayView modeView = (MomentPlayView) playListener.first;
                // The smart Hitchcock pattern also asks the listener to show the flash UI.
                if (modeView.patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
                    modeView.cleverModeViewListener.showFlashUi();
                }

            }
        } else if (v.getId() == R.id.rl_pro_close || v.getId() == R.id.rl_lan_close) {
            // Close buttons in either layout hide the dialog through the listener.
            if (playListener != null) {
                playListener.hideMomentDialog(this);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(tag, "onCompletion: 循环");
        // With playCompleted set, resumePlayback starts the player again from its completed state.
        playCompleted = true;
        resumePlayback();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (SyncLock.class) {
        }
        surfaceTexture = surface;
        // An existing player is bound to a new Surface on this texture and started once prepared.
        if (player != null) {
            playerSurface = new Surface(surface);
            player.setSurface(playerSurface);
            if (playerPrepared) {
                player.start();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (SyncLock.class) {
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (SyncLock.class) {
        }
        if (player != null) {
            player.stop();
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture. The
        // player is only stopped here; it is released in onStop.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        // Only a frame whose timestamp is 0 triggers a pause and start of the player; frames with
        // any other timestamp leave it alone.
        if (player != null && surface.getTimestamp() == 0) {
            synchronized (SyncLock.class) {
            }
            player.pause();
            player.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If no surface has arrived yet, starting is left to onSurfaceTextureAvailable.
        playerPrepared = true;
        if (null != surfaceTexture) {
            resumePlayback();
        }
    }
}
