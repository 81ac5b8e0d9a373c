/*
 * Binds CameraSettingsInfo entries into settings rows, and the entry's mode picks which of three
 * controls a row shows: -2 shows a zoom slider, 0 or 1 a switch that is off or on, and any other
 * mode the title of the chosen option. Every bind reattaches the click, switch and seek listeners.
 * Those listeners reach back through this adapter's settingView, which they and the zoom branch
 * cast to CameraSettingView. Both public fields must be set before the list is shown.
 */
package adapter;

import app.settings.SettingsListener;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.CameraSettingsInfo;
import com.velronor.moudle.camera.bean.CameraSettingsItem;
import com.velronor.moudle.camera.view.CameraSettingView;
import com.velronor.settings.type.CameraSettingType;
import com.calvetec.hohempro.baselib.utils.NotchHelper;
import hub.ListenerHub;
import debug.DebugLog;

import java.util.List;

public final class CameraSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list of CameraSettingsInfo that getItemCount reads directly, so it must be set once the
     * adapter is attached.
     */
    public List items;
    public SettingsListener settingView;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        CameraSettingViewHolder holder = (CameraSettingViewHolder) viewHolder;
        CameraSettingsInfo info = (CameraSettingsInfo) items.get(pos);
        // Visibility is decided in steps, and the later steps only hide. An entry marked visible
        // is still hidden below for VIDEO_RESOLUTION, for CHOOSE_LENS when ListenerHub's enabled
        // flag is set, and for CHOOSE_LENS on two device models.
        if (info.isVisible()) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            if (ListenerHub.getInstance().enabled) {
                if (info.getType() == CameraSettingType.VIDEO_RESOLUTION ||
                        info.getType() == CameraSettingType.CHOOSE_LENS) {
                    holder.rootLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }
        holder.titleText.setText(info.getTitle());
        if (info.getMode() == -2) {
            holder.switchLayout.setVisibility(View.GONE);
            holder.zoomLayout.setVisibility(View.VISIBLE);
            holder.itemTitleLayout.setVisibility(View.GONE);
            int val = info.getProgress();
            holder.zoomProgressText.setText("" + val);
            holder.seekBar.setProgress(val);
            TextView progressText = holder.zoomProgressText;
            SeekBar seekbar = holder.seekBar;
            // Hands this row's value text and slider to the settings view so it can update them
            // later; each zoom bind overwrites them, so the last bound zoom row wins.
            CameraSettingView cameraSettingView = (CameraSettingView) settingView;
            cameraSettingView.parameterTitle = progressText;
            cameraSettingView.zoomSeekBar = seekbar;
            DebugLog.getInstance();
        } else if (info.getMode() == 0 || info.getMode() == 1) {
            holder.switchLayout.setVisibility(View.VISIBLE);
            holder.zoomLayout.setVisibility(View.GONE);
            holder.itemTitleLayout.setVisibility(View.GONE);
            if (info.getMode() == 0) {
                holder.switchView.setChecked(false);
            } else {
                holder.switchView.setChecked(true);
            }
        } else {
            holder.switchLayout.setVisibility(View.GONE);
            holder.zoomLayout.setVisibility(View.GONE);
            holder.itemTitleLayout.setVisibility(View.VISIBLE);
            int val2 = info.getSelectedIndex();
            int size = info.getItems().size();
            // Example: selectedIndex 2 with 3 options shows the third option's title; with an
            // index of 3, or with an empty option list, the title text is not set.
            if (val2 < size && size > 0) {
                String itemTitle = ((CameraSettingsItem) info.getItems().get(val2)).getTitle();
                holder.itemTitleLayout.setVisibility(View.VISIBLE);
                holder.itemTitleText.setText(itemTitle);
            }
        }
        // Listeners are replaced on every bind because holders are recycled; the click and switch
        // listeners capture this row's position, and the switch listener also captures its entry.
        holder.itemTitleLayout.setOnClickListener(new CameraSettingClickListener2(this, pos));
        holder.switchView.setOnCheckedChangeListener(new CameraSwitchListener(this, pos, info));
        holder.seekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
        if (info.getType() == CameraSettingType.VIDEO_RESOLUTION) {
            holder.rootLayout.setVisibility(View.GONE);
        }
        NotchHelper.getInstance();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        DebugLog.getInstance();
        String.format("brand is %s model is %s", brand, model);
        // Hides the lens chooser on two specific brand and model pairs; both strings must match
        // exactly, including case.
        if ((brand.equals("xiaomi") && (model.equals("MI 5X"))
                || (brand.equals("OPPO") && model.equals("PFCM00")))) {
            if (info.getType() == CameraSettingType.CHOOSE_LENS) {
                holder.rootLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CameraSettingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_camera_settings, viewGroup, false));
    }
}
