/*
 * Shows a list of PermissionHintInfo entries, each as one item_permission_hint row with an icon, a
 * title and details.
 */
package app.permission2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.bean.PermissionHintInfo;

import java.util.List;

public final class PermissionHintAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before the list is shown, because getItemCount calls size on it.
     */
    public List hints;

    @Override
    public int getItemCount() {
        return hints.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof PermissionHintViewHolder) {
            // Items are cast to PermissionHintInfo, so the list must hold only that type.
            PermissionHintInfo hint = (PermissionHintInfo) hints.get(i);
            PermissionHintViewHolder holder = (PermissionHintViewHolder) viewHolder;
            holder.iconView.setImageResource(hint.iconRes);
            holder.detailsView.setText(hint.details);
            holder.titleView.setText(hint.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_permission_hint, viewGroup, false);
        PermissionHintViewHolder holder = new PermissionHintViewHolder(v);
        RelativeLayout left = v.findViewById(R.id.rl_left);
        RelativeLayout right = v.findViewById(R.id.rl_right);
        // The holder's views are looked up once here and reused on every bind.
        holder.titleView = v.findViewById(R.id.tv_title);
        holder.detailsView = v.findViewById(R.id.tv_details);
        holder.iconView = v.findViewById(R.id.iv_hint);
        return holder;
    }

}
