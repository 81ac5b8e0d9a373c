/*
 * Caches the title, nested card list and title-bar container of a product section row. They are
 * all assigned by the section adapter after inflation.
 */
package home.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductSectionHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public RecyclerView recyclerView;
    public RelativeLayout container;

    public ProductSectionHolder(@NonNull View itemView) {
        super(itemView);
    }
}
