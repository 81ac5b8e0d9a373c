/*
 * A RelativeLayout that inflates layout_pub_video into itself from every constructor and then runs
 * initViews, which looks up the RoundCornerVideo child by id.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;

import com.calvetec.hohempro.baselib.view.RoundCornerVideo;

public class PubVideoView extends RelativeLayout {

    public PubVideoView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated views as children of this layout, so
        // findViewById in initViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_pub_video,this);
        initViews();
    }

    public final void initViews() {

        RoundCornerVideo roundCornerVideo = findViewById(R.id.roundCornerVideo);

    }

    public PubVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pub_video,this);
        initViews();
    }

    public PubVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_pub_video,this);
        initViews();
    }

    public void setPro(boolean isPro) {

    }
}
