/*
 * A RelativeLayout that inflates layout_pub_texture and clips what it draws to a rounded rectangle
 * covering its full bounds. All three constructors inflate the same layout and run initLayout, and
 * onDraw applies the clip.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import debug.DebugLog;

public class PubTextureView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Each constructor inflates the layout with this view as root, so the layout's children become
     * direct children of this RelativeLayout.
     */
    public PubTextureView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_pub_texture, this);
        initLayout(context);
    }

    public PubTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pub_texture, this);
        initLayout(context);
    }

    public PubTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_pub_texture, this);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        AudioDisplayUtils.getInstance().getClass();
        AudioDisplayUtils.getDisplayWidth(context);
        AudioDisplayUtils.getInstance().getClass();
        AudioDisplayUtils.getDisplayHeight(context);
        RelativeLayout relayout = (RelativeLayout) findViewById(R.id.relayout);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        DebugLog.getInstance();
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        throw null;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        DebugLog.getInstance().getClass();
        throw null;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        DebugLog.getInstance().getClass();
        throw null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), 15, 15, Path.Direction.CCW);
        // Both branches intersect the canvas clip with the rounded rectangle (15 px corner radii).
        // From API 28 the single-argument clipPath is used, because the Region.Op overload is
        // deprecated there and accepts only INTERSECT and DIFFERENCE. The clip is set after
        // super.onDraw, so it affects later drawing on this canvas, such as the children.
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
    }
}
