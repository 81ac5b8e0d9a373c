/*
 * Drives a horizontal tab strip of ProductTypeEntity items. selectItem marks one item checked,
 * turns the owning fragment's pager to the same index and rebinds every row. onBindViewHolder then
 * sizes each row to one fifth of the screen width and shows its background only when the item is
 * checked.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.view.ComplicateBGView;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.fragment.ProductTabsFragment;

import java.util.ArrayList;

public class ProductTypeAdapter extends RecyclerView.Adapter {
    public ServiceCallbackAdapter activity;
    public ArrayList items;

    /**
     * Every item is cleared first, so at most one stays checked; a position at or past the list
     * size leaves all unchecked, yet the pager is still asked to move there.
     */
    public final void selectItem(int position) {
        int i = 0;
        while (i < this.items.size()) {
            ((ProductTypeEntity) this.items.get(i)).setChecked(false);
            i++;
        }
        if (this.items.size() > position) {
            ((ProductTypeEntity) this.items.get(position)).setChecked(true);
        }
        if (activity != null) {
            // Precondition: activity.target must be a ProductTabsFragment, or this cast throws
            // ClassCastException.
            ProductTabsFragment fm = (ProductTabsFragment) activity.target;
            fm.pager.setCurrentItem(position);
        }
        // A full refresh is used because both the previously checked row and the new one change
        // their look.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductTypeViewHolder productTypeViewHolder = (ProductTypeViewHolder) holder;
        Context context = productTypeViewHolder.itemView.getContext();
        ProductTypeEntity productTab = (ProductTypeEntity) this.items.get(position);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(productTab.getName());
        stringBuilder.append("");
        productTypeViewHolder.label.setText(stringBuilder.toString());
        this.items.size();

        // item宽度 = 屏幕宽度 /5
        AudioDisplayUtils.getInstance();
        // Five tabs span the screen, so on a 1080-pixel-wide display each item is 216 pixels wide.
        final int width = AudioDisplayUtils.getDisplayWidth(context) / 5;

        // 设置ImageView的宽度（=width）和高度 （= wrap_content)
        ComplicateBGView imageView = productTypeViewHolder.background;
        // The background's own params object is changed in place and then also set on the
        // container, so both views share one instance with the computed width.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置RecyclerView Item的宽度
        productTypeViewHolder.container.setLayoutParams(layoutParams);

        // 设置ImageView是否显示
        if (productTab.isChecked()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setRadius(context.getResources().getDimensionPixelSize(2131165414));
            imageView.setCustomColor(context.getResources().getColor(2131099761));
            productTypeViewHolder.label.setTextColor(context.getResources().getColor(2131099717));
        } else {
            // INVISIBLE rather than GONE keeps the background's space, so a deselected row keeps
            // its size.
            imageView.setVisibility(View.INVISIBLE);
            imageView.setCustomColor(context.getResources().getColor(2131099778));
            productTypeViewHolder.label.setTextColor(context.getResources().getColor(2131099739));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductTypeViewHolder(this, SharedHelpers.inflate(parent, 2131558695, parent, false));
    }
}
