/*
 * Hosts a guide image inside an inner layout. Each constructor inflates
 * layout_smart_hitchock_guide into this view and then calls initViews to cache the inner layout
 * and the image. The background and rotation setters then act on those cached children instead of
 * on this view.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;

public class GuideHitchcockView extends RelativeLayout {
    public RelativeLayout hitchcockLayout;
    public ImageView guideImage;
    public AnimationDrawable animationDrawable;
    public Handler handler = new Handler();

    public GuideHitchcockView(Context context) {
        super(context);
        // initViews has to run after inflate, because the ids it looks up exist only once the
        // layout is attached.
        inflate(context, R.layout.layout_smart_hitchock_guide,this);
        initViews();
    }

    public final void initViews() {
        hitchcockLayout = findViewById(R.id.rl_smart_hitchcock);
        guideImage = findViewById(R.id.iv_guide);
    }

    @Override
    public void setBackgroundResource(int resid) {
        guideImage.setBackgroundResource(resid);
    }

    /**
     * This int overload rotates only the inner layout; View's float setRotation is not overridden,
     * so a float argument still rotates the whole view.
     */
    public void setRotation(int rotation) {
        hitchcockLayout.setRotation(rotation);
    }

    public GuideHitchcockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_smart_hitchock_guide,this);
        initViews();
    }

    public GuideHitchcockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_smart_hitchock_guide,this);
        initViews();
    }
}
