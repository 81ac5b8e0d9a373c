/*
 * Binds MomentModuleInfo entries to thumbnail rows with a title and an image, turning each row's
 * layout by the shared rotation value. Taps reach listener, which the holder casts to
 * CameraMomentView.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MomentModuleInfo;

import java.util.List;

public final class MomentKidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List items;

    /**
     * Degrees applied to every row; a change only shows once rows are rebound.
     */
    public int rotation;

    public ItemChangeListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        MomentKidViewHolder holder = (MomentKidViewHolder) viewHolder;
        MomentModuleInfo info = (MomentModuleInfo) items.get(pos);
        String title = info.getTitle();
        holder.titleText.setText(title);
        // An image resource of 0 means none, and the image view is then left as it was.
        if (info.getImageRes() != 0) {
            int imageRes = info.getImageRes();
            holder.showImage.setImageResource(imageRes);
        }
        float rot = rotation;
        holder.kidLayout.setRotation(rot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MomentKidViewHolder(this,LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moment_kid, viewGroup, false));
    }
}
