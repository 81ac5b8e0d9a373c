/*
 * Adapts videos for a full-width list: each row sizes its cover to the display width minus 32dp at
 * 16:9, loads the cover through GlideUtils, rounds the container's corners, and loads the same
 * cover again as a bitmap into a CourseVideoBlurTarget that puts a blurred copy on the overlay.
 * blurTargets remembers the blur request of each holder so a rebind can cancel the old one before
 * starting another.
 */
package catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;

import app.nav.GlideUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import com.calvetec.hohempro.view.RoundOutlineProvider;

public final class CourseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<CourseOperationInfo.ListsBeanGroup.ListsBean> videos;

    /**
     * Weak keys let holders that RecyclerView discards be garbage-collected along with their
     * entry.
     */
    private final Map<RecyclerView.ViewHolder, CourseVideoBlurTarget> blurTargets = new WeakHashMap<>();

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourseVideoViewHolder viewHolder = (CourseVideoViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();
        CourseOperationInfo.ListsBeanGroup.ListsBean entity = videos.get(position);
        viewHolder.subtitle.setText("");
        viewHolder.title.setText(entity.title);

        View cover = viewHolder.cover;
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        // For example, on a 1080px-wide display at density 3: width = 1080 - 96 = 984, and height
        // = 984 * 9 / 16 = 553 after integer division.
        int width = AudioDisplayUtils.getInstance().getDisplayWidth(context) - AudioDisplayUtils.getInstance().dipToPx(context, 32.0F);
        params.width = width;
        params.height = width * 9 / 16;
        cover.setLayoutParams(params);
        GlideUtils.getInstance().displayImage(viewHolder.cover, entity.cover, position);
        int margin = AudioDisplayUtils.getInstance().dpToPx(12, viewHolder.itemView.getContext());
        viewHolder.container.setOutlineProvider(new RoundOutlineProvider(margin));
        viewHolder.container.setClipToOutline(true);
        // Clearing the old target stops a slow load for the previous position from writing its
        // blurred bitmap into a holder that now shows another video.
        CourseVideoBlurTarget previousBlurTarget = blurTargets.remove(viewHolder);
        if (previousBlurTarget != null) {
            Glide.with(context).clear(previousBlurTarget);
        }
        blurTargets.put(viewHolder, Glide.with(context).asBitmap().load(entity.cover).into(new CourseVideoBlurTarget(context, viewHolder)));
        viewHolder.clickArea.setOnClickListener(new CourseVideoClickListener(context, entity));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.item_repository_group_video, parent, false);
        return new CourseVideoViewHolder(headerView);
    }
}
