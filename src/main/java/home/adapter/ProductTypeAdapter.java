/*
 * Provides the single action row of the home screen and acts as shared state for its holder. The
 * holder keeps a reference to this adapter and reads context, productType and support when a tile
 * is tapped. Binding does nothing except capture the context.
 */
package home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.ItemLayoutHelper;

import com.alibaba.android.vlayout.DelegateSectionAdapter;
import com.google.common.base.MultiListener;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductTypeEntity;

public final class ProductTypeAdapter extends DelegateSectionAdapter {
    public static final int VIEW_TYPE = 0;


    public ProductTypeEntity productType;

    /**
     * Null until the first bind, and the holder skips the connect action while it is null.
     */
    public Context context;
    /**
     * Its target must be a HomeFragment for the support tile to start its screen.
     */
    public MultiListener support;

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nav_card_list_3, parent, false);
        final ProductActionHolder productActionHolder = new ProductActionHolder(ProductTypeAdapter.this, view);
        return productActionHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        context = holder.itemView.getContext();
    }

    @Override
    public ItemLayoutHelper onCreateLayoutHelper() {
        return new ItemLayoutHelper();
    }
}
