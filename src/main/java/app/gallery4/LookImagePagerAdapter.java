/*
 * Pages through PhotoItems in a ViewPager, one zoomable PhotoView per page, loaded from the item's
 * path with Glide. Each inflated page is added to the container and returned as its own key. That
 * is why isViewFromObject compares by identity and destroyItem removes the same view. Both fields
 * must be assigned before the pager asks for the count.
 */
package app.gallery4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;

import java.util.ArrayList;

public final class LookImagePagerAdapter extends PagerAdapter {
    public ArrayList<PhotoItem> imageItems;
    public Context context;

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        // Inflated without a parent because the page is attached manually just below.
        View inflate = View.inflate(this.context, R.layout.item_look_image, null);
        PhotoView photoView = (PhotoView) inflate.findViewById(R.id.photoView);
        Glide.with(this.context).load(this.imageItems.get(i).path).into(photoView);
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.imageItems.size();
    }
}
