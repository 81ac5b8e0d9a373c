/*
 * Shows one demo video, either as a cover image or, while playing, as video on a TextureView, and
 * passes taps on the video box to a MomentListener. initViews builds a SimplePlayer that shares
 * the TextureView. The surface texture, from setSurfaceTexture, and the video, from
 * setResultVideo, must both be present before setPlaying(true) can load the file. setResultVideo
 * stretches the texture horizontally to the video's aspect ratio and sizes the box. setPlaying
 * swaps the cover and video views and creates, reuses or releases the MediaPlayer kept in the
 * SimplePlayer.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.camera.SimplePlayer;
import app.camera4.SyncLock;
import debug.DebugLog;
import com.calvetec.hohempro.view.RoundOutlineProvider;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public class MomentDemoVideoLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Made visible together with checkLayout and textureView when playing starts, and hidden with
     * checkLayout when it stops.
     */
    public View frameView;
    public RelativeLayout checkLayout;
    public RelativeLayout mainVideoLayout;
    public TextureView textureView;
    public ImageView ivCover;

    public static final int DEFAULT_STATE = 0;

    public RelativeLayout patternLayout;

    //监听器
    public MomentListener listener;

    /**
     * Set by setResultVideo. Its path is what setPlaying(true) loads; while it is null, playing
     * only changes which views are visible.
     */
    public ResultVideo resultVideo;
    /**
     * Built in initViews. It holds the playback state the other methods share: the MediaPlayer,
     * the SurfaceTexture, the lock, the TextureView and the view size that setResultVideo uses for
     * its transform.
     */
    public SimplePlayer player;


    public MomentDemoVideoLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_moment_demo_video, this);
        initViews();
    }

    public MomentDemoVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_moment_demo_video, this);
        initViews();
    }

    public MomentDemoVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_moment_demo_video, this);
        initViews();
    }

    public final void initViews() {
        patternLayout = (RelativeLayout) findViewById(R.id.layout_demo_pattern);

        mainVideoLayout = (RelativeLayout) findViewById(R.id.rl_main_video);
        textureView = (TextureView) findViewById(R.id.textureView);
        checkLayout = (RelativeLayout) findViewById(R.id.rl_check);
        frameView = findViewById(R.id.view_frame);
        ivCover = (ImageView) findViewById(R.id.iv_cover);

        mainVideoLayout.setOnClickListener(this);

        SimplePlayer videoPlayer = new SimplePlayer();
        videoPlayer.lock = new Object();
        videoPlayer.width = 1280;
        videoPlayer.height = 720;
        videoPlayer.textureView = textureView;
        player = videoPlayer;
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(this));

        patternLayout.setOutlineProvider(new RoundOutlineProvider(20.0F));
        patternLayout.setClipToOutline(true);

        // The 160 dp value from dipToPx replaces the 1280 by 720 size set above, so the player's
        // width and height end up equal.
        int vHeight = AudioDisplayUtils.getInstance().dipToPx(getContext(),160);
        player.height = vHeight;
        player.width = vHeight;
    }

    public void setListener(MomentListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Only clicks on the main video box reach the listener; with no listener set, the click is
        // dropped.
        if (v.getId() == R.id.rl_main_video) {
            if (listener != null) listener.onStart();
        }
    }

    public void setChecked(boolean checked) {
    }

    public final void setPlaying(boolean play) {
        if (play) {
            checkLayout.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);

            if (resultVideo != null) {
                // Playback starts only when both a video and a surface texture exist; otherwise
                // only the visibility changes above take effect.
                SurfaceTexture surfaceTexture = player.surfaceTexture;
                if (surfaceTexture != null) {
                    String path = resultVideo.getPath();
                    synchronized (player.lock) {
                    }
                    try {
                        // An existing player is reused. Stop and then reset return it to the idle
                        // state, from which MediaPlayer accepts a new data source.
                        if (player.mediaPlayer == null) {
                            player.mediaPlayer = new MediaPlayer();
                        }
                        try {
                            player.mediaPlayer.stop();
                        } catch (IllegalStateException ignored) {
                            // A new or unprepared player cannot be stopped; reset() handles it.
                        }
                        player.mediaPlayer.reset();
                        player.mediaPlayer.setDataSource(path);
                        Surface surface = new Surface(surfaceTexture);
                        player.mediaPlayer.setSurface(surface);
                        surface.release();
                        // Preparation runs asynchronously. Its prepared, buffering and completion
                        // events go to player, which implements those MediaPlayer listener
                        // interfaces.
                        player.mediaPlayer.prepareAsync();
                        player.mediaPlayer.setOnBufferingUpdateListener(player);
                        player.mediaPlayer.setOnCompletionListener(player);
                        player.mediaPlayer.setOnPreparedListener(player);
                    } catch (Exception e) {
                        DebugLog.getInstance();
                        e.printStackTrace();
                    }
                }
            }
        } else {
            checkLayout.setVisibility(View.GONE);
            frameView.setVisibility(View.GONE);
            try {
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    // Reset and then release free the player, and clearing the field makes the
                    // next setPlaying(true) build a new MediaPlayer.
                    mediaPlayer.reset();
                    player.mediaPlayer.release();
                    player.mediaPlayer = null;
                    DebugLog.getInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            textureView.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
        }
    }


    public void setResultVideo(ResultVideo video) {
        // The transform is set once, for the first non-null video, and only if the surface texture
        // already exists; later videos only resize the box.
        if (resultVideo == null && video != null) {
            int videoWidth = video.getWidth();
            int videoHeight = video.getHeight();
            SurfaceTexture surfaceTexture = player.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                RectF rect = new RectF(0.0F, 0.0F, player.width, player.height);
                // scaleX is the video's aspect ratio. A 1920 by 1080 video gives 1.778, so a 480
                // px wide view is stretched to 853.3 px, and a translate of -(853.3 - 480) / 2 =
                // -186.7 px keeps the middle of the frame centred.
                float scaleX = (float) videoWidth / videoHeight;
                float viewWidth = player.width;
                //横向拉伸并居中
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, 1.0F);
                matrix.postTranslate(-(viewWidth * scaleX - viewWidth) / 2.0F, 0.0F);
                DebugLog.getInstance();
                matrix.mapRect(rect);
                rect.toString();
                synchronized (SyncLock.class) {
                }
                player.textureView.setTransform(matrix);
            }
        }

        if (video != null) {
            this.resultVideo = video;
            // Width and height both take the video's height, so the box is square, with a side
            // equal to the video height.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mainVideoLayout.getLayoutParams();
            layoutParams.height = resultVideo.getHeight();
            layoutParams.width = resultVideo.getHeight();

            DebugLog.getInstance().log("videoPlayLog", "layoutParams ==> " + layoutParams.width + " ," + layoutParams.height, true);
            mainVideoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the texture that setPlaying and setResultVideo need; until it is set, both of them
     * skip all player work.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        player.surfaceTexture = surfaceTexture;
    }

    public void setIvCoverRes(int resId) {
        ivCover.setImageResource(resId);
    }
}
