/*
 * Handles a tap on a level button by walking from its adapter's micHolder to the MicAdapter, then
 * to its MicView and that view's current MicAdapter. It marks only the tapped index selected in
 * levelItems, sends the index to MicController and redraws one row. Unlike MicItemViewHolder, it
 * saves nothing to preferences.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MicItemLevel;
import com.velronor.moudle.camera.view.MicView;
import debug.DebugLog;
import device.control.MicController;

import java.util.List;

public final class MicLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final MicLevelAdapter adapter;

    public final RelativeLayout levelLayout;
    public final TextView levelText;

    public MicLevelViewHolder(MicLevelAdapter obj, View view) {
        super(view);
        adapter = obj;
        levelLayout = (RelativeLayout) view.findViewById(R.id.rl_main_title);
        levelText = (TextView) view.findViewById(R.id.tv_level);
        levelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        int position = getAdapterPosition();
        if (viewId == R.id.rl_main_title) {
            // A negative position means the row has no current adapter position, and the tap is
            // dropped.
            if (position >= 0) {
                ((MicItemLevel) adapter.items.get(position)).getName();
                MicViewBase micListener = ((MicAdapter) adapter.micHolder.target).micView;
                if (micListener != null) {
                    MicView micView = (MicView) micListener;
                    MicAdapter micAdapter = micView.micAdapter;
                    if (micAdapter != null) {
                        List levelItems = micAdapter.levelItems;
                        DebugLog.getInstance();
                        // Clearing every flag first keeps exactly one level selected.
                        for (int i = 0; i < levelItems.size(); i++) {
                            ((MicItemLevel) levelItems.get(i)).setSelected(false);
                        }
                        ((MicItemLevel) levelItems.get(position)).setSelected(true);
                        MicController.INSTANCE.setAnsLevel(position);
                        MicAdapter currentAdapter = micView.micAdapter;
                        currentAdapter.levelItems = levelItems;
                        // Only row 3 of the mic adapter is rebound, so the level buttons must be
                        // shown at that position.
                        currentAdapter.notifyItemChanged(3);
                    }
                }
            }
        }
    }
}
