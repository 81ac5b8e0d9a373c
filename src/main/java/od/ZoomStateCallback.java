package od;

import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.calvetec.hohempro.view.banner3.GalleryBannerView;

/**
 * Page-change listener of the gallery banner: while the user drags a page, the scrolling parent
 * (a list or scroll view holding the banner) may not take the touch over; once the pager settles
 * it may again.
 */
public final class ZoomStateCallback implements ViewPager.OnPageChangeListener {
    public final GalleryBannerView<?> bannerView;

    public ZoomStateCallback(GalleryBannerView<?> bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewParent parent = bannerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(state == ViewPager.SCROLL_STATE_DRAGGING);
        }
    }
}
