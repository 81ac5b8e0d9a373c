/*
 * RecyclerView adapter for the video picker grid. Each cell gets a thumbnail, is sized to a square
 * one third of the display width, and has its overlay, look button, alpha and check mark set from
 * selectMode and the video's isSelected flag. VideoItemHolder reads and changes selectMode, videos
 * and callback when the user taps or long-presses a cell, then asks this adapter to redraw.
 */
package app.gallery4;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.VideoInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import app.nav.GlideUtils;

import java.util.List;

public final class VideoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be a VideoListFragment, because VideoItemHolder casts it to that type.
     */
    public VideoAdapterListener callback;
    public boolean selectMode;
    public List<VideoInfo> videos;


    @Override
    public int getItemCount() {
        // There is no empty check, so videos must be non-null before the list asks for its count.
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GlideUtils glideUtils;
        ImageView imageView;
        String path;
        VideoItemHolder videoItemHolder = (VideoItemHolder) holder;
        VideoInfo video = (VideoInfo) this.videos.get(position);
        // On API 30 and above the thumbnail is loaded from the content uri, and no load is started
        // when that uri is null; below API 30 the file path is used.
        if (Build.VERSION.SDK_INT >= 30) {
            if (video.uri != null) {
                glideUtils = GlideUtils.getInstance();
                imageView = videoItemHolder.thumbnail;
                Uri uri = video.uri;
                glideUtils.loadUri(imageView, uri);
            }
        } else {
            glideUtils = GlideUtils.getInstance();
            imageView = videoItemHolder.thumbnail;
            path = video.path;
            glideUtils.loadPath(imageView, path);
        }
        AudioDisplayUtils audioDisplayUtils = AudioDisplayUtils.getInstance();
        Context context = videoItemHolder.itemView.getContext();
        // For example, a 1080-pixel display gives 360-pixel square cells, three across.
        int size = audioDisplayUtils.getDisplayWidthIncludingNotch(context) / 3;
        ViewGroup.LayoutParams params = videoItemHolder.mainLayout.getLayoutParams();
        params.height = size;
        params.width = size;
        videoItemHolder.mainLayout.setLayoutParams(params);
        if (this.selectMode) {
            if (video.isSelected) {
                // 0 is View.VISIBLE: select mode shows the overlay and the look button on every
                // cell.
                videoItemHolder.showLayout.setVisibility(0);
                videoItemHolder.lookButton.setVisibility(0);
                // Selected cells are dimmed to 60% opacity and show the pressed background and the
                // check mark.
                videoItemHolder.mainLayout.setAlpha(0.6f);
                videoItemHolder.showLayout.setBackgroundResource(R.drawable.bg_show_del_preseed);
                imageView = videoItemHolder.checkBox;
                imageView.setVisibility(View.VISIBLE);
            } else {
                videoItemHolder.showLayout.setVisibility(0);
                videoItemHolder.lookButton.setVisibility(0);
                videoItemHolder.mainLayout.setAlpha(1.0f);
                videoItemHolder.showLayout.setBackgroundResource(R.drawable.bg_show_del_normal);
                imageView = videoItemHolder.checkBox;
                imageView.setVisibility(View.GONE);
            }
        } else {
            // 8 is View.GONE; alpha is reset because a recycled cell may still be dimmed.
            videoItemHolder.showLayout.setVisibility(8);
            videoItemHolder.lookButton.setVisibility(8);
            videoItemHolder.mainLayout.setAlpha(1.0f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_video, parent, false));
    }
}
