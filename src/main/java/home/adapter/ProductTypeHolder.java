/*
 * Caches the views of a product-type section: the header bar, title, nested list and container.
 * The section adapter assigns all of them after inflation.
 */
package home.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductTypeHolder extends RecyclerView.ViewHolder {
    public RelativeLayout header;
    public TextView title;
    public RecyclerView recyclerView;
    public RelativeLayout container;

    public ProductTypeHolder(@NonNull View itemView) {
        super(itemView);
    }
}
