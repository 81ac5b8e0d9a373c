/*
 * Lists ProductInfoEntity items by title, one ProductViewHolder per row. products must be set
 * before the adapter is attached, because getItemCount reads its size.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter {
    public Context context;
    public List products;

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductInfoEntity productInfoEntity = (ProductInfoEntity) products.get(position);
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        productViewHolder.titleView.setText(productInfoEntity.getTitle());
        // Captured from the bound row's view so ProductViewHolder can start an activity from it; a
        // row is bound before it is shown, so context is set by the time a tap needs it.
        context = productViewHolder.itemView.getContext();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = SharedHelpers.inflate(parent, R.layout.item_product, parent, false);
        return new ProductViewHolder(this, view);
    }
}
