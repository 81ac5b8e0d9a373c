/*
 * Wraps a landscape overlay view inflated from layout_smart_hitchcock_parent. It passes zoom,
 * movement-direction and status-listener calls to that view unchanged. Each constructor inflates
 * before looking the child up, so landView is set once, and the forwarding methods depend on the
 * layout containing it.
 */
package com.velronor.moudle.camera.view.smarthitchcock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import camera.ui.SmartMomentStatusListener;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.view.intelligencezoom.SmartHitchcockParentLandView;

public class SmartHitchcockParentView extends RelativeLayout {
    public final SmartHitchcockParentLandView landView;

    public SmartHitchcockParentView(Context context) {
        super(context);
        inflate(context, R.layout.layout_smart_hitchcock_parent, this);
        // This constructor lets the generic findViewById infer the type. The other two cast
        // explicitly, with the same result.
        landView = findViewById(R.id.smartHitchcockParentLandView);
    }

    public SmartHitchcockParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_smart_hitchcock_parent, this);
        landView = (SmartHitchcockParentLandView) findViewById(R.id.smartHitchcockParentLandView);
    }

    public SmartHitchcockParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_smart_hitchcock_parent, this);
        landView = (SmartHitchcockParentLandView) findViewById(R.id.smartHitchcockParentLandView);
    }

    public void setZoom(float zoom) {
        // Nothing is stored here; the child view holds all overlay state.
        landView.setZoom(zoom);
    }

    public void setMoveIn(boolean moveIn) {
        landView.setMoveIn(moveIn);
    }

    public void setSmartMomentStatusLayoutListener(SmartMomentStatusListener listener) {
        landView.setSmartMomentStatusLayoutListener(listener);
    }
}
