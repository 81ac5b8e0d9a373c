package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velronor.moudle.camera.bean.SmartHitchcockState;
import com.velronor.moudle.camera.view.smarthitchcock.SmartHitchcockParentView;

/**
 * The smart hitchcock layout as the test camera screen shows it: the landscape hitchcock view,
 * told which step of the moment it is in.
 */
public class SmartHitchcockView extends SmartHitchcockParentView {
    /** Box of the chosen subject, or null while none is chosen. */
    public RectF target;

    public SmartHitchcockView(Context context) {
        super(context);
    }

    public SmartHitchcockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHitchcockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows step state; target is the subject's box, null when no subject is chosen. */
    public void setHitchcockState(SmartHitchcockState state, RectF target) {
        this.target = target;
        landView.updateState(state);
    }
}
