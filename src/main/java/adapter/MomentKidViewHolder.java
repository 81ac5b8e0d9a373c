/*
 * Turns a tap on a module thumbnail into a selection in CameraMomentView. It records the raw
 * position, selects and shows the mapped module, and schedules a DeferredAction for that position
 * 60 ms later on the main thread.
 */
package adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.DeferredAction;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.view.CameraMomentView;
import com.calvetec.hohempro.baselib.view.RoundImageView;
import debug.DebugLog;

public final class MomentKidViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleText;
    public final MomentKidAdapter adapter;
    public final RoundImageView showImage;
    public final RelativeLayout kidLayout;

    public MomentKidViewHolder(MomentKidAdapter obj, View view) {
        super(view);
        adapter = obj;

        kidLayout = (RelativeLayout) view.findViewById(R.id.rl_moment_kid);
        showImage = (RoundImageView) view.findViewById(R.id.iv_show);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        kidLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ItemChangeListener listener = adapter.listener;
        if (listener != null) {
            // A negative absolute position means the row is detached, so the tap is ignored.
            int pos = getAbsoluteAdapterPosition();
            if (pos >= 0) {
                CameraMomentView cm = (CameraMomentView) listener;
                // Set before the try block, so it keeps the new position even if mapping or
                // showing the module throws.
                cm.scrollSelectIndex = pos;

                try {
                    // The position maps to a module index. Selection, display and pattern
                    // visibility all use that index, while scrollSelectIndex keeps the raw position.
                    int idx = cm.adapter.getRealPosition(pos);
                    cm.selectIndex = idx;
                    cm.showModule(idx);
                    // The pattern type comes from applyPatternVisibility for the same mapped index
                    // as the shown module.
                    cm.patternType = cm.applyPatternVisibility(idx);

                    DebugLog.getInstance();
                    new Handler(Looper.getMainLooper()).
                            postDelayed(new DeferredAction(pos, 4, cm), 60);
                } catch (Exception e) {
                    DebugLog.getInstance();
                    e.toString();
                }
            }
        }
    }
}
