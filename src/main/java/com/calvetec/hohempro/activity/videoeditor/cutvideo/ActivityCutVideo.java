/*
 * Lets the user choose a fixed-length segment of a video. onCreate reads the video state and
 * selection length from SharedObjectCache, builds an ExoPlayer for the file, attaches helper
 * listeners to the timeline scroll, seek bar and buttons, and starts a background thread that
 * extracts thumbnail frames. Those frames reach the UI through showFrame, which posts a
 * ShowFrameRunnable to the main thread. seekToProgress maps a progress value onto the video, seeks
 * the player and moves the clip window [clipStartTime, clipEndTime]. updateTimeline redraws the
 * played part of that window inside segmentContainer. onSaveInstanceState writes the cache entries
 * back, and onDestroy unregisters from EventBus and releases the player.
 */
package com.calvetec.hohempro.activity.videoeditor.cutvideo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TimelineTouchListener;

import app.camera2.ProgressSeekListener;
import app.common2.CommonUtils;
import app.cutvideo.CutVideoClickListener;
import app.cutvideo.CutVideoLayoutTask;
import app.cutvideo.CutVideoScrollListener;
import app.cutvideo.FrameExtractTask;
import app.device.ProgressDialog;
import app.event.ECmdFinish;
import app.event.EProgressCutVideo;
import app.gesture.ShowFrameRunnable;
import app.mediapicker.CutVideoState;
import com.calvetec.hohempro.baselib.utils.TimeUtils;
import signal.CancelSignal;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.Cue;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.velronor.moment.takesame.ExoPlayerEventListener;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.baselib.utils.SharedObjectCache;
import com.calvetec.hohempro.baselib.view.CustomBar;
import com.calvetec.hohempro.baselib.view.FButton;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import com.google.android.exoplayer2.video.VideoSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.android.exoplayer2.text.CueGroup;

public class ActivityCutVideo extends AppCompatActivity implements Player.Listener {
    public static final int DEFAULT_OFFSET = 0;
    public TextView currentTimeText;
    public ExoPlayer player;
    /**
     * Holds a dp value until onCreate converts it to pixels with dpToPx, so it is only a pixel
     * width after that call; baseHeightPx below works the same way.
     */
    public int baseWidthPx = 76;
    public int baseHeightPx = 57;
    public int frameWidth;
    public TextView totalTimeText;
    public StyledPlayerView playerView;
    public View readyView;
    public CutVideoState mediaInfo;
    public int trackWidth;
    /**
     * Video length in milliseconds, read in onCreate; it is the upper bound for clipEndTime in
     * seekToProgress.
     */
    public int maxTime;
    /**
     * Used as the length of the selection rather than a position: clipEndTime is always set to
     * clipStartTime plus this value, capped at maxTime.
     */
    public int startTime;
    public int clipStartTime;
    public int clipEndTime;
    public ImageView coverImage;
    public ArrayList frames;
    public FButton cutButton;
    public TextView durationText;
    public int pendingSeekCount = 0;
    public LinearLayout trackLayout;
    public MyHoScrollView timelineScroll;
    public LinearLayout segmentContainer;
    public int progressMax;
    public SeekBar seekBar;
    public Timer progressTimer;
    public boolean isSeeking = false;
    public ActivityCutVideo thisActivity;
    public int pendingIndex;
    /**
     * Shared lock in showFrame, which may be called from the frame extraction thread as well as
     * the main thread.
     */
    public final Object frameLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video);
        // Must match the unregister call in onDestroy so the bus does not keep this activity after
        // it is gone.
        EventBus.getDefault().register(this);
        thisActivity = this;
        // These keys are the same ones onSaveInstanceState writes, so a recreated activity reads
        // back the same video and selection length.
        mediaInfo = (CutVideoState) SharedObjectCache.take("KEY2");
        startTime = (int) SharedObjectCache.take("KEY2_1");
        this.maxTime = CommonUtils.getVideoDurationMillis(mediaInfo.path);

        trackLayout = findViewById(R.id.llCutTrack);
        timelineScroll = findViewById(R.id.scrollTimeline);
        segmentContainer = findViewById(R.id.segmentContainer);
        readyView = findViewById(R.id.tvCutReady);
        TextView labelText = findViewById(2131361967);
        durationText = findViewById(R.id.tvSelectDuration);
        TextView hintText = findViewById(2131361966);


        timelineScroll.setHorizontalScrollBarEnabled(false);
        cutButton = findViewById(R.id.btnCompose);
        readyView.post(new CutVideoLayoutTask(this, 1));

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        CustomBar customBar = findViewById(R.id.mBar);
        customBar.setCenterImageVisibility(false);
        customBar.setCenterTextVisibility(true);
        customBar.setRightImageVisibility(true);
        customBar.setCenterText(getString(2131951733));
        customBar.setOnLeftImageClickListener(new CameraActionDispatcher(this, 27));
        customBar.setOnRightImageClickListener(new DataHost(this, 3));
        customBar.setRightImageVisibility(false);

        cutButton.setOnClickListener(new CutVideoClickListener(this, 1));
        coverImage = findViewById(R.id.ivCutCover);
        seekBar = findViewById(R.id.sbVideoTime);
        playerView = findViewById(R.id.pvCutVideo);
        totalTimeText = findViewById(R.id.tvTotalDuration);
        currentTimeText = findViewById(R.id.currentTime);

        // The seconds value is scaled by 1000, so the seek bar maximum is a whole number of
        // seconds in milliseconds (a 12-second result gives 12000); seekToProgress later sets the
        // progress in the same millisecond unit.
        int totalVideoTime = CommonUtils.getVideoDurationSeconds(mediaInfo.path) * 1000;
        seekBar.setMax(totalVideoTime);
        seekBar.setClickable(false);
        totalTimeText.setText(CommonUtils.formatDuration(totalVideoTime));

        CutVideoScrollListener cutVideoScrollListener = new CutVideoScrollListener(this);
        timelineScroll.setOnScrollChangeListener(cutVideoScrollListener);

        TimelineTouchListener videoDragListener = new TimelineTouchListener(this, 2);

        timelineScroll.setOnTouchListener(videoDragListener);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 3));

        player = new ExoPlayer.Builder(this).build();

        // The activity registers itself as a player listener through the Player.Listener interface it
        // implements.
        player.addListener(this);


        playerView.setPlayer(player);
        MediaItem item = MediaItem.fromUri(mediaInfo.path);
        player.setMediaItem(item);
        player.prepare();

        playerView.setOnClickListener(new CutVideoClickListener(this, 0));

        ExoPlayerEventListener exoPlayerEventListener = new ExoPlayerEventListener(this, 2);
        player.addListener(exoPlayerEventListener);

        // The initial selection starts at the beginning of the video and spans startTime
        // milliseconds.
        clipStartTime = 0;
        clipEndTime = this.startTime;

        this.frames = new ArrayList();

        baseWidthPx = CommonUtils.dpToPx(thisActivity, baseWidthPx);
        baseHeightPx = CommonUtils.dpToPx(thisActivity, baseHeightPx);

        frameWidth = CommonUtils.dpToPx(thisActivity, 72);
        // Called before any frame has been extracted, with a null bitmap and the 72 dp frame
        // width.
        showFrame(null, this.frameWidth, baseHeightPx);

        CancelSignal cancellationSignal = new CancelSignal(thisActivity, 1);
        String url = mediaInfo.path;
        ServiceCallbackAdapter extractCallback = new ServiceCallbackAdapter(this, 2);
        int totalVideoTime2 = CommonUtils.getVideoDurationSeconds(url) * 1000;
        // Integer division runs first, so the step is duration/7 rounded down, then scaled by 1000
        // like the total passed below; a 14000 ms video gives an interval of 2,000,000 and a total
        // of 14,000,000.
        int interval = totalVideoTime2 / 7 * 1000;
        FrameExtractTask task = new FrameExtractTask(cancellationSignal, url, totalVideoTime2 * 1000L, interval, extractCallback);
        // Extraction runs off the main thread; results come back through the callback object and
        // showFrame's posting to the UI thread.
        new Thread(task).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onECmdFinish(ECmdFinish event) {
    }

    public final void showFrame(Bitmap temp, int width, int height) {
        // The lock guards only the creation and posting of the runnable; the drawing happens later
        // on the UI thread.
        synchronized (frameLock) {
            ShowFrameRunnable showFrameRunnable = new ShowFrameRunnable(width, height, temp, this);
            runOnUiThread(showFrameRunnable);
        }
    }

    /**
     * Reads the player position on the calling thread and rebuilds the views, so it needs the main
     * thread.
     */
    public final void updateTimeline() {
        // 1. 获取当前播放时间
        long current = player.getCurrentPosition();

        // 更新上边界时间
        currentTimeText.setText(TimeUtils.formatTime((int) current));


        // 2. 计算当前播放位置相对于截取区间的偏移
        int clipDuration = clipEndTime - clipStartTime;

        // Worked example: window 5000 to 15000 ms, position 9000 ms and trackWidth 500 give offset
        // 4000, ratio 0.4 and a played bar 200 px wide.
        long offset = current - clipStartTime;
        if (offset < 0) offset = 0;
        if (offset > clipDuration) offset = clipDuration; // 不能超过截取结束时间

        // 3. 当前播放进度占 clipDuration 的比例
        float ratio = offset * 1.0f / clipDuration;

        // 4. 已播放宽度 (像素)
        int playedPx = (int) (trackWidth * ratio);

        // 5. 清空 segmentContainer 并重新设置已播放段宽度
        segmentContainer.removeAllViews();

        View playedView = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(playedPx, baseHeightPx);
        lp.gravity = Gravity.CENTER_VERTICAL;
        playedView.setLayoutParams(lp);
        segmentContainer.addView(playedView);

        // 竖条
        View line = new View(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this, 2), baseHeightPx);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(lp2);
        line.setBackgroundColor(getColor(R.color.blue_003cff));
        segmentContainer.addView(line);
    }

    public final void seekToProgress(int progress, boolean fromUser) {
        // Drops user-driven calls once a seek has been flagged; calls with fromUser false still go
        // through.
        if (isSeeking && fromUser) {
            return;
        }
        isSeeking = true;

        if (progress < 0) progress = 0;
        if (progress > progressMax) progress = progressMax;

        // 按比例换算到视频时间
        int seekTime = (int) (progress * 1.0f / progressMax * (maxTime - startTime));

        // 真正 seek
        player.seekTo(seekTime);

        // 更新 clipStartTime
        clipStartTime = seekTime;

        // 边界处理
        clipEndTime = clipStartTime + startTime;
        // The cap shortens the window when the start is close to the end of the video.
        if (clipEndTime > maxTime) {
            clipEndTime = maxTime;
        }

        // 更新进度条和时间文本
        seekBar.setProgress(clipStartTime);
        currentTimeText.setText(CommonUtils.formatDuration(clipStartTime));
        // Shows the selection length in seconds as a float string, for example 10000 ms becomes
        // "10.0s".
        durationText.setText(String.format(getString(2131951752), startTime * 1.0F / 1000 + "s"));
    }

    /**
     * This and the other Player.Listener overrides below have empty bodies; the
     * ExoPlayerEventListener added in onCreate is the other listener on the player.
     */
    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands state) {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }

    public void P() {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackGroups) {

    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    public void t0() {

    }

    @Override
    public void onPlayerStateChanged(boolean muted, int volume) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean isSkipping) {

    }

    @Override
    public void onSurfaceSizeChanged(int progress, int duration) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata error) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean primaryViewHeight, int primaryViewWidth) {

    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException positionInfo) {

    }

    @Override
    public void onTimelineChanged(Timeline tracks, int volume) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata isSkipping) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int duration) {

    }

    @Override
    public void onCues(CueGroup isSkipping) {

    }

    @Override
    public void onPlaybackStateChanged(int isSkipping) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEProgressCutVideo(EProgressCutVideo event) {
        throw null;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes back the same two keys onCreate reads, so recreating the activity after a
        // configuration change finds the state again.
        SharedObjectCache.put(mediaInfo, "KEY2");
        SharedObjectCache.put(startTime, "KEY2_1");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops any pending tasks, and clearing the field keeps later code
        // from using a cancelled timer.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (player != null) {
            // Stops active playback before release; the player is released whether it was playing
            // or not.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }

    }
}
