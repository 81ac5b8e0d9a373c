package zoom;

import com.velronor.moudle.photo.view.ZoomImageView;

/**
 * Steps a ZoomImageView's scale towards targetScale around (x, y), one step per frame (16 ms),
 * then sets it exactly and clears the view's isAutoScale flag.
 */
public final class ZoomRunnable implements Runnable {
    private static final float BIGGER = 1.07f;
    private static final float SMALLER = 0.93f;

    private final ZoomImageView view;
    private final float targetScale;
    private final float x;
    private final float y;
    private final float step;

    public ZoomRunnable(ZoomImageView view, float targetScale, float x, float y) {
        this.view = view;
        this.targetScale = targetScale;
        this.x = x;
        this.y = y;
        this.step = view.getScale() < targetScale ? BIGGER : SMALLER;
    }

    @Override
    public void run() {
        view.scaleMatrix.postScale(step, step, x, y);
        view.applyScaleMatrix();
        float current = view.getScale();
        if ((step > 1f && current < targetScale) || (step < 1f && current > targetScale)) {
            view.postDelayed(this, 16);
            return;
        }
        float last = targetScale / current;
        view.scaleMatrix.postScale(last, last, x, y);
        view.applyScaleMatrix();
        view.isAutoScale = false;
    }
}
