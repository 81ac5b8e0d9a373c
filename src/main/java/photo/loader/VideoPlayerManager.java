/*
 * Owns one shared MediaPlayer for the video players and turns its callbacks into work on two
 * threads. Player callbacks are posted as PlayerActionTask, PlayerTask or DeferredAction runnables
 * to mainHandler, which is bound to the looper of the thread that built the manager; those
 * runnables act on the current JCVideoPlayer. Messages go to workHandler on a dedicated
 * HandlerThread. The first SurfaceTexture that becomes available is kept statically and
 * re-attached to the shared texture view afterwards. On prepare, videos of 80 fps or more are
 * slowed down before starting.
 */
package photo.loader;

import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.TextureView;

import androidx.core.view.DelayedMessageHandler;

import app.core2.DeferredAction;
import debug.DebugLog;
import app.di.NtpTimeBase;
import app.work.SwitchTask;

import com.velronor.moudle.video.player.JCResizeTextureView;
import com.velronor.moudle.video.player.JCVideoPlayer;

public final class VideoPlayerManager implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set by onVideoSizeChanged; 0 means unknown and makes PlayerActionTask pass a null size.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int bufferPercent = 0;
    /**
     * While this is empty, onPrepared starts playback without reading the frame rate.
     */
    public String sourceUrl = "";
    /**
     * Index into a player's url map that players set up from this manager start at; 0 is the
     * first url.
     */
    public int playState = 0;
    /** Page of a video pager whose video is to play; VideoPagerAdapter.playCurrent starts it. */
    public int currentPosition = 0;
    /** Path of the video at currentPosition; empty while no page is chosen. */
    public String currentPath = "";

    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile VideoPlayerManager videoPlayerManager;
    public static String sharedUrlKey;
    public static SurfaceTexture surfaceTexture;
    public final DelayedMessageHandler workHandler;
    /**
     * Created without a looper argument, so it runs on the looper of the thread calling the
     * constructor, and that thread must have one.
     */
    public final Handler mainHandler;
    public static JCResizeTextureView textureView;

    public VideoPlayerManager() {
        HandlerThread handlerThread = new HandlerThread("JieCaoVideoPlayer");
        handlerThread.start();
        workHandler = new DelayedMessageHandler(this, handlerThread.getLooper(), 24);
        mainHandler = new Handler();
    }

    /**
     * The player that owns the shared MediaPlayer, or null while none plays.
     */
    public static JCVideoPlayer getCurrentPlayer() {
        return JCVideoPlayer.currentPlayer;
    }

    public static VideoPlayerManager getInstance() {
        if (videoPlayerManager == null) {
            synchronized (VideoPlayerManager.class) {
                if (videoPlayerManager == null) {
                    videoPlayerManager = new VideoPlayerManager();
                }
            }
        }
        return videoPlayerManager;
    }

    /**
     * Returns the frame rate of the first video track that declares one, scanning tracks in order.
     * A source with no such track, or one that fails to open, keeps the default of 24. Both catch
     * blocks fall through, so the extractor is released after the scan either way.
     */
    public static int getFrameRate(String videoPath) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        int frameRate = 24;
        try {
            mediaExtractor.setDataSource(videoPath);
            int trackCount = mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; ++i) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                        trackFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        trackFormat.getInteger(MediaFormat.KEY_WIDTH);
                        DebugLog.log();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure keeps the frame rate found so far
        }
        mediaExtractor.release();
        return frameRate;
    }


    public final void sendStartMessage() {
        Message message = new Message();
        message.what = 2;
        workHandler.sendMessage(message);
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int updateArg) {
        mainHandler.post(new DeferredAction(updateArg, 7, this));
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mainHandler.post(new PlayerActionTask(1));
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int inputWhat, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        mainHandler.post(new PlayerTask(this, inputWhat, extra, 0));
        return true;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int inputWhat, int extra) {
        mainHandler.post(new PlayerTask(this, inputWhat, extra, 1));
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        DebugLog.log();
        int length = this.sourceUrl.length();
        Handler handler = mainHandler;
        if (length > 0) {
            String str = sourceUrl;
            handler.post(new SwitchTask(10, this, str));
            int frameRate = getFrameRate(sourceUrl);
            DebugLog.log();
            if (frameRate < 80) {
                this.mediaPlayer.start();
            } else {
                // If setting the speed fails, the exception is printed and playback still starts
                // at the old speed.
                try {
                    PlaybackParams playbackParams = new PlaybackParams();
                    mediaPlayer.getPlaybackParams().getSpeed();
                    DebugLog.log();
                    // high frame rate videos are slowed down
                    playbackParams.setSpeed(3000 / frameRate / 1.0f * 0.01f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    DebugLog.log();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                this.mediaPlayer.start();
            }
        } else {
            this.mediaPlayer.start();
        }
        // Posted on every path after start is called.
        handler.post(new PlayerActionTask(0));
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        mainHandler.post(new PlayerActionTask(2));
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DebugLog.log();
        NtpTimeBase.getCurrentPlayer().hashCode();
        // A current player must exist, or the lookup above throws NullPointerException. Only the
        // first available texture is kept, and messages with what 2 and then 0 go to the work
        // thread. Later calls set the kept texture on the static textureView instead.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            sendStartMessage();
            Message message = new Message();
            message.what = 0;
            workHandler.sendMessage(message);
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Under TextureView's contract, returning false tells the view not to release the texture.
        // Once a texture is kept here this returns false, so the kept texture outlives its view.
        return surfaceTexture == null;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        DebugLog.log();
        NtpTimeBase.getCurrentPlayer().hashCode();
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The size is stored before posting, so PlayerActionTask reads the new values.
        this.videoWidth = width;
        this.videoHeight = height;
        this.mainHandler.post(new PlayerActionTask(3));
    }
}
