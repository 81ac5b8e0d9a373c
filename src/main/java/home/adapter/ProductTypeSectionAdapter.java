/*
 * Renders one product-type section as a single row, with a header showing the supplied title above
 * a vertical list of products backed by this adapter's items. Each bind builds a new list adapter
 * and layout manager and wires the header to open the type's video list. It also hides the
 * container when there are no items.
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

public final class ProductTypeSectionAdapter extends DelegateSectionAdapter {
    /**
     * Shown as-is in the header. Unlike the card section, this title is not built from the product
     * type name.
     */
    public String title;
    /**
     * Must be set before binding, because both this adapter and the nested list adapter call
     * size() on it.
     */
    public ArrayList items;

    public ProductTypeEntity productType;

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_type_section_item, parent, false);
        final ProductTypeHolder productTypeHolder = new ProductTypeHolder(view);
        productTypeHolder.recyclerView = view.findViewById(R.id.recycler_view);
        productTypeHolder.container = view.findViewById(R.id.container);
        productTypeHolder.header = view.findViewById(R.id.layout_title);
        productTypeHolder.title = view.findViewById(R.id.text_title);
        final TextView moreText = view.findViewById(R.id.text_more);
        productTypeHolder.recyclerView = view.findViewById(R.id.recycler_view);
        return productTypeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProductTypeHolder productTypeHolder = (ProductTypeHolder) holder;
        final Context context = holder.itemView.getContext();
        final ProductListAdapter adapter = new ProductListAdapter();
        adapter.items = new ArrayList();
        // The nested adapter shares this list by reference, so both see the same contents.
        adapter.items = items;


        final LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
        // Vertical orientation here, unlike the horizontal card strip of the product section.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        productTypeHolder.recyclerView.setLayoutManager(layoutManager);
        productTypeHolder.recyclerView.setAdapter(adapter);
        productTypeHolder.title.setText(title);
        // The header listener reads productType at click time rather than at bind time.
        productTypeHolder.header.setOnClickListener(new ProductTypeClickListener(ProductTypeSectionAdapter.this,context));

        // This hides the container view, not only the header. With View.GONE it also takes no
        // layout space.
        if (items.size() > 0) {
            productTypeHolder.container.setVisibility(View.VISIBLE);
        } else {
            productTypeHolder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemLayoutHelper onCreateLayoutHelper() {
        return new ItemLayoutHelper();
    }
}
