package app.mediapicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One slot of the chosen-media strip. MediaChooseAdapter looks the views up when it creates the
 * holder: the thumbnail, the cut marker, the duration, the frame, and the empty placeholders.
 */
public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public ImageView mediaImage;
    public ImageView cutImage;
    public TextView durationText;
    public RelativeLayout mediaContainer;
    public View emptyView;
    public View nextEmptyView;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
