/*
 * Inflates the pro overlay layout and sizes its white frame to the camera preview. Each
 * constructor inflates first and then calls initView, which needs the inflated children to be
 * present.
 */
package com.velronor.moudle.camera.view.smarthitchcock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;

import app.camera.VideoTrackSelector;

public class SmartHitchcockParentProView extends RelativeLayout {
    public View whiteFrame;

    public SmartHitchcockParentProView(Context context) {
        super(context);
        inflate(context, R.layout.layout_smart_hitchcock_pro_parent, this);
        initView();
    }

    public SmartHitchcockParentProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_smart_hitchcock_pro_parent, this);
        initView();
    }

    public SmartHitchcockParentProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_smart_hitchcock_pro_parent, this);
        initView();
    }

    public final void initView() {
        whiteFrame = findViewById(R.id.view_white_frame);
        Size previewSize = VideoTrackSelector.getInstance().getPreviewSize(getContext());
        // The frame takes its width and height straight from the preview size when the view is
        // built. This class never resizes it afterwards.
        VideoTrackSelector.getInstance().setViewSize(whiteFrame, previewSize.getWidth(), previewSize.getHeight());
    }

}
