/*
 * Keeps the preview activity's controls in step with the ViewPager2. On each scroll callback it
 * updates the counter for the current position, shows the bars, and refreshes the item info for
 * that page. onPageSelected and onPageScrollStateChanged add nothing beyond the base class.
 */
package app.gallery;

import androidx.viewpager2.widget.ViewPager2;

import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.ui.GalleryPreviewActivity;

public final class PreviewPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final GalleryPreviewActivity activity;

    public PreviewPageChangeCallback(GalleryPreviewActivity act) {
        this.activity = act;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int i1) {
        super.onPageScrolled(position, positionOffset, i1);
        final int i2 = GalleryPreviewActivity.MAX_INDEX;
        GalleryPreviewActivity galleryPreviewActivity = this.activity;
        galleryPreviewActivity.updateCounter(position);
        galleryPreviewActivity.setBarsVisible(true);
        // The info is refreshed only for a position inside a non-empty list, while the counter and
        // bars are updated regardless.
        if (galleryPreviewActivity.items != null && !galleryPreviewActivity.items.isEmpty() && position < galleryPreviewActivity.items.size()) {
            galleryPreviewActivity.showItemInfo((GalleryItem) galleryPreviewActivity.items.get(position));
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
