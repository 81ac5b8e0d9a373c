package od;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the gallery banner (GalleryBannerView). In the DEFAULT style the current
 * page is drawn full size and opaque, and its neighbours shrink and fade the further they are
 * from the centre, down to MIN_SCALE and MIN_ALPHA one page away.
 */
public final class EglCore implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.5f;

    public PageStyle style = PageStyle.DEFAULT;

    @Override
    public void transformPage(View page, float position) {
        if (style != PageStyle.DEFAULT) {
            return;
        }
        // position is 0 for the centred page, -1 and 1 for the pages one width to either side.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
