/*
 * ViewPager2 page callback whose page selection only defers to the base class.
 */
package com.calvetec.hohempro.activity;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
    }
}
