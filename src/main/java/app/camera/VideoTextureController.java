/*
 * Plays a video, named by an asset name or a file path, into a MyTextureView's SurfaceTexture
 * through a MediaPlayer. loadVideo and playVideo check the path, copy size and rotation from the
 * ResultVideo, size the view, set the texture buffer to the video size and apply a rotation
 * matrix. startPlayback then resets the player, sets its data source and surface, and prepares it
 * asynchronously. onPrepared sets the volume, starts playback and fills the listener's progress
 * UI, and onCompletion starts the player again so the video loops. surfaceTexture is read here but
 * set by other code, and most steps are skipped until it is set.
 */
package app.camera;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import debug.DebugLog;
import com.calvetec.hohempro.baselib.utils.TimeUtils;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.velronor.moudle.camera.view.MyTextureView;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.view.PubBootVideoRelayout;

import java.io.File;
import java.util.Objects;

public final class VideoTextureController implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
    /**
     * Current view size in pixels. applyVideoLayout writes the chosen layout back here, and the
     * playback paths pass it to the view and to computeMatrix.
     */
    public int viewWidth = 1280;  // TextureView 的宽度
    public int viewHeight = 720; // TextureView 的高度
    public final Context context;
    public boolean soundEnabled;
    public final MyTextureView textureView;
    /**
     * Monitor that startPlayback waits on when it has no surface; the wait lasts until another
     * thread calls notify on this object.
     */
    public final Object lock = new Object();
    public MediaPlayer mediaPlayer;
    public SurfaceTexture surfaceTexture;
    public VideoPlayerListener listener;
    /**
     * Video rotation in degrees, copied from ResultVideo.getOrientation and read by computeMatrix.
     */
    public int rotation;
    public Size videoSize;
    /**
     * Surface that wraps the current SurfaceTexture for the player. The previous one is released
     * whenever a new one is made, and again in releasePlayer.
     */
    private Surface playerSurface;

    public VideoTextureController(MyTextureView textureView, Context context) {
        this.textureView = textureView;
        this.context = context;
        AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        AudioDisplayUtils.getInstance().getDisplayHeight(context);
    }

    /**
     * 计算矩阵
     *
     * @param viewSize 显示宽高
     * @param videoSize 视频宽高
     * @return Matrix，无旋转时为 null
     */
    public final Matrix computeMatrix(Size viewSize, Size videoSize) {
        DebugLog.getInstance();
        Matrix matrix = null;
        boolean isCenterCropMatrix = false;
        String msg1 = "获取矩阵  : %s, %s";
        msg1 = String.format(msg1, this.rotation, " isCenterCropMatrix : " + isCenterCropMatrix);
        DebugLog.getInstance();
        String msg2 = "getMatrix: %s, %s";
        msg2 = String.format(msg2, viewSize.toString(), videoSize.toString());
        DebugLog.getInstance();
        msg2 = String.format("getMatrix: %s, %s", viewSize.toString(), videoSize.toString());
        // Every nonzero rotation is turned back by its own angle; 90 and 270 also swap the axes.
        if (rotation != 0) {
            matrix = new Matrix();//矩阵
            // Example: a 1920 by 1080 video at rotation 90 gives scaleX 1.78 and scaleY 0.5625.
            // Both are applied about the view centre after the rotation. Rotation 180 only
            // rotates, and rotation 0 returns null.
            float scaleX = videoSize.getWidth() / (float) videoSize.getHeight();
            float scaleY = videoSize.getHeight() / (float) videoSize.getWidth();
            DebugLog.getInstance();
            String test1 = "getMatrix: %f, %f";
            test1 = String.format(test1, scaleX, scaleY);
            matrix.postRotate(-rotation, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);
            if (rotation % 180 != 0) {
                matrix.postScale(scaleX, scaleY, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);
            }
        }
        return matrix;
    }

    public final void updateVideoSize(ResultVideo result) {
        int displayW = (int) (AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(textureView.getContext()) * 0.6);
        // Stores the video's size and rotation for the later buffer size and matrix, then asks the
        // view to lay out again.
        videoSize = new Size(result.getWidth(), result.getHeight());
        rotation = result.getOrientation();
        int newHeight = displayW * viewHeight / viewWidth;
        textureView.requestLayout();
    }

    public final void setBufferSize(int width, int height) {
        // This locks on this, and the lock is reentrant, so the call from inside
        // applyVideoLayout's synchronized block does not block. With no SurfaceTexture yet, the
        // call does nothing.
        synchronized (this) {
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(width, height);
            }
        }
    }
    public final void applyVideoLayout(boolean isVideoPlaying, ResultVideo result) {
        // A null result returns before any field changes.
        if (result == null) {
            DebugLog.getInstance();
            return;
        }
        updateVideoSize(result);
        int orientation = result.getOrientation();
        DebugLog.getInstance();
        DebugLog.getInstance();
        Size layoutTarget;
        if (orientation == 90) {
            if (isVideoPlaying) {
                //视频全屏显示，宽= viewWidth， 高 = viewHeight
                layoutTarget = new Size((int) (viewWidth * 1f), (int) (viewHeight * 1f));
            } else {
                layoutTarget = new Size((int) (viewWidth * 1f), (int) (viewHeight * 1f));
            }
        } else {
            if (isVideoPlaying) {
                //视频全屏显示，宽= viewWidth， 高 = viewHeight
                layoutTarget = new Size((int) (viewWidth * 1f), (int) (viewHeight * 1f));
                DebugLog.getInstance();
            } else {
                layoutTarget = new Size((int) (viewWidth * 1f), (int) (viewWidth * 9 / 16 * 1f));
                layoutTarget = new Size((int) (viewWidth * 1f), (int) (viewHeight * 1f));
                DebugLog.getInstance();
            }
        }
        Size newSize = layoutTarget;
        DebugLog.getInstance();
        String msg1 = newSize.toString();
        DebugLog.getInstance();
        // The chosen size becomes the view size used by later playback calls.
        viewWidth = newSize.getWidth();
        viewHeight = newSize.getHeight();
        synchronized (this) {
            // The view size, buffer size and transform are applied only when both the video size
            // and the texture exist. Otherwise only the fields change.
            if (videoSize != null && surfaceTexture != null) {
                Point size = new Point(viewWidth, viewHeight);
                textureView.setVideoSize(size);
                textureView.requestLayout();
                setBufferSize(videoSize.getWidth(), videoSize.getHeight());
                DebugLog.getInstance();
                String msg2 = videoSize.toString();
                // The transform takes the chosen layout size as the view size, so the rotation
                // pivot is the centre of that size.
                textureView.setTransform(computeMatrix(newSize, videoSize));
            }
        }
    }
    public final void loadVideo(ResultVideo result) {
        if (result == null) {
            return;
        }
        String path = result.getPath();
        boolean p1 = (!TextUtils.isEmpty(path));
        // A path that does not start with the separator counts as an asset name and is not checked
        // on disk, while an absolute path must exist. For example, intro.mp4 passes at once, but
        // an absolute path to a deleted file goes to the else branch and is only logged.
        boolean p2 = p1 && (!path.startsWith(File.separator) || new File(path).exists());
        if (p1 && p2) {
            updateVideoSize(result);
            DebugLog.getInstance().log("videoPlayLog", "  readVideoInfo......", true);
            Size video = new Size(viewWidth, viewHeight);
            Point size = new Point(viewWidth, viewHeight);
            textureView.setVideoSize(size);
            textureView.requestLayout();
            // Without a texture, the view size has already been set but the buffer, transform and
            // playback are skipped.
            if (surfaceTexture == null) {
                DebugLog.getInstance().log("videoPlayLog","  surfaceTexture is null", true);
                return;
            }
            setBufferSize(videoSize.getWidth(), videoSize.getHeight());
            textureView.setTransform(computeMatrix(video, videoSize));
            startPlayback(surfaceTexture, result.getPath());
        } else {
            DebugLog.getInstance().log("videoPlayLog","  文件不存在 ：URL :"+result.getPath(), true);
        }
    }

    public final void startPlayback(SurfaceTexture surface, String url) {
        synchronized (lock) {
            // With no surface, the thread waits on lock with no timeout. An interrupt is printed
            // and the method carries on.
            if (surface == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to the idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            mediaPlayer.reset();
            if (!TextUtils.isEmpty(url)) {
                // Relative names are opened from the app's assets, and absolute paths are passed
                // to the player unchanged.
                if (url != null && !url.startsWith(File.separator)) {
                    AssetFileDescriptor fdx = context.getAssets().openFd(url);
                    try {
                        // A negative declared length means the asset's length is unknown, so the
                        // whole descriptor is played. Otherwise only the asset's offset and length
                        // within the shared descriptor are played.
                        if (fdx.getDeclaredLength() < 0) {
                            mediaPlayer.setDataSource(fdx.getFileDescriptor());
                        } else {
                            mediaPlayer.setDataSource(fdx.getFileDescriptor(),
                                    fdx.getStartOffset(), fdx.getDeclaredLength());
                        }
                    } finally {
                        // The descriptor can be closed once setDataSource returns, because
                        // MediaPlayer keeps its own reference to it.
                        fdx.close();
                    }
                } else {
                    mediaPlayer.setDataSource(url);
                }
            }
            // The old Surface is released before the texture is wrapped again, so the player holds
            // only one Surface at a time.
            if (playerSurface != null) {
                playerSurface.release();
            }
            Surface sur = new Surface(surface);
            playerSurface = sur;
            mediaPlayer.setSurface(sur);
            // Preparation runs in the background, and playback starts only when onPrepared fires.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            DebugLog.getInstance();
            e.getMessage();
        }
    }

    /**
     * 播放视频
     */
    public final void playVideo(ResultVideo result) {
        // A null result or an empty path returns at once.
        if (result == null || TextUtils.isEmpty(result.getPath())) {
            DebugLog.getInstance();
            Objects.toString(result);
            return;
        }
        DebugLog.getInstance();
        // Unlike loadVideo, this path holds the monitor on this for the whole setup and checks for
        // a texture before touching the view, so nothing changes when there is none.
        synchronized (this) {

            String path = result.getPath();
            boolean p1 = (!TextUtils.isEmpty(path));
            boolean p2 = p1 && (!path.startsWith(File.separator) || new File(path).exists());
            if (p1 && p2) {
                if (surfaceTexture == null) {
                    DebugLog.getInstance();
                    return;
                }
                updateVideoSize(result);
                // The current view size serves as the view size for the transform, and the buffer
                // takes the video's own size.
                Size video = new Size(viewWidth, viewHeight);
                Point size = new Point(viewWidth, viewHeight);
                textureView.setVideoSize(size);
                textureView.requestLayout();

                setBufferSize(videoSize.getWidth(), videoSize.getHeight());
                textureView.setTransform(computeMatrix(video, videoSize));
                startPlayback(surfaceTexture, result.getPath());
            } else {
                DebugLog.getInstance();
            }
        }
    }

    public final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                DebugLog.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even when release throws, so the next startPlayback builds a new
        // player.
        mediaPlayer = null;
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Starting again on completion makes playback loop while a texture exists. The listener's
        // time text and seek bar are then set from the player's current position.
        if (surfaceTexture != null) {
            DebugLog.getInstance();
            mediaPlayer.start();
        }
        VideoPlayerListener video = listener;
        if (video != null) {
            // The listener is cast to PubBootVideoRelayout, so any other VideoPlayerListener type
            // throws ClassCastException here.
            PubBootVideoRelayout relayout = (PubBootVideoRelayout) video;
            String time = TimeUtils.formatTime(mp.getCurrentPosition());
            relayout.timeText.setText(time);
            relayout.seekBar.setProgress(mp.getCurrentPosition());
        }
    }

    /**
     * 通过onPrepared播放
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        //播放
        if (soundEnabled) {
            // The volume follows the music stream level as a fraction from 0 to 1: level 6 of 15
            // sets 0.4 on both channels. With sound off, the player is muted.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            player.setVolume(streamVolume, streamVolume);
        } else {
            player.setVolume(0, 0);
        }
        DebugLog.getInstance();
        // This starts the player held in the field, not the callback argument, so the two must be
        // the same player.
        mediaPlayer.start();
        VideoPlayerListener video = listener;
        if (video != null) {
            PubBootVideoRelayout relayout = (PubBootVideoRelayout) video;
            // The progress UI is set up only when the layout has a player. The progress
            // max and the total time both use the duration in milliseconds.
            if (relayout.player != null) {
                relayout.seekBar.setMax(player.getDuration());
                String time = TimeUtils.formatTime(player.getDuration());
                relayout.durationText.setText(time);
                DebugLog.getInstance();
                player.getDuration();
                relayout.handler.sendEmptyMessage(relayout.msgRefresh);
                relayout.playButton.setImageResource(2131231569);
                relayout.actionButton.setImageResource(2131231569);
            }
        }
    }
}
