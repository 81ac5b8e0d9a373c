/*
 * Looks up the cover image and title views of an item_repository_cover row once, so
 * CourseCoverAdapter can rebind recycled rows without searching the view tree again.
 */
package catalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.view.RoundImageView;

public final class CourseCoverViewHolder extends RecyclerView.ViewHolder {

    public final RoundImageView cover;
    public final TextView title;

    public CourseCoverViewHolder(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_container_cover);
        title = itemView.findViewById(R.id.tv_container_title);
    }
}
