/*
 * Caches a tab row's container, background and label views and puts a click listener on the
 * container; the creating adapter is kept on the holder and is also handed to that listener along
 * with the holder.
 */
package app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ProductTypeRowClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.view.ComplicateBGView;

public class ProductTypeViewHolder extends RecyclerView.ViewHolder {
    public final ProductTypeAdapter adapter;
    public final ComplicateBGView background;
    public final RelativeLayout container;
    public final TextView label;

    public ProductTypeViewHolder(ProductTypeAdapter adapter2, View itemView) {
        super(itemView);
        this.adapter = adapter2;
        this.container = (RelativeLayout) itemView.findViewById(R.id.content_container);
        this.background = (ComplicateBGView) itemView.findViewById(R.id.Image_view);
        this.label = (TextView) itemView.findViewById(R.id.label_text);
        // The listener sits on the whole container rather than on the label, so a tap anywhere in
        // the row reaches it.
        this.container.setOnClickListener(new ProductTypeRowClickListener(5, this, adapter2));
    }
}
