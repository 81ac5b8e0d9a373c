/*
 * Shows a fixed column of three top-bar buttons, each a TopHomeInfo holding two images and a
 * select flag. The constructor splits the display height into three shares and makes the middle
 * row taller at the expense of the other two. Binding picks the pressed or normal image from the
 * flag and applies a common rotation. toggleItem flips one flag and rebinds; clicks are handled in
 * TopHomeHolder, which reads callback and items.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.TopHomeInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;

public final class TopHomeAdapter2 extends RecyclerView.Adapter {
    public final ArrayList items = new ArrayList();

    /**
     * These are placeholders of 10 until the constructor computes pixel heights.
     */
    public int normalHeight = 10;
    public int selectedHeight = 10;
    /**
     * The rotation in degrees for every icon; a change shows only after the next bind.
     */
    public int rotation = 0;

    /**
     * Flips the flag in place and calls notifyDataSetChanged, so all rows are rebound; an index
     * outside 0–2 throws IndexOutOfBoundsException.
     */
    public final void toggleItem(int index) {
        boolean isSelect = ((TopHomeInfo)items.get(index)).isSelect();

        ((TopHomeInfo)items.get(index)).setSelect(!isSelect);

        notifyDataSetChanged();
    }


    public final CameraPermissionCallback callback;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof TopHomeHolder) {
            TopHomeHolder holder = (TopHomeHolder) viewHolder;

            ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Row 1 always gets the taller height, whichever item is selected.
            if (i == 1) {
                params.height = selectedHeight;
            } else {
                params.height = normalHeight;
            }
            holder.layout.setLayoutParams(params);

            TopHomeInfo item = (TopHomeInfo)items.get(i);


            if (item.isSelect()) {
                //Image pressed
                holder.icon.setImageResource(item.getImagePressed());
            } else {
                //Image normal
                holder.icon.setImageResource(item.getImageNormal());
            }
            holder.icon.setRotation(rotation);
        }
    }


    public TopHomeAdapter2(Context context, CameraPermissionCallback listener) {
        super();
        items.clear();
        // The first two items use one image for both states, so only the third looks different
        // when toggled.
        items.add(new TopHomeInfo(R.mipmap.ic_camera_home, R.mipmap.ic_camera_home, 0, false));
        items.add(new TopHomeInfo(R.mipmap.ic_record_switch_camera, R.mipmap.ic_record_switch_camera, 1, false));
        items.add(new TopHomeInfo(R.mipmap.icon_tech_video_checked, R.mipmap.icon_tech_video_normal, 2, false));

        callback = listener;

        // For example, a display height of 1080 px gives 360 per row. With 35 dp equal to 105 px,
        // the outer rows get 255 and the middle row 570, and the three add up to 1080 again.
        int displayHeight = AudioDisplayUtils.getInstance().getDisplayHeight(context) / items.size();

        normalHeight = displayHeight - AudioDisplayUtils.getInstance().dipToPx(context, 35f);
        selectedHeight = AudioDisplayUtils.getInstance().dipToPx(context, 35f) * 2 + displayHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_top,viewGroup,false);

        TopHomeHolder holder = new TopHomeHolder(this, view);

        return holder;
    }
}
