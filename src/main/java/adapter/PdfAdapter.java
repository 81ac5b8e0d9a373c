/*
 * Adapts a caller-owned list without copying it, so edits made by the owner only show after a
 * notify call. Binding casts each element to ProductInfoEntity and shows its title in a row whose
 * whole view is a TextView. The row count always follows the list's current size.
 */
package adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.LookAtPDFActivity;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import java.util.List;

/**
 * Document rows of VideoListActivity: one title per ProductInfoEntity of the shared list. A tap
 * opens the document in LookAtPDFActivity.
 */
public final class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.Holder> {
    /**
     * Every element must be a ProductInfoEntity, or binding throws ClassCastException.
     */
    public final List items;

    public PdfAdapter(List items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_lists_item_pdf, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductInfoEntity info = (ProductInfoEntity) items.get(position);
        holder.titleText.setText(info.getTitle());
        // The listener captures this position's entity, and rebinding a recycled holder replaces
        // it.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), LookAtPDFActivity.class);
            intent.putExtra("productInfoEntityInfo", info);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One document row: its title. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public Holder(View itemView) {
            super(itemView);
            // The inflated layout's root must be the TextView itself, or this cast throws.
            titleText = (TextView) itemView;
        }
    }
}
