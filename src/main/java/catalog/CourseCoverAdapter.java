/*
 * Adapts one group's courses for a horizontal list: each row is inflated from
 * item_repository_cover into a CourseCoverViewHolder, shows the course title, loads the cover with
 * Glide and gets a CourseClickListener that opens the course video. The courses list must be
 * assigned before the adapter is attached, because getItemCount and onBindViewHolder read it
 * directly.
 */
package catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;
import com.calvetec.hohempro.baselib.view.RoundImageView;

import app.nav.GlideUtils;

import java.util.List;

public final class CourseCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned by CourseGroupAdapter before the adapter is set on the list; positions index
     * straight into it.
     */
    public List<CourseOperationInfo.ListsBeanGroup.ListsBean> courses;

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourseCoverViewHolder viewHolder = (CourseCoverViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();
        CourseOperationInfo.ListsBeanGroup.ListsBean entity = courses.get(position);
        viewHolder.title.setText(entity.title);

        GlideUtils.getInstance();
        if (context != null) {
            RoundImageView coverView = viewHolder.cover;
            if (coverView != null) {
                try {
                    // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed image in the
                    // disk cache, not the original download; an exception while starting the load
                    // is printed, and the row keeps its title and click handler.
                    Glide.with(context).load(entity.cover)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().into(coverView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Set after the image step whatever its outcome, so a row whose cover failed still opens
        // its course.
        viewHolder.itemView.setOnClickListener(new CourseClickListener(context, entity));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.item_repository_cover, parent, false);
        return new CourseCoverViewHolder(headerView);
    }
}
