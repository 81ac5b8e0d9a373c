/*
 * Pages a Banner's prepared views. Each page is the view at that index in banner.views; it is
 * added on instantiate and removed on destroy, and the view itself serves as the page key.
 */
package app.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvetec.hohempro.view.banner.Banner;

import androidx.viewpager.widget.PagerAdapter;

public final class BannerPagerAdapter extends PagerAdapter {
    public final Banner banner;

    public BannerPagerAdapter(Banner banner) {
        this.banner = banner;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView((View) banner.views.get(position));
        ImageView view = (ImageView) banner.views.get(position);
        // 图片点击事件
        if (banner.clickListener != null) {
            // The listener is attached only if banner.clickListener was already set when this page
            // was created.
            view.setOnClickListener(new BannerClickListener(this, position));
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the same view it added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) banner.views.get(position));
    }

    @Override
    public int getCount() {
        return banner.views.size();
    }
}
