/*
 * Holds one PTZ setting row and turns a tap on its title area into a selection. On click it logs
 * the adapter position and, if the position is not negative, passes it to applyItemSelection on
 * the adapter's listener. That listener must be a PtzSettingItemView, or the cast throws
 * ClassCastException.
 */
package adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.view.PtzSettingItemView;

public final class PtzItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PtzSettingsAdapter2 adapter;

    public final ImageView checkedIcon;
    public final TextView title;

    public PtzItemViewHolder(PtzSettingsAdapter2 adapter,
            View view) {
        super(view);
        this.adapter = adapter;

        RelativeLayout mainTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_ptz_item_main_title);
        title = (TextView) view.findViewById(R.id.tv_item_title);
        checkedIcon = (ImageView) view.findViewById(R.id.iv_item_checked);
        mainTitleLayout.setOnClickListener(this);
        // Rows start transparent; PtzSettingsAdapter2 sets the real background when it binds by
        // selection state.
        view.setBackgroundColor(view.getContext().getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_ptz_item_main_title) {
            int index = getAdapterPosition();

            Log.i("PtzSettingsItemAdapter", " index : " + index);

            if (index >= 0) {
                final PtzSettingItemCallback view = this.adapter.listener;
                final PtzSettingItemView psview = (PtzSettingItemView) view;
                psview.applyItemSelection(index);
            }
        }
    }
}
