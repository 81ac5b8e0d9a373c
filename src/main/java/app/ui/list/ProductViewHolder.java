/*
 * Opens the PDF screen for a product when its row is tapped. The listener is attached only to the
 * rl_product layout; onClick reads the product at the current adapter position from
 * ProductAdapter's list and sends it to LookAtPDFActivity through the adapter's stored context.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.GlideUtils;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.LookAtPDFActivity;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import debug.DebugLog;

public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final ProductAdapter adapter;
    public final TextView titleView;

    public ProductViewHolder(ProductAdapter adapter,@NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        RelativeLayout relativeLayout=itemView.findViewById(R.id.rl_product);
        titleView=itemView.findViewById(R.id.tv_product_title);
        relativeLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rl_product) {
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row has no
            // current position, for example during removal, so such taps are dropped.
            if (adapterPosition > -1) {
                ProductInfoEntity bean = (ProductInfoEntity) adapter.products.get(adapterPosition);
                if (bean != null) {
                    Intent intent=new Intent(adapter.context, LookAtPDFActivity.class);
                    intent.putExtra("productInfoEntityInfo", bean);
                    GlideUtils.getInstance();
                    // If a LookAtPDFActivity is already in the task, the activities above it are
                    // closed instead of another copy being stacked on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.context.startActivity(intent);
                } else {
                    DebugLog.getInstance();
                }
            }
        }
    }
}
