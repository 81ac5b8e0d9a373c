/*
 * Feeds the horizontal product card strip. Each card is sized from the screen width, shows the
 * product title and a cover clipped to a rounded outline, and opens the product's video screen
 * when tapped. The items list is supplied by the section adapter and read by position without
 * being copied.
 */
package home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.GlideUtils;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import java.util.List;

public final class ProductCardAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before the RecyclerView asks for the count. It holds ProductInfoEntity objects,
     * which are cast at bind time.
     */
    public List items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProductCardHolder productCardHolder = (ProductCardHolder) holder;
        final Context context = holder.itemView.getContext();
        // Card width is 40% of the display width, and the height keeps a 16:9 ratio. On a
        // 1080-pixel-wide display, w = 432 and h = 432 * 9 / 16 = 243, with integer division
        // truncating.
        int w = (int) (AudioDisplayUtils.getInstance().getDisplayWidth(context) * 0.4);
        int h = w * 9 / 16;
        ViewGroup.LayoutParams layoutParams = productCardHolder.container.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        productCardHolder.container.setLayoutParams(layoutParams);
        final ProductInfoEntity entity = (ProductInfoEntity) items.get(position);
        productCardHolder.title.setText(entity.getTitle());
        GlideUtils.getInstance().displayImage(productCardHolder.cover, entity.getCover(), position);
        productCardHolder.cover.setOutlineProvider(new RoundedCoverOutline()); // 设置 ViewOutlineProvider
        productCardHolder.cover.setClipToOutline(true); // 开始裁切
        // A new listener is attached on every bind, so a recycled holder always opens the entity
        // now bound at this position.
        productCardHolder.container.setOnClickListener(new ProductVideoClickListener(context, entity));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_card_item, parent, false);
        final ProductCardHolder productCardHolder = new ProductCardHolder(view);
        productCardHolder.container = view.findViewById(R.id.container);
        productCardHolder.cover = view.findViewById(R.id.cover);
        productCardHolder.title = view.findViewById(R.id.text_title);
        return productCardHolder;
    }
}
