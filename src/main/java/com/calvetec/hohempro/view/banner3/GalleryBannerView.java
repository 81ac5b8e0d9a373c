/*
 * A ViewPager that configures itself in both constructors through initView. It sets a zero page
 * margin and an EglCore page transformer with PageStyle.DEFAULT. It registers a ZoomStateCallback
 * page-change listener bound to this view. It also puts a FixedSpeedScroller, set by reflection,
 * in place of the pager's own scroller. The public pageChangeListener field is only stored by its
 * setter.
 */
package com.calvetec.hohempro.view.banner3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.animation.AnimationUpdateListener;

import java.lang.reflect.Field;

import app.banner.FixedSpeedScroller;

import od.DeviceRegistry;
import od.EglCore;
import od.PageStyle;
import od.ZoomStateCallback;

public class GalleryBannerView<T> extends ViewPager {
    public AnimationUpdateListener pageChangeListener;

    public void setOnPageChangeListener(AnimationUpdateListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public DeviceRegistry getOnPageScrolledListener() {
        return null;
    }

    public void setOnPageScrolledListener(DeviceRegistry onPageScrolledListener) {

    }

    public GalleryBannerView(Context context) {
        super(context);
        initView();
    }

    public GalleryBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Because this method is final and called from both constructors, no subclass can override it,
     * so no subclass code runs here before the subclass's own fields are initialized.
     */
    public final void initView() {
        //设置page之间的间距为0px
        setPageMargin(0);
        EglCore eglCore = new EglCore();
        eglCore.style = PageStyle.DEFAULT;
        setPageTransformer(false, eglCore);
        addOnPageChangeListener(new ZoomStateCallback(this));
        //利用反射设置ViewPager滚动的速率
        FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), 1);
        scroller.duration = 1500;
        try {
            // Looks up ViewPager's declared field named "f". If it is absent or the scroller
            // cannot be assigned to it, the exception is caught below and printed, and the pager
            // keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("f");
            //表示该属性为私有属性访问
            mScroller.setAccessible(true);
            //第一个参数调用变量的类实例，第二个参数设置自定义滚动器
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
