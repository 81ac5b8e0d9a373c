/*
 * Shows the track list followed by one extra footer row holding an add button. Track rows show the
 * track's bitmap, and only the last track shows a delete icon. The footer hides its add icon once
 * five tracks exist. View type -1 marks the footer, and every other row gets its position as its
 * type.
 */
package adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import camera.ui.TrackListener;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.TrackInfo;

import java.util.List;

public final class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List tracks;

    public TrackListener listener;
    @Override
    public int getItemCount() {
        // Example: 3 tracks give 4 rows with the footer at position 3, and an empty list gives
        // only the footer.
        return tracks.size() + 1;
    }

    @Override
    public int getItemViewType(int pos) {
        if (pos == tracks.size()) return -1;
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (!(viewHolder instanceof TrackViewHolder)) {
            if (viewHolder instanceof AddButtonHolder) {
                AddButtonHolder footer = (AddButtonHolder) viewHolder;
                if (tracks.size() == 5) {
                    footer.addIcon.setVisibility(View.GONE);
                } else {
                    footer.addIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            TrackViewHolder holder = (TrackViewHolder) viewHolder;
            TrackInfo info = (TrackInfo) tracks.get(pos);
            Bitmap bitmap = info.getBitmap();
            if (bitmap != null) {
                holder.detailsIcon.setImageBitmap(bitmap);
            } else {
                // Clearing the image keeps a recycled holder from showing another track's bitmap.
                holder.detailsIcon.setImageBitmap(null);
            }
            // Only the last track row shows the delete icon; with 3 tracks that is position 2.
            if (tracks.size() - 1 == pos) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == -1) {
            viewHolder = new AddButtonHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_track_footer, viewGroup, false));
        } else {
            viewHolder = new TrackViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_track, viewGroup, false));
        }
        return viewHolder;
    }
}
