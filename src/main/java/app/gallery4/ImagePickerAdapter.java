/*
 * RecyclerView adapter for the photo picker grid. Each cell is made a square one third of the
 * display width, and its look button, overlay, alpha and check mark are set from selectMode and
 * the item's selected flag. ImageItemHolder reads selectMode, items and callback to handle taps
 * and long presses, and it changes them.
 */
package app.gallery4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import app.nav.GlideUtils;

import java.util.List;

public final class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be a PhotoListFragment, because ImageItemHolder casts it to that type.
     */
    public PhotoMessageListener callback;
    public boolean selectMode;
    /**
     * Holds PhotoItems; onBindViewHolder casts every entry at a bound position.
     */
    public List items;

    @Override
    public int getItemCount() {
        // Unlike FolderListAdapter, there is no empty check here, so items must be non-null before
        // the list asks for its count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItemHolder itemHolder = (ImageItemHolder) holder;
        PhotoItem item = (PhotoItem) items.get(position);
        GlideUtils.getInstance().loadUri(itemHolder.thumbnail, item.uri);
        ViewGroup.LayoutParams params = itemHolder.mainLayout.getLayoutParams();
        AudioDisplayUtils audioDisplayUtils = AudioDisplayUtils.getInstance();
        Context context = itemHolder.itemView.getContext();
        // For example, a 1080-pixel-wide display gives 360-pixel cells, so three fit across a row;
        // the integer division drops any remainder.
        int size = audioDisplayUtils.getDisplayWidthIncludingNotch(context) / 3;
        params.height = size;
        params.width = size;
        itemHolder.mainLayout.setLayoutParams(params);
        if (selectMode) {
            if (item.selected) {
                itemHolder.showLayout.setVisibility(View.VISIBLE);
                itemHolder.lookButton.setVisibility(View.VISIBLE);
                // A selected cell is dimmed to 60% opacity and gets the pressed background and the
                // check mark.
                itemHolder.mainLayout.setAlpha(0.6f);
                itemHolder.showLayout.setBackgroundResource(R.drawable.bg_show_del_preseed);

                itemHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                itemHolder.showLayout.setVisibility(View.VISIBLE);
                itemHolder.lookButton.setVisibility(View.VISIBLE);
                itemHolder.mainLayout.setAlpha(1f);
                itemHolder.showLayout.setBackgroundResource(R.drawable.bg_show_del_normal);

                itemHolder.checkBox.setVisibility(View.GONE);
            }
        } else {
            itemHolder.showLayout.setVisibility(View.GONE);
            itemHolder.lookButton.setVisibility(View.GONE);
            // Alpha is reset here because a recycled cell may still carry the 0.6 from a selected
            // item.
            itemHolder.mainLayout.setAlpha(1f);
        }
        // Runs after both branches; the look button is hidden only when select mode is off, so the
        // VISIBLE calls above last.
        if (!selectMode) {
            itemHolder.lookButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_image, parent, false));
    }
}
