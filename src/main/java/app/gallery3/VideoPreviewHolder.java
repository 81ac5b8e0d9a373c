/*
 * Plays one gallery video on a TextureView inside a RecyclerView item, with a seek bar, a play
 * button and position text. The player follows the surface. When the texture becomes available, a
 * MediaPlayer is set up with videoPath, size and listeners. play() asks for asynchronous
 * preparation once and calls start() only while isPrepared is true. When the texture is destroyed,
 * the player and its Surface are released. Each new frame refreshes the seek bar and clock while
 * shouldPlay holds. These callbacks and play/pause share player state under the holder's monitor,
 * and videoPath and the video size must be set before the surface appears.
 */
package app.gallery3;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.ClickDispatcher;
import app.camera.sound.CompletionListener;
import app.dragselect.ItemClickListener;
import app.dragselect.ItemSelectionCallback;
import app.gallery2.ImageRecycler;
import app.video.VideoPreparedListener;

import com.velronor.moudle.camera.view.ErrorListener;
import com.velronor.moudle.photo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class VideoPreviewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    /**
     * MIME types of video codecs, filled once by the static block below into a raw, mutable list
     * shared by all instances.
     */
    public static final ArrayList SUPPORTED_MIME_TYPES = new ArrayList();

    static {
        SUPPORTED_MIME_TYPES.add("video/avc");
        SUPPORTED_MIME_TYPES.add("video/3gpp");
        SUPPORTED_MIME_TYPES.add("video/hevc");
        SUPPORTED_MIME_TYPES.add("video/raw");
        SUPPORTED_MIME_TYPES.add("video/mp4v-es");
        SUPPORTED_MIME_TYPES.add("video/mpeg2");
    }

    public final TextureView previewTexture;
    public final ImageView previewImage;
    public final SeekBar seekBar;
    public final ImageView playButton;
    public final TextView positionText;
    public final TextView durationText;

    public MediaPlayer mediaPlayer;
    private Surface playerSurface;
    public String videoPath;
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public float frameRate;
    /**
     * shouldPlay records the last play() or pause() request, and frame updates reset the progress
     * display whenever it is false.
     */
    public boolean shouldPlay = false;
    /**
     * prepareRequested keeps prepareAsync from being called a second time while preparation runs,
     * and isPrepared gates start() and stop(); releasePlayer clears both.
     */
    public boolean prepareRequested = false;
    public boolean isPrepared = false;
    public boolean isTrackingTouch;
    public ItemClickListener itemClickListener;
    public ItemSelectionCallback itemSelectListener;

    public VideoPreviewHolder(View itemView) {
        super(itemView);

        previewTexture = itemView.findViewById(R.id.item_gallery_video_preview_ttv);
        previewImage = itemView.findViewById(R.id.item_gallery_video_preview_iv_preview);
        seekBar = itemView.findViewById(R.id.item_gallery_video_preview_sb_process);
        seekBar.setOnSeekBarChangeListener(this);

        playButton = itemView.findViewById(R.id.item_gallery_video_preview_iv_play);
        ImageView fullscreenButton = itemView.findViewById(R.id.item_gallery_video_preview_iv_full);
        positionText = itemView.findViewById(R.id.item_gallery_video_preview_tv_position);
        durationText = itemView.findViewById(R.id.item_gallery_video_preview_tv_duration);

        playButton.setOnClickListener(new ClickDispatcher(this, 17));

        itemView.setOnClickListener(this);
    }

    /**
     * Synchronized with play, pause and player setup. stop() runs only on a prepared player, since
     * MediaPlayer does not allow stop() before preparation, and the Surface is released after the
     * player drawing into it.
     */
    public final synchronized void releasePlayer() {
        Log.d("VideoPreviewHolder", "releasePlayer: " + Thread.currentThread() + ", videoPath = " + videoPath);
        if (null != mediaPlayer) {
            if (isPrepared) {
                mediaPlayer.stop();
            }
            isPrepared = false;
            prepareRequested = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != playerSurface) {
            playerSurface.release();
            playerSurface = null;
        }
        shouldPlay = false;
    }

    /**
     * Starts a prepared player, or before preparation issues prepareAsync just once; exceptions
     * are printed and swallowed. The play button is hidden even with no player, while shouldPlay
     * is set only when one exists.
     */
    public final synchronized void play() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                try {
                    if (isPrepared) {
                        mediaPlayer.start();
                    } else if (!prepareRequested) {
                        mediaPlayer.prepareAsync();
                        prepareRequested = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            shouldPlay = true;
        }
        playButton.setVisibility(View.GONE);
    }

    /**
     * Pauses only a playing player, but always clears shouldPlay and shows the play button, so it
     * also works with a stopped or missing player.
     */
    public final synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        shouldPlay = false;
        playButton.setVisibility(View.VISIBLE);
    }

    public final void resetProgress() {
        Log.d("VideoPreviewHolder", "resetProgress: " + Thread.currentThread() + ", videoPath = " + videoPath);
        seekBar.setProgress(0);
        positionText.setText("00:00");
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, this.itemView, getAdapterPosition());
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("VideoPreviewHolder", String.format("onProgressChanged: %d, %b, %d - " + mediaPlayer, progress, fromUser, seekBar.getMax()));
        // Programmatic updates, such as the per-frame ones from onSurfaceTextureUpdated, are
        // ignored so they never trigger a seek.
        if (!fromUser) {
            return;
        }
        if (mediaPlayer == null) {
            seekBar.setProgress(0);
            return;
        }
        mediaPlayer.getDuration();
        int duration = mediaPlayer.getDuration();
        // Maps the thumb to milliseconds: with max 1000, progress 250 and a duration of 8000 ms,
        // it seeks to 250 / 1000 * 8000 = 2000 ms.
        mediaPlayer.seekTo((int) (progress / (float) seekBar.getMax() * (float) duration));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing on drag start and calling play() on release means playback resumes after any
        // drag, even one started while paused.
        isTrackingTouch = true;
        pause();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = false;
        play();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("VideoPreviewHolder", String.format("onSurfaceTextureAvailable: %d -> %d, %d, " + surface, getAdapterPosition(), width, height));

        if (this.previewImage != null) {
            this.previewImage.setVisibility(View.VISIBLE);
        }
        this.resetProgress();
        if (seekBar != null) {
            seekBar.setVisibility(View.INVISIBLE);
        }

        synchronized (VideoPreviewHolder.this) {

            Log.d("VideoPreviewHolder", "initPlayer: " + Thread.currentThread() + ", videoPath = " + videoPath);

            if (null == videoPath) {
                Log.e("VideoPreviewHolder", "initPlayer: video path is null");
                return;
            }

            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
            }

            // If setDataSource fails, the player stays created but gets no surface or listeners,
            // and setup stops here.
            try {
                mediaPlayer.setDataSource(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Sets the texture's buffer to the video's width and height instead of the view's
            // size, before a Surface is made from it.
            previewTexture.getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
            playerSurface = new Surface(previewTexture.getSurfaceTexture());
            mediaPlayer.setSurface(playerSurface);
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, 1));
            mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
            // High frame rate clips are slowed down to 30 fps playback
            if (frameRate > 65) {
                // For example, a 120 fps clip gets speed 30 / 120 = 0.25 and plays at quarter
                // speed, while a 60 fps clip stays at normal speed.
                PlaybackParams playbackParams = new PlaybackParams();
                playbackParams.setSpeed(30 / frameRate);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
            mediaPlayer.setOnCompletionListener(new CompletionListener(this, 1));
            mediaPlayer.setOnErrorListener(new ErrorListener(this, 1));
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("VideoPreviewHolder", String.format("onSurfaceTextureDestroyed: %d -> " + surface, getAdapterPosition()));
        this.releasePlayer();
        playButton.setVisibility(View.VISIBLE);
        this.resetProgress();
        if (seekBar != null) {
            seekBar.setVisibility(View.INVISIBLE);
        }
        // true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("VideoPreviewHolder", String.format("onSurfaceTextureSizeChanged: %d -> %d, %d, " + surface, getAdapterPosition(), width, height));
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called for each new frame; while the user drags, the thumb position belongs to the drag,
        // so nothing is written.
        if (isTrackingTouch) {
            return;
        }
        synchronized (VideoPreviewHolder.this) {
            Log.d("VideoPreviewHolder", "updateProgress: ");
            if (mediaPlayer == null || !shouldPlay) {
                this.resetProgress();
                return;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            float progress = currentPosition / (float) mediaPlayer.getDuration();
            // Progress is written on a 0 to 1000 scale: at 4500 ms of 9000 ms the ratio is 0.5,
            // giving 500.
            seekBar.setProgress((int) (1000 * progress));
            Size previewSize = ImageRecycler.previewSize;
            // The clock shows whole minutes and seconds, truncated: 125000 ms gives 125 s, shown
            // as 02:05. Minutes never wrap into hours, so 3725 s shows as 62:05.
            long seconds = currentPosition / 1000;
            long minutes = (int) (seconds / 60L);
            long remainingSeconds = (int) (seconds % 60L);
            positionText.setText(String.format(Locale.US, "%02d:%02d", minutes, remainingSeconds));
        }
    }
}
