package app.gesture;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;

/**
 * Appends one cell of width x height px to the cut screen's thumbnail strip (trackLayout) on the UI
 * thread: the frame bitmap, or an empty spacer cell when bitmap is null (the strip's two ends).
 */
public final class ShowFrameRunnable implements Runnable {
    public final int width;
    public final int height;
    public final Bitmap bitmap;
    public final ActivityCutVideo activity;

    public ShowFrameRunnable(int width, int height, Bitmap bitmap, ActivityCutVideo activity) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageView cell = new ImageView(activity);
        cell.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            cell.setImageBitmap(bitmap);
        }
        activity.trackLayout.addView(cell);
    }
}
