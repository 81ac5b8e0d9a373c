/*
 * Frame layout carrying one child, rectView, which every constructor creates through init: hidden,
 * backed by a rectangle image resource and added as the only child. rectView is public, so showing
 * and placing it falls to callers.
 */
package com.calvetec.camera2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.core.R;

public class AIOverlayView extends FrameLayout {

    public View rectView;

    public AIOverlayView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context){
        rectView = new View(context);
        // GONE keeps it out of layout entirely until a caller shows it.
        rectView.setVisibility(GONE);
        rectView.setBackgroundResource(R.mipmap.ic_object_rect_select_9);
        addView(rectView);

    }

    public AIOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setDrawFace(boolean show){

    }

    public void setDrawObject(boolean show){

    }
}
