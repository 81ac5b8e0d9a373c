/*
 * Handles a tap on a resolution row. The tapped ResolutionInfo becomes the ResolutionFpsView's
 * selectedResolutionInfo, an fps offered for that resolution is chosen, and the pair goes to
 * CameraActivity.applyResolutionFps with true as the first argument. The adapter's listener and
 * the view's screenPhoneLayoutListener are cast to ResolutionFpsView and CameraActivity, so other
 * types throw ClassCastException. When no rate matches, the fps falls back to
 * ResolutionFpsView.find30FpsInfo's result, then to the list's first entry.
 */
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

import java.util.ArrayList;

import debug.DebugLog;

public final class ResolutionItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ResolutionAdapter adapter;

    public final TextView title;
    public final View indicator;
    public final RelativeLayout container;

    public ResolutionItemViewHolder(ResolutionAdapter adapter,
            View view) {
        super(view);
        this.adapter = adapter;

        title = (TextView) view.findViewById(R.id.tv_title);
        indicator = view.findViewById(R.id.view);
        container = (RelativeLayout) view.findViewById(R.id.rl_screen_phone);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.rl_screen_phone) {
            int index = getAdapterPosition();

            if (index >= 0) {
                final ResolutionAdapter adapter = this.adapter;
                // An empty resolution list makes the tap do nothing.
                if (adapter.resolutions.size() > 0) {
                    final ResolutionViewCallback view = adapter.listener;
                    final ResolutionInfo selectedRes =
                            (ResolutionInfo) adapter.resolutions.get(index);
                    final ResolutionFpsView resolutionView =
                            (ResolutionFpsView) view;

                    // Stored before the fps check, so a later tap in the fps list pairs with this
                    // resolution.
                    resolutionView.selectedResolutionInfo = selectedRes;
                    selectedRes.toString();
                    // With no fps chosen yet, only the resolution is stored; FpsItemViewHolder
                    // applies the pair once an fps is tapped.
                    if (resolutionView.selectedFpsInfo == null) {
                        return;
                    }

                    // keep the current fps if the new resolution offers it, else fall back
                    if (resolutionView.selectionMode != 0) {

                        // FpsItemViewHolder sets selectionMode to the tapped rate, so with
                        // selectionMode 60 the new list's own 60 fps entry replaces
                        // selectedFpsInfo.
                        final ArrayList fpsList =
                                (ArrayList) resolutionView.getFpsListForResolution(selectedRes);

                        final int selectionMode = resolutionView.selectionMode;
                        boolean found = false;

                        for (int i = 0; i < fpsList.size(); ++i) {

                            FpsInfo fpsInfo = (FpsInfo) fpsList.get(i);
                            int itemFps = fpsInfo.getFps();
                            if (itemFps == selectionMode) {
                                resolutionView.selectedFpsInfo = fpsInfo;
                                found = true;
                                break;
                            }
                        }

                        // With selectionMode 60 and a list offering only 25 and 30, nothing
                        // matches and the fallback runs; an empty list leaves selectedFpsInfo
                        // unchanged.
                        if (!found) {
                            FpsInfo fallback = ResolutionFpsView.find30FpsInfo(fpsList);
                            if (fallback != null) {
                                resolutionView.selectedFpsInfo = fallback;
                            } else if (fpsList.size() > 0) {
                                resolutionView.selectedFpsInfo = (FpsInfo) fpsList.get(0);
                            }
                        }

                    } else {

                        // With selectionMode 0, the existing selectedFpsInfo object is kept when
                        // its rate is present; it is not swapped for the new list's entry.
                        ArrayList list = (ArrayList) resolutionView.getFpsListForResolution(selectedRes);
                        int selectedFps = resolutionView.selectedFpsInfo.getFps();
                        boolean found = false;

                        for (int i = 0; i < list.size(); ++i) {

                            FpsInfo fpsInfo = (FpsInfo) list.get(i);
                            int itemFps = fpsInfo.getFps();
                            if (itemFps == selectedFps) {
                                found = true;
                                break;
                            }
                        }

                        // Same fallback order as the branch above.
                        if (!found) {
                            FpsInfo fallback = ResolutionFpsView.find30FpsInfo(list);
                            if (fallback != null) {
                                resolutionView.selectedFpsInfo = fallback;
                            } else if (list.size() > 0) {
                                resolutionView.selectedFpsInfo = (FpsInfo) list.get(0);
                            }
                        }

                    }

                    final ResolutionInfo selectedResInfo = resolutionView.selectedResolutionInfo;
                    if (selectedResInfo != null) {
                        final FpsInfo selectedFpsInfo = resolutionView.selectedFpsInfo;
                        // Unlike FpsItemViewHolder, which passes false, a resolution change passes
                        // true.
                        if (selectedFpsInfo != null) {

                            ((CameraActivity) resolutionView.screenPhoneLayoutListener).applyResolutionFps(true, selectedResInfo, selectedFpsInfo);

                            DebugLog.getInstance();
                            resolutionView.selectedResolutionInfo.toString();
                            resolutionView.selectedFpsInfo.getClass();
                        }
                    }
                }

            }
        }
    }
}
