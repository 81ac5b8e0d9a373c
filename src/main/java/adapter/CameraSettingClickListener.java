/*
 * Handles a tap on one option of the setting currently shown by a CameraSettingView. It finds that
 * setting's info by type, records the tapped position as the selected index and leaves only the
 * tapped item checked. It then branches on the setting type to store the position or the item
 * title in preferences. The view is reached by casting the adapter's listener field, so that field
 * must hold a CameraSettingView. The tapped position indexes the item list without a range check,
 * except on the photo-size path.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera4.SyncLock;
import app.util.AppUtil;

import com.velronor.moudle.camera.bean.CameraSettingsInfo;
import com.velronor.moudle.camera.bean.CameraSettingsItem;
import com.velronor.moudle.camera.view.CameraSettingView;
import com.velronor.settings.type.CameraSettingType;
import com.velronor.settings.type.GridType;
import com.calvetec.camera2.bean.TrackType;

import java.util.List;
import java.util.Objects;

public final class CameraSettingClickListener implements View.OnClickListener {

    public final CameraSettingsAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public CameraSettingClickListener(CameraSettingsAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // The position is read at click time, so it reflects moves since binding; a negative value
        // skips all work.
        final int position = holder.getAdapterPosition();
        //有效值
        if (position >= 0) {
            SettingsItemListener listener = adapter.listener;
            CameraSettingView settingView = (CameraSettingView) listener;
            Objects.toString(settingView.currentType);
            synchronized (SyncLock.class) {}
            // The index returned by indexOfType is used unchecked here, unlike the photo-size
            // branch below, which validates it with isValidIndex.
            int index = settingView.indexOfType(settingView.currentType);
            List<CameraSettingsItem> items = ((CameraSettingsInfo) settingView.settingsInfos.get(index)).getItems();
            ((CameraSettingsInfo) settingView.settingsInfos.get(index)).setSelectedIndex(position);
            for (CameraSettingsItem item : items) {
                item.setCheck(false);
            }
            items.get(position).setCheck(true);
            switch (settingView.currentType) {
                case GESTURE_TYPE: {
                    // The position is stored, not a value read from the item, so the saved choice
                    // depends on the order of the item list.
                    AppUtil.setIntPref(settingView.context, position, "KEY_GESTURE_TYPE");
                    TrackType trackType = (TrackType) items.get(position).getBean();
                    throw null;
                }
                default: {
                    CameraSettingType type = settingView.currentType;
                    if (type == CameraSettingType.VIDEO_RESOLUTION) {
                        CameraSettingsItem item = items.get(position);
                        throw null;
                    }
                    // For photo size, the selection is applied again through a validated lookup.
                    // That lookup uses the same type as currentType, so it reaches the same info
                    // entry as above.
                    CameraSettingType photoSize = CameraSettingType.PHOTO_SIZE;
                    if (type == photoSize) {
                        AppUtil.setIntPref(settingView.context, position, "PHOTO_SIZE_INDEX");
                        int sizeIndex = settingView.indexOfType(photoSize);
                        if (CameraSettingView.isValidIndex(sizeIndex, settingView.settingsInfos)) {
                            List<CameraSettingsItem> sizeItems = ((CameraSettingsInfo) settingView.settingsInfos.get(sizeIndex)).getItems();
                            ((CameraSettingsInfo) settingView.settingsInfos.get(sizeIndex)).setSelectedIndex(position);
                            for (CameraSettingsItem item : sizeItems) {
                                item.setCheck(false);
                            }
                            // If position is outside the size list, no item is checked, but the
                            // adapter is still notified below.
                            if (CameraSettingView.isValidIndex(position, sizeItems)) {
                                sizeItems.get(position).setCheck(true);
                                CameraSettingsItem item = sizeItems.get(position);
                                throw null;
                            }
                            settingView.settingAdapter.notifyDataSetChanged();
                        }
                    } else if (type == CameraSettingType.PHOTO_TIMER) {
                        AppUtil.setIntPref(settingView.context, position, "PHOTO_TIMER_INDEX");
                        throw null;
                    }
                    CameraSettingType currentType = settingView.currentType;
                    if (currentType == CameraSettingType.GRID_TYPE) {
                        AppUtil.setIntPref(settingView.context, position, "GRID_TYPE_INDEX");
                        GridType gridType;
                        // Positions 0 to 3 map in order to NONE, CROSSWIRE, CROSS and GRIDLINE.
                        // Any other position, for example 7, falls back to NONE, while the raw
                        // position is what was saved under GRID_TYPE_INDEX.
                        if (position == 0) {
                            gridType = GridType.NONE;
                        } else if (position == 1) {
                            gridType = GridType.CROSSWIRE;
                        } else if (position == 2) {
                            gridType = GridType.CROSS;
                        } else if (position == 3) {
                            gridType = GridType.GRIDLINE;
                        } else {
                            gridType = GridType.NONE;
                        }
                        throw null;
                    }
                    // Types not handled above end here with only the selected index and check
                    // flags changed, with no preference written and no adapter notification.
                    if (currentType != CameraSettingType.CHOOSE_LENS) {
                        break;
                    }
                    // Any exception thrown inside this block is caught and ends the switch
                    // silently; the checked state has already changed by then.
                    try {
                        // The lens is stored by the item's title string rather than by position,
                        // unlike the other settings.
                        AppUtil.setStringPref(settingView.context, "CHOOSE_LENS", items.get(position).getTitle());
                        throw null;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
    }
}
