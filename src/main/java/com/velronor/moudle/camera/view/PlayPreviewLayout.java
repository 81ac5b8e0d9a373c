/*
 * Inflates the play-preview layout into this view and keeps its PubTextureView, which callers
 * reach through getTextureView. Each constructor stores the context before inflating, because
 * initViews passes it to the display-size helpers.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronor.moudle.camera.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.velronor.moudle.camera.activity.PreviewListener;

public class PlayPreviewLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from the constructor and passed to AudioDisplayUtils in initViews.
     */
    public final Context context;
    /**
     * Set during construction from the view with id textureView.
     */
    public PubTextureView textureView;

    public PlayPreviewLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_play_preview, this);
        initViews();
    }

    public PlayPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_play_preview, this);
        initViews();
    }

    public PlayPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_play_preview, this);
        initViews();
    }

    /**
     * Every constructor calls this after inflating. Of the views looked up, only textureView is
     * kept.
     */
    public final void initViews() {
        RelativeLayout layoutPattern = (RelativeLayout) findViewById(R.id.layout_pattern);
        // The cast requires the inflated view with this id to be a PubTextureView; any other type
        // throws ClassCastException during construction.
        textureView = (PubTextureView) findViewById(R.id.textureView);
        RelativeLayout mainLandscapeLayout = (RelativeLayout) findViewById(R.id.rl_main_landscape);
        RelativeLayout rlLandscapeBottom = (RelativeLayout) findViewById(R.id.rl_landscape_bottom);
        TextView tvLandscapeRephotograph = (TextView) findViewById(R.id.tv_landscape_rephotograph);
        TextView tvLandscapeSaveVideo = (TextView) findViewById(R.id.tv_landscape_save_video);
        RelativeLayout rlLanClose = (RelativeLayout) findViewById(R.id.rl_lan_close);
        RelativeLayout mainProLayout = (RelativeLayout) findViewById(R.id.rl_main_pro);
        RelativeLayout rlProClose = (RelativeLayout) findViewById(R.id.rl_pro_close);
        RelativeLayout rlPortraitBottom = (RelativeLayout) findViewById(R.id.rl_portrait_bottom);
        TextView tvPortraitRephotograph = (TextView) findViewById(R.id.tv_portrait_rephotograph);
        TextView tvPortraitSaveVideo = (TextView) findViewById(R.id.tv_portrait_save_video);

        AudioDisplayUtils.getInstance().getDisplayHeight(context);
        AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
    }

    public void setPlayPreviewLayoutListener(PreviewListener playPreviewLayoutListener) {
    }

    @Override
    public final void onClick(View v) {
        // Clicks are told apart by view id, with one branch for each landscape or portrait retake,
        // save-video and close control.
        if (v.getId() == R.id.tv_landscape_rephotograph) {

        } else if (v.getId() == R.id.tv_portrait_rephotograph) {

        } else if (v.getId() == R.id.tv_portrait_save_video) {

        } else if (v.getId() == R.id.tv_landscape_save_video) {

        } else if (v.getId() == R.id.rl_pro_close) {

        } else if (v.getId() == R.id.rl_lan_close) {

        }
    }

    /**
     * Returns the view found during construction; it is null if the layout has no view with the id
     * textureView.
     */
    public PubTextureView getTextureView() {
        return textureView;
    }
}
