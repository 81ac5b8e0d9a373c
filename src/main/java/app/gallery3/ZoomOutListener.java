/*
 * Turns a pinch-in on the gallery list into a switch to the month view, telling the host's
 * listener which month section the top visible item falls in.
 */
package app.gallery3;

import android.view.ScaleGestureDetector;
import android.view.View;

import app.gallery.PhotoGalleryHost;
import app.gallery4.VideoMonthAdapter;

import com.velronor.moudle.photo.ui.PhotoActivity;
import com.velronor.moudle.photo.ui.PhotoViewTypeListener;

import java.util.Iterator;

public final class ZoomOutListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final PhotoGalleryHost owner;

    public ZoomOutListener(PhotoGalleryHost owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // A factor below 1 means the fingers moved closer; this runs on each such scale event of
        // the gesture, not once.
        if (detector.getScaleFactor() < 1.0f) {
            View topChild = owner.recyclerView.getChildAt(0);
            if (topChild == null) {
                return true;
            }
            int position = owner.recyclerView
                    .getLayoutManager()
                    .getPosition(topChild);
            VideoMonthAdapter adapter = (VideoMonthAdapter) owner.adapter;
            String section = adapter.getSectionTitle(position);
            int index = 0;
            Iterator iterator = adapter.sections.iterator();
            // Finds the index of the first section that is a prefix of the top item's title; if
            // none is, index ends equal to the section count.
            while (iterator.hasNext() && !section.startsWith((String) iterator.next())) {
                index++;
            }
            ((PhotoViewTypeListener) owner.listener).callback
                    .onScaleChanged(PhotoActivity.ViewType.MONTH, index);
        }
        return true;
    }
}
