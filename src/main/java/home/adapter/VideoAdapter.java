/*
 * Binds each entry of the video list to a row with its cover and title, and opens a player when
 * the row is tapped. The list is kept by reference, not copied, so the owner's later edits show up
 * once the adapter is notified.
 */
package home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.ExoPlayerActivity;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import java.util.List;

/**
 * Video rows of the FAQ video list: cover and title of each ProductInfoEntity in the shared list;
 * a tapped row plays the video's address in ExoPlayerActivity.
 */
public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    public final List videos;

    public VideoAdapter(List videos) {
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return videos == null ? 0 : videos.size();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        // The list is raw, so every element must be a ProductInfoEntity; any other type throws
        // ClassCastException here.
        final ProductInfoEntity entity = (ProductInfoEntity) videos.get(position);
        holder.title.setText(entity.getTitle());
        // Loading into the same ImageView replaces any earlier Glide request for it, so a recycled
        // row does not keep its old cover.
        Glide.with(holder.cover).load(entity.getCover()).into(holder.cover);
        // The listener is set again on each bind and captures this row's entity, so a recycled row
        // plays the video it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, ExoPlayerActivity.class);
                // The video's address is passed to the player under the extra key "address".
                intent.putExtra("address", entity.getAddress());
                context.startActivity(intent);
            }
        });
    }

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_faq_video_cover);
            title = itemView.findViewById(R.id.tv_faq_video_title);
        }
    }
}
