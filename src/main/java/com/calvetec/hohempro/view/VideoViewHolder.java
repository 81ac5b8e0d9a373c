/*
 * One row of the video list. It finds its views, wires up clicks, and plays the row's video in an
 * ExoPlayer that is created only on the first tap. The thumbnail, player view and the relative
 * layout all send clicks to onClick. onClick toggles this row's player and uses the list's shared
 * playingIndex to pause the row recorded as playing before another one starts. The fullscreen
 * button goes through ViewClickDispatcher kind 0, and PlayerVisibilityListener shows or hides it
 * along with the controller. Because the adapter clears player on every bind, player is null for
 * each newly bound row until it is tapped.
 */
package com.calvetec.hohempro.view;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.velronor.moment.takesame.ExoPlayerEventListener;
import com.calvetec.hohempro.baselib.view.RoundRelativeLayout;
import com.calvetec.hohempro.entity.MomentVideo;

import player.PlayerFactory;

public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final ImageView coverImage;
    public final ImageView fullscreenButton;
    public ExoPlayer player;
    public final StyledPlayerView playerView;
    public final TextView subtitleView;
    public final ImageView thumbnail;
    public final TextView titleView;

    public VideoViewHolder(VideoListAdapter videoListAdapter, View view) {
        super(view);
        this.adapter = videoListAdapter;
        this.thumbnail = (ImageView) view.findViewById(2131362708);
        this.titleView = (TextView) view.findViewById(2131362720);
        this.subtitleView = (TextView) view.findViewById(2131362718);
        RoundRelativeLayout roundRelativeLayout = (RoundRelativeLayout) view.findViewById(2131362711);
        this.coverImage = (ImageView) view.findViewById(2131362705);
        ImageView imageView = (ImageView) view.findViewById(2131362707);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(2131362712);
        ProgressBar progressBar = (ProgressBar) view.findViewById(2131362709);
        StyledPlayerView styledPlayerView = (StyledPlayerView) view.findViewById(2131362715);
        this.playerView = styledPlayerView;
        ImageView imageView2 = (ImageView) view.findViewById(2131362706);
        this.fullscreenButton = imageView2;
        // Kind 0 opens the fullscreen activity for this row.
        imageView2.setOnClickListener(new ViewClickDispatcher(this, 0));
        this.thumbnail.setOnClickListener(this);
        styledPlayerView.setOnClickListener(this);
        styledPlayerView.setControllerVisibilityListener(new PlayerVisibilityListener(this));
        relativeLayout.setOnClickListener(this);
    }

    /**
     * playWhenReady is true, so playback starts by itself once prepare completes. The listener
     * (ExoPlayerEventListener, kind 3) and the view are attached before prepare, and the
     * controller hides again 1000 ms after it is shown.
     */
    public final void preparePlayer(String str) {
        Log.d("ExoVideoListView", "prepare: " + str);
        ExoPlayer newPlayer = PlayerFactory.createPlayer(this.adapter.videoView.getContext());
        this.player = newPlayer;
        newPlayer.setPlayWhenReady(true);
        this.player.setMediaItem(MediaItem.fromUri(str));
        this.player.addListener(new ExoPlayerEventListener(this, 3));
        StyledPlayerView styledPlayerView = this.playerView;
        styledPlayerView.setPlayer(this.player);
        styledPlayerView.setControllerShowTimeoutMs(1000);
        styledPlayerView.setControllerAutoShow(true);
        this.player.prepare();
    }

    public final void pauseIfPlaying() {
        Player basePlayer = this.player;
        // Callable on a row that was never tapped: a null player is skipped. The fullscreen button
        // is shown again whenever it is paused here.
        if (basePlayer != null && basePlayer.isPlaying()) {
            this.player.pause();
            this.fullscreenButton.setVisibility(0);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The position is taken at click time and used to pick the item's address. NO_POSITION
        // (-1) makes items.get throw, and that is caught below.
        int adapterPosition = getAdapterPosition();
        ExoPlayer player = this.player;
        VideoListAdapter videoListAdapter = this.adapter;
        if (player != null) {
            Log.d("ExoVideoListView", "onClick: play video " + this.player.getPlaybackState());
            // With a player present, a click either pauses it while it plays, or pauses the
            // recorded row and then plays this one.
            if (this.player.isPlaying()) {
                this.player.pause();
                return;
            }
            ExoVideoListView exoVideoListView = videoListAdapter.videoView;
            int i = exoVideoListView.playingIndex;
            // A negative playingIndex means no row is recorded. After the recorded row is paused
            // the index is reset to -1, and then this row's index is stored before it plays.
            if (i >= 0) {
                RecyclerView.ViewHolder viewHolderFindViewHolderForLayoutPosition = exoVideoListView.findViewHolderForLayoutPosition(i);
                Log.d("ExoVideoListView", "pauseLastVideo: " + exoVideoListView.playingIndex);
                if (viewHolderFindViewHolderForLayoutPosition instanceof VideoViewHolder) {
                    ((VideoViewHolder) viewHolderFindViewHolderForLayoutPosition).pauseIfPlaying();
                }
                exoVideoListView.playingIndex = -1;
            }
            exoVideoListView.playingIndex = getAbsoluteAdapterPosition();
            // play resumes the existing player from where it was paused.
            this.player.play();
            return;
        }
        // With no player yet, the recorded row is paused but playingIndex is not reset to -1 here.
        // It changes only once preparePlayer succeeds.
        ExoVideoListView listView = videoListAdapter.videoView;
        if (listView.playingIndex >= 0) {
            RecyclerView.ViewHolder lastHolder = listView.findViewHolderForLayoutPosition(listView.playingIndex);
            if (lastHolder instanceof VideoViewHolder) {
                ((VideoViewHolder) lastHolder).pauseIfPlaying();
            }
        }
        // A failed item lookup or player creation is printed, and playingIndex keeps its previous
        // value.
        try {
            preparePlayer(((MomentVideo.ListsBean) videoListAdapter.items.get(adapterPosition)).address);
            videoListAdapter.videoView.playingIndex = getAbsoluteAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
