/*
 * Handles a tap on a noise reduction level row. The tapped index flows outward: its name becomes
 * the subtitle of the MicView's NOISE_REDUCTION entry, and the MicItemView's level list marks only
 * that index selected. The index is then saved as the NOISE_REDUCTION_INDEX preference and sent to
 * MicController, and both affected adapters are refreshed.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtil;
import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MicInfo;
import com.velronor.moudle.camera.bean.MicItemLevel;
import com.velronor.moudle.camera.bean.MicType;
import com.velronor.moudle.camera.view.MicItemListener;
import com.velronor.moudle.camera.view.MicItemView;
import com.velronor.moudle.camera.view.MicView;
import debug.DebugLog;
import device.control.MicController;

import java.util.ArrayList;

public final class MicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final MicItemAdapter adapter;

    public final ImageView checkedIcon;
    public final RelativeLayout levelLayout;
    public final TextView levelText;

    public MicItemViewHolder(MicItemAdapter obj, View view) {
        super(view);
        adapter = obj;
        levelLayout = (RelativeLayout) view.findViewById(R.id.rl_main_title);
        levelText = (TextView) view.findViewById(R.id.tv_level);
        checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);
        levelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // getAdapterPosition is negative while the row is removed or not yet laid out, so such
        // taps are ignored.
        int arg = getAdapterPosition();
        if (viewId == R.id.rl_main_title) {
            if (arg >= 0) {
                CallbackDispatcher owner = adapter.owner;
                String name = ((MicItemLevel) adapter.items.get(arg)).getName();
                MicItemView itemView = (MicItemView) owner.target;
                MicItemListener listener = itemView.listener;
                // Without a listener the subtitle update is skipped, but the selection, preference
                // and controller call below still run.
                if (listener != null) {
                    ScreenCallbacks callback = (ScreenCallbacks) listener;
                    MicView micView = (MicView) callback.target;
                    // push the chosen level into the noise reduction entry of the mic view
                    for (int i = 0; i < micView.micInfoList.size(); i++) {
                        ArrayList micInfos = micView.micInfoList;
                        if (((MicInfo) micInfos.get(i)).getType() == MicType.NOISE_REDUCTION) {
                            ((MicInfo) micInfos.get(i)).setSubTitle(name);
                        }
                    }
                    // Full refresh of the mic list so the new subtitle is drawn.
                    micView.micAdapter.notifyDataSetChanged();
                }
                // Selection is updated in itemView.levelList, not adapter.items, so the tapped
                // index must also be valid in that list.
                ArrayList levels = itemView.levelList;
                for (int i = 0; i < levels.size(); i++) {
                    ((MicItemLevel) levels.get(i)).setSelected(false);
                }
                ((MicItemLevel) levels.get(arg)).setSelected(true);
                // Example: tapping the third row stores 2 and calls setAnsLevel(2); the row index
                // itself is the level.
                AppUtil.setIntPref(itemView.context, arg, "NOISE_REDUCTION_INDEX");
                DebugLog.getInstance();
                MicController.INSTANCE.setAnsLevel(arg);
                itemView.levelAdapter.notifyDataSetChanged();
            }
        }
    }

}
