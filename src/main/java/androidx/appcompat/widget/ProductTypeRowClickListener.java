package androidx.appcompat.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProductTypeAdapter;

/**
 * Click listener of a list row. Kind 5: a product type row (holder) was tapped, so the adapter
 * selects that row's position.
 */
public final class ProductTypeRowClickListener implements View.OnClickListener {

    public final int kind;
    public final Object holder;
    public final Object owner;

    public ProductTypeRowClickListener(int kind, Object holder, Object owner) {
        this.kind = kind;
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            int position = ((RecyclerView.ViewHolder) holder).getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ((ProductTypeAdapter) owner).selectItem(position);
            }
        }
    }
}
