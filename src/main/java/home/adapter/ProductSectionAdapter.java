/*
 * Renders one section row: a title bar reading the product type name plus a localized "more"
 * label, above a horizontal strip of product cards. On every bind the card strip gets a new
 * adapter and layout manager, both backed by this adapter's items list. Tapping the title bar
 * opens the type's video list, and the bar is hidden whenever the list is empty.
 */
package home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.ItemLayoutHelper;

import com.alibaba.android.vlayout.DelegateSectionAdapter;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductTypeEntity;

import java.util.ArrayList;

public final class ProductSectionAdapter extends DelegateSectionAdapter {
    public static final int VIEW_TYPE = 0;
    /**
     * Shared with the card adapter by reference, not copied.
     */
    public final ArrayList items;
    public ProductTypeEntity productType;

    public ProductSectionAdapter(final ArrayList items) {
        new ArrayList();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Always one row; the number of products only changes the card strip inside it.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_section_product_item, parent, false);
        final ProductSectionHolder holder = new ProductSectionHolder(view);
        holder.container = view.findViewById(R.id.layout_title);
        view.findViewById(R.id.image_more);
        holder.title = view.findViewById(R.id.text_title);
        final TextView moreText = view.findViewById(R.id.text_more);
        holder.recyclerView = view.findViewById(R.id.recycler_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProductSectionHolder productSectionHolder = (ProductSectionHolder) holder;
        final Context context = holder.itemView.getContext();
        final ProductCardAdapter adapter = new ProductCardAdapter();
        adapter.items = new ArrayList();
        // The card adapter reads this list directly. It must not be null, because both adapters
        // call size() on it.
        adapter.items = items;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        productSectionHolder.recyclerView.setLayoutManager(layoutManager);
        productSectionHolder.recyclerView.setAdapter(adapter);
        // With no product type set, the name is empty and the title is a single space followed by
        // the label. For example, a type named Shoes gives "Shoes " followed by the label.
        final String typeName = productType != null ? productType.getName() : "";
        final String moreName = context.getResources().getString(R.string.text_more);
        productSectionHolder.title.setText(typeName + " " + moreName);
        // The listener reads productType at click time, so a type set after binding is still the
        // one used.
        productSectionHolder.container.setOnClickListener(new ProductSectionClickListener(ProductSectionAdapter.this,context));
        // Visibility is recomputed on every bind, so a list that later becomes non-empty brings
        // the title bar back after a rebind.
        if (items.size() > 0) {
            productSectionHolder.container.setVisibility(View.VISIBLE);
        } else {
            productSectionHolder.container.setVisibility(View.GONE);
        }

    }

    @Override
    public ItemLayoutHelper onCreateLayoutHelper() {
        return new ItemLayoutHelper();
    }
}
