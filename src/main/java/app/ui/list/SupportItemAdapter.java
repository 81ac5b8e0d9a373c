/*
 * Binds a fixed list of Support2022Item rows, each with a title, text, an optional icon and a
 * divider, and relays row clicks to an outside ItemClickListener. The adapter is itself an
 * ItemClickListener and stores itself in every holder it binds; its onItemClick forwards to
 * itemClickListener when one is set.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.Support2022Item;

import app.dragselect.ItemClickListener;

import java.util.List;

public final class SupportItemAdapter extends RecyclerView.Adapter implements ItemClickListener {

    public final List items;

    public ItemClickListener itemClickListener;

    public SupportItemAdapter(List<Support2022Item> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onItemClick(@NonNull RecyclerView.ViewHolder holder, @NonNull View view, int position) {
        SupportItemViewHolder supportItemViewHolder = (SupportItemViewHolder) holder;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(supportItemViewHolder, view, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Support2022Item support2022Item = (Support2022Item) this.items.get(position);
        SupportItemViewHolder supportItemViewHolder = (SupportItemViewHolder) holder;
        supportItemViewHolder.adapter = this;
        String title = support2022Item.getTitle();
        // A null title or content is shown as an empty string.
        if (title == null) {
            title = "";
        }
        supportItemViewHolder.titleView.setText(title);
        String content = support2022Item.getContent();
        supportItemViewHolder.subtitleView.setText(content != null ? content : "");
        // Icon ids of 0 or less clear the icon view.
        if (support2022Item.getIcIcon() > 0) {
            supportItemViewHolder.iconView.setImageResource(support2022Item.getIcIcon());
        } else {
            supportItemViewHolder.iconView.setImageDrawable(null);
        }
        // the last item has no divider
        int pos = position == this.items.size() - 1?0:1;
        View dividerView = supportItemViewHolder.dividerView;
        if (pos != 0) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view =  SharedHelpers.inflate(parent, R.layout.item_support2022_sub, parent,false);
        return new SupportItemViewHolder(view);
    }
}
