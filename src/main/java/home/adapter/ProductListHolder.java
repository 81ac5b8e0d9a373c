/*
 * Caches the cover, title and container views of a product list row. The list adapter assigns them
 * after inflating, before any bind reads them.
 */
package home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductListHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView title;
    public RelativeLayout container;
    public ProductListHolder(@NonNull View itemView) {
        super(itemView);
    }
}
