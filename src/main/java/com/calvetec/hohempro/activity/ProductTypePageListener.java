/*
 * Page listener shared by FqaMainActivity (mode 0) and ProductTabsFragment (other modes). On page
 * selection it records the product type at that position as the target's selected type and moves
 * the target's tab selector to the same position. The fragment variant also moves its type
 * adapter's selection first.
 */
package com.calvetec.hohempro.activity;

import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.fragment.ProductTabsFragment;
import debug.DebugLog;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public final class ProductTypePageListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    /**
     * Held as Object and cast according to mode, so the mode must match the target's class or the
     * cast throws.
     */
    public final Object target;
    public final List list;

    public ProductTypePageListener(Object target, List list, int mode) {
        this.mode = mode;
        this.target = target;
        this.list = list;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageSelected(int position) {
        switch (mode) {
            case 0: {
                FqaMainActivity activity = (FqaMainActivity) target;
                DebugLog.log();
                List<ProductTypeEntity> itemData = list;
                // The size check keeps an out-of-range position from throwing. In that case the
                // selected type stays as it was while the tab selector still moves.
                if (itemData.size() > position) {
                    activity.selectedType = itemData.get(position);
                }
                activity.tabSelector.selectItem(position);
                break;
            }
            default: {
                ProductTabsFragment activity = (ProductTabsFragment) target;
                activity.typeAdapter.selectItem(position);
                DebugLog.log();
                List<ProductTypeEntity> itemData = list;
                if (itemData.size() > position) {
                    activity.selectedType = itemData.get(position);
                }
                activity.tabSelector.selectItem(position);
                break;
            }
        }
    }
}
