/*
 * Drives a fixed list of five top-bar buttons, each a TopHomeInfo whose select flag chooses
 * between its pressed and normal icons. Each row's height is the display height divided by the
 * item count. The adapter tracks the RecyclerView it is attached to, so updateRecordState can
 * restyle the visible holder at index 3 directly and then request a rebind. Taps are forwarded by
 * TopHomeViewHolder to the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.camera4.SyncLock;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.TopHomeInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;

public final class TopHomeAdapter extends RecyclerView.Adapter {
    private static final String TAG = "Adapter";

    public final TopHomeListener listener;

    public final ArrayList<TopHomeInfo> items = new ArrayList<>();

    /**
     * Row height as returned by getDisplayHeight, divided by the item count; the default of 10 is
     * replaced in the constructor. Example: a height of 2004 with five items gives 400 by integer
     * division.
     */
    public int iconSize = 10;

    /**
     * Rotation in degrees, applied to every icon on bind and in updateRecordState; changing the
     * field alone has no visible effect until a rebind.
     */
    public int rotation = 0;

    /**
     * Set while attached and cleared on detach, so updateRecordState only touches holders of an
     * attached list.
     */
    public RecyclerView recyclerView = null;

    public TopHomeAdapter(Context context, TopHomeListener listener) {
        super();

        items.clear();
        //主页
        items.add(new TopHomeInfo(R.mipmap.ic_camera_home, R.mipmap.ic_camera_home, 0, false));
        //切换摄像头
        items.add(new TopHomeInfo(R.mipmap.ic_record_switch_camera, R.mipmap.ic_record_switch_camera, 1, false));
        // Items 2 and 3 have distinct pressed and normal icons; the others use one icon for both
        // states.
        items.add(new TopHomeInfo(R.mipmap.icon_px_fps_pressed, R.mipmap.icon_30fps_1080_normal, 2, false));
        items.add(new TopHomeInfo(R.mipmap.ic_recognition_pressed, R.mipmap.ic_recognition_normal, 3, false));
        //更多
        items.add(new TopHomeInfo(R.mipmap.ic_camera_more, R.mipmap.ic_camera_more, 4, false));

        // This division runs after all five entries are added; running it on the empty list would
        // divide by zero.
        iconSize = AudioDisplayUtils.getInstance().getDisplayHeight(context) / items.size();

        this.listener = listener;
    }

    /**
     * Changes only the item at index 3. Its select flag takes isRecord, and the given icon
     * replaces the pressed icon when recording and the normal icon otherwise, so the other icon
     * keeps its earlier resource.
     */
    public final void updateRecordState(int icon, boolean isRecord) {
        // Returns early when the list has three or fewer items, where index 3 does not exist.
        if (3 >= items.size()) {
            return;
        }
        TopHomeInfo home = items.get(3);
        home.setSelect(isRecord);
        if (isRecord) {
            home.setImagePressed(icon);
            synchronized (SyncLock.class) {}
        } else {
            home.setImageNormal(icon);
            SyncLock.sync();
        }
        items.set(3, home);
        items.size();
        home.toString();
        SyncLock.sync();

        // The visible holder, if there is one, is updated at once. notifyItemChanged below still
        // schedules a normal rebind, which sets the same icon and rotation.
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(3);
            if (holder instanceof TopHomeViewHolder) {
                TopHomeViewHolder viewHolder = (TopHomeViewHolder) holder;
                if (home.isSelect()) {
                    viewHolder.icon.setImageResource(home.getImagePressed());
                } else {
                    viewHolder.icon.setImageResource(home.getImageNormal());
                }
                viewHolder.icon.setRotation(rotation);
            }
        }

        notifyItemChanged(3);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between buttons.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top, parent, false);
        return new TopHomeViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        kotlin.collections.unsigned.CallSiteHelpers.logDebug("onBindViewHolder: ", position, TAG);
        if (holder instanceof TopHomeViewHolder) {
            TopHomeViewHolder viewHolder = (TopHomeViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = viewHolder.container.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Width fills the parent, and height is the per-item share computed in the
            // constructor.
            layoutParams.height = iconSize;
            viewHolder.container.setLayoutParams(layoutParams);
            TopHomeInfo home = items.get(position);
            if (home.isSelect()) {
                viewHolder.icon.setImageResource(home.getImagePressed());
            } else {
                viewHolder.icon.setImageResource(home.getImageNormal());
            }
            viewHolder.icon.setRotation(rotation);
        }
    }
}
