/*
 * Caches the cover, title and container views of a product card. The card adapter assigns them
 * right after inflating, and the bind code relies on all three being set.
 */
package home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ProductCardHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView title;
    public RelativeLayout container;

    public ProductCardHolder(@NonNull View itemView) {
        super(itemView);
    }
}
