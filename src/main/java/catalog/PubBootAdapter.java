/*
 * Supplies a fixed 50 rows, each inflated from item_repository_pub_boot into a PubBootViewHolder.
 * onBindViewHolder writes nothing into the row, so each row shows the layout as it was inflated,
 * whatever its position.
 */
package catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.view.PubBootVideoRelayout;

public final class PubBootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public int getItemCount() {
        // The count is a constant and does not come from any data list.
        return 50;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PubBootViewHolder viewHolder = (PubBootViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.item_repository_pub_boot, parent, false);
        PubBootViewHolder viewHolder = new PubBootViewHolder(headerView);
        PubBootVideoRelayout pubView = headerView.findViewById(R.id.pbv_viewpager);
        return viewHolder;
    }
}
