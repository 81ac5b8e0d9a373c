/*
 * Row holder for one time-lapse key point. bindPoint writes the 1-based index and the rounded pan,
 * tilt and roll angles, and setState picks which child views show for the normal, active or add
 * look. onClick turns taps on the row, the close icon or the overwrite icon into calls on the
 * PageActionListener that the adapter assigns. setActive maps a boolean onto the normal or active
 * state.
 */
package timelapse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PageActionListener;

import com.velronor.remote.R;
import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;

import java.util.Locale;

public class KeyPointViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * State codes accepted by setState; any other value leaves every view as it was.
     */
    public static final int STATE_NORMAL = 2;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_ADD = 0;
    public final ConstraintLayout parentLayout;
    public final TextView indexText;
    public final TextView panText;
    public final TextView tiltText;
    public final TextView rollText;
    public final ImageView addIcon;
    public final ImageView closeIcon;
    public final ImageView overwriteIcon;
    /**
     * Set by the adapter on each bind; while it is null, every tap is ignored.
     */
    public PageActionListener listener;

    public KeyPointViewHolder(View itemView) {
        super(itemView);
        parentLayout = itemView.findViewById(R.id.item_timelapse_kp_cl_parent);
        indexText = itemView.findViewById(R.id.item_timelapse_kp_tv_index);
        addIcon = itemView.findViewById(R.id.item_timelapse_kp_iv_add);
        panText = itemView.findViewById(R.id.item_timelapse_kp_tv_degree_p);
        tiltText = itemView.findViewById(R.id.item_timelapse_kp_tv_degree_t);
        rollText = itemView.findViewById(R.id.item_timelapse_kp_tv_degree_r);
        closeIcon = itemView.findViewById(R.id.item_timelapse_kp_iv_close);
        overwriteIcon = itemView.findViewById(R.id.item_timelapse_kp_iv_overwrite);
        // The holder handles all three click sources itself and tells them apart in onClick by
        // comparing the clicked view.
        itemView.setOnClickListener(this);
        if (closeIcon != null) {
            closeIcon.setOnClickListener(this);
        }
        if (overwriteIcon != null) {
            overwriteIcon.setOnClickListener(this);
        }
    }

    public void bindPoint(int position, TimeLapsePoint item) {
        // Position is 0-based, so the first point shows "1".
        String indexString = position + 1 + "";
        indexText.setText(indexString);

        // %.0f rounds to a whole number with no decimals, e.g. a pan of 12.6 shows as "P:13"
        // followed by the sign.
        String panDegree = String.format(Locale.getDefault(), "P:%.0f\u00BA", item.getPanDegree());
        panText.setText(panDegree);
        String tiltDegree = String.format(Locale.getDefault(), "T:%.0f\u00BA", item.getTiltDegree());
        tiltText.setText(tiltDegree);
        String rollDegree = String.format(Locale.getDefault(), "R:%.0f\u00BA", item.getRollDegree());
        rollText.setText(rollDegree);
    }

    public void setState(int state) {
        if (state == STATE_NORMAL) {
            addIcon.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            panText.setVisibility(View.GONE);
            tiltText.setVisibility(View.GONE);
            rollText.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            overwriteIcon.setVisibility(View.GONE);

            // Normal and active share this background and differ only by the selected flag on the
            // parent layout.
            parentLayout.setBackgroundResource(R.drawable.sel_timelapse_keypoint);
            parentLayout.setSelected(false);
        } else if (state == STATE_ACTIVE) {
            addIcon.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            panText.setVisibility(View.VISIBLE);
            tiltText.setVisibility(View.VISIBLE);
            rollText.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
            // Active is the only state that shows the angle texts and both action icons; the
            // adapter may hide icons again after this call.
            overwriteIcon.setVisibility(View.VISIBLE);

            parentLayout.setBackgroundResource(R.drawable.sel_timelapse_keypoint);
            parentLayout.setSelected(true);
        } else if (state == STATE_ADD) {
            addIcon.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            panText.setVisibility(View.GONE);
            tiltText.setVisibility(View.GONE);
            rollText.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            overwriteIcon.setVisibility(View.GONE);

            parentLayout.setBackgroundResource(R.drawable.sel_timelapse_keypoint_add);
            parentLayout.setSelected(false);
        }
    }

    public void setActive(boolean active) {
        if (active) {
            setState(STATE_ACTIVE);
        } else {
            setState(STATE_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int position = getAdapterPosition();
            // A negative position means the holder is detached from its item, so the tap is
            // dropped.
            if (position < 0) return;
            // A row tap reports a page action, close reports removal and overwrite reports
            // selection, all with the same adapter position.
            if (v == itemView) {
                listener.onPageAction(position, this);
            } else if (v == closeIcon) {
                listener.onPageRemoved(position);
            } else if (v == overwriteIcon) {
                listener.onPageSelected(position);
            }
        }
    }

}
