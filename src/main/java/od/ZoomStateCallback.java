package od;

import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener of the gallery banner: while the user drags a page, the scrolling parent
 * (a list or scroll view holding the banner) may not take the touch over; once the pager settles
 * it may again.
 */
public final class ZoomStateCallback extends ViewPager.SimpleOnPageChangeListener {
    public final ViewPager bannerView;

    public ZoomStateCallback(ViewPager bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewParent parent = bannerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(state == ViewPager.SCROLL_STATE_DRAGGING);
        }
    }
}
