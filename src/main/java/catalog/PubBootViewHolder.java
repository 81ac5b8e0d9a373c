/*
 * Plain holder for a pub_boot row; it keeps no view references beyond itemView.
 */
package catalog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PubBootViewHolder extends RecyclerView.ViewHolder {

    public PubBootViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
