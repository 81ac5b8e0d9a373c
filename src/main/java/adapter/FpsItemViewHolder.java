package adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.bean.FpsInfo;
import com.velronor.moudle.camera.bean.ResolutionInfo;
import com.velronor.moudle.camera.view.ResolutionFpsView;

/**
 * Opens the fps row that was tapped. The adapter's resolutionView must be a ResolutionFpsView, and
 * that view's screenPhoneLayoutListener must be a CameraActivity; otherwise the casts throw
 * ClassCastException.
 */
public final class FpsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FpsAdapter adapter;
    public final View indicator;
    public final TextView title;

    public FpsItemViewHolder(FpsAdapter adapter,
            View view) {
        super(view);
        this.adapter = adapter;

        RelativeLayout screenPhoneLayout = (RelativeLayout) view.findViewById(R.id.rl_screen_phone);

        indicator = view.findViewById(R.id.view);
        title = (TextView) view.findViewById(R.id.tv_title);
        screenPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.rl_screen_phone) {
            int index = getAdapterPosition();

            // getAdapterPosition() returns -1 (NO_POSITION) while the holder is detached or an
            // update is pending. Such clicks are ignored.
            if (index >= 0) {
                final FpsAdapter adapter = this.adapter;
                final SelectionListener view = adapter.resolutionView;

                final FpsInfo selectedItem = (FpsInfo) adapter.items.get(index);
                final ResolutionFpsView resolutionView = (ResolutionFpsView) view;

                resolutionView.selectedFpsInfo = selectedItem;
                // A nonzero selectionMode tells ResolutionItemViewHolder to keep this fps value
                // when the resolution changes later.
                resolutionView.selectionMode = selectedItem.getFps();
                final ResolutionInfo selectedResInfo = resolutionView.selectedResolutionInfo;
                if (selectedResInfo != null && resolutionView.selectedFpsInfo != null) {
                    // The fps that is applied comes from the view's displayedFpsList at the clicked index,
                    // so that list must stay in the same order as adapter.items.
                    final FpsInfo fpsInfo = (FpsInfo) resolutionView.displayedFpsList.get(index);
                    ((CameraActivity) resolutionView.screenPhoneLayoutListener).applyResolutionFps(false, selectedResInfo, fpsInfo);
                }
            }
        }
    }
}
