/*
 * Fills the vertical product list inside a product-type section. Each row shows a product title
 * and a cover clipped to a rounded outline, and a tap opens the product's video screen. The items
 * list is handed over by the section adapter and shares its contents by reference.
 */
package home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.ItemLayoutHelper;
import app.nav.GlideUtils;

import com.alibaba.android.vlayout.DelegateSectionAdapter;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import java.util.List;

public final class ProductListAdapter extends DelegateSectionAdapter {
    /**
     * Must be non-null before the list is laid out. Its elements are cast to ProductInfoEntity
     * when bound.
     */
    public List items;

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly. If the list changes size, the view needs
        // to be notified or rebound before the count is used again.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_list_item, parent, false);
        final ProductListHolder productListHolder = new ProductListHolder(view);
        productListHolder.container = view.findViewById(R.id.container);
        productListHolder.cover = view.findViewById(R.id.cover);
        productListHolder.title = view.findViewById(R.id.text_title);
        return productListHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProductListHolder productListHolder = (ProductListHolder) holder;
        final Context context = holder.itemView.getContext();
        final ProductInfoEntity entity = (ProductInfoEntity) items.get(position);
        productListHolder.title.setText(entity.getTitle());
        GlideUtils.getInstance().displayImage(productListHolder.cover, entity.getCover(), position);
        productListHolder.cover.setOutlineProvider(new RoundedCoverOutline()); // 设置 ViewOutlineProvider
        productListHolder.cover.setClipToOutline(true); // 开始裁切
        // The listener is replaced on every bind, so a recycled row opens the product now bound to
        // it rather than its previous one.
        productListHolder.container.setOnClickListener(new ProductCoverClickListener(context, entity));

    }

    @Override
    public ItemLayoutHelper onCreateLayoutHelper() {
        return new ItemLayoutHelper();
    }
}
