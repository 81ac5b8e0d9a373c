package com.calvetec.hohempro.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.banner.BannerConfig;
import app.banner.BannerPagerAdapter;
import app.banner.loader.BannerLoader;

import com.velronor.moudle.camera.view.CameraTaskRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless image carousel. With more than one image the pager holds pageCount + 2 pages: page 0
 * repeats the last image and page pageCount + 1 the first, so auto-play and swipes can wrap
 * without a visible jump. Auto-play is CameraTaskRunnable kind 25, which advances currentIndex
 * and reposts itself on handler every interval milliseconds.
 */
public class Banner extends FrameLayout {
    public final ViewPager viewPager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable autoPlayRunnable = new CameraTaskRunnable(this, 25);
    /** Page views in pager order; BannerPagerAdapter adds and removes these same objects. */
    public final List<ImageView> views = new ArrayList<>();
    public final PageFactory pager = new PageFactory();
    public final LinearLayout indicator;

    public BannerConfig config;
    /** URL strings when loadUrl is set, drawable resource ids otherwise. */
    public List imageUrls;
    /** 0 shows no indicator; any other style shows one dot per image. */
    public int bannerStyle;
    /** Kept for the pages BannerPagerAdapter creates; it only checks that one is set. */
    public Object clickListener;

    public int pageCount;
    public int currentIndex;
    public int interval = 2000;
    public boolean autoPlay = true;
    public boolean loadUrl;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new PageListener());
    }

    public void setLoadUrl(boolean loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setOnBannerClickListener(Object listener) {
        this.clickListener = listener;
    }

    /**
     * Builds the pages and indicator from imageUrls and the current settings, shows the first
     * image and starts auto-play when it is on. Safe to call again after the images change.
     */
    public void start() {
        handler.removeCallbacks(autoPlayRunnable);
        if (config != null) {
            interval = config.delayTime;
            autoPlay = config.autoPlay;
        }
        pageCount = imageUrls == null ? 0 : imageUrls.size();
        buildPages();
        buildIndicator();
        viewPager.setAdapter(new BannerPagerAdapter(this));
        currentIndex = pageCount > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentIndex, false);
        startAutoPlay();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
        if (autoPlay && pageCount > 1) {
            handler.postDelayed(autoPlayRunnable, interval);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
    }

    /** Holding a page pauses auto-play; it resumes when the finger lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void buildPages() {
        views.clear();
        if (pageCount == 0) {
            return;
        }
        if (pageCount == 1) {
            views.add(pager.createPage(getContext(), imageUrls.get(0)));
            return;
        }
        for (int i = 0; i <= pageCount + 1; i++) {
            views.add(pager.createPage(getContext(), imageUrls.get(toRealPosition(i))));
        }
    }

    /** Pager position to image index: 0 is the last image, pageCount + 1 the first. */
    public int toRealPosition(int position) {
        if (pageCount == 0) {
            return 0;
        }
        int real = (position - 1) % pageCount;
        return real < 0 ? real + pageCount : real;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (bannerStyle == 0 || pageCount <= 1) {
            indicator.setVisibility(View.GONE);
            return;
        }
        indicator.setVisibility(View.VISIBLE);
        int size = dp(6);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setBackground(dotDrawable(i == 0));
            indicator.addView(dot, params);
        }
    }

    private void selectIndicator(int realPosition) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackground(dotDrawable(i == realPosition));
        }
    }

    private static GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? Color.WHITE : 0x88FFFFFF);
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Keeps currentIndex on the page shown, so auto-play continues from a swiped page, and moves a
     * swipe off the two copy pages without animation. Auto-play leaves the last copy page itself,
     * so only scrolls the user started are wrapped here.
     */
    private final class PageListener implements ViewPager.OnPageChangeListener {
        private boolean userScroll;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            selectIndicator(toRealPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageCount <= 1) {
                return;
            }
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userScroll = true;
            } else if (state != ViewPager.SCROLL_STATE_IDLE || !userScroll) {
                return;
            } else {
                userScroll = false;
            }
            if (currentIndex == 0) {
                viewPager.setCurrentItem(pageCount, false);
            } else if (currentIndex == pageCount + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Makes the page views. Resource ids load directly when the banner is not in URL mode; anything
     * else goes through the loader, and stays blank while no loader is set.
     */
    public final class PageFactory {
        public BannerLoader loader;

        public void setLoader(BannerLoader loader) {
            this.loader = loader;
        }

        public ImageView createPage(Context context, Object path) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewPager.LayoutParams());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!loadUrl && path instanceof Integer) {
                imageView.setImageResource((Integer) path);
            } else if (loader != null) {
                loader.displayImage(context, path, imageView);
            }
            return imageView;
        }
    }
}
