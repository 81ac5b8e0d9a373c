/*
 * Holds one magic-stick row's views. On a tap anywhere on the row, it forwards the type last bound
 * by the adapter to the adapter's listener.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MagicStickInfo;

import debug.DebugLog;

public final class MagicStickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public final MagicStickAdapter adapter;

    public final ImageView icon;
    public final TextView nameText;
    public final View selectState;

    public MagicStickInfo.Type type;

    public MagicStickViewHolder(MagicStickAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        RelativeLayout rl_main = itemView.findViewById(R.id.ims_rl_main);
        icon = itemView.findViewById(R.id.ims_iv_effect);
        nameText = itemView.findViewById(R.id.ims_tv_effect_name);
        selectState = itemView.findViewById(R.id.ims_v_select_state);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DebugLog.trace();
        // The adapter's listener must be set before the first tap because it is dereferenced
        // without a null check; type stays null until the row is first bound.
        adapter.listener.onTypeSelected(type);
    }
}
