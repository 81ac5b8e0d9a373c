/*
 * Opens the detail list of one settings category. On click it makes the category at the captured
 * position current on the owning CameraSettingView and records its type. It then copies that
 * category's items into itemList, refreshes both adapters and shows the item layout in place of
 * the main layout.
 */
package adapter;

import android.view.View;

import com.velronor.moudle.camera.bean.CameraSettingsInfo;
import com.velronor.moudle.camera.view.CameraSettingView;

import java.util.ArrayList;
import java.util.List;

public final class CameraSettingClickListener2 implements View.OnClickListener {
    public final CameraSettingAdapter owner;
    /**
     * The position is fixed when the listener is built, so the row must be rebound if categories
     * move.
     */
    public final int position;

    public CameraSettingClickListener2( CameraSettingAdapter cameraSettingAdapter, int position) {
        owner = cameraSettingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //设置设置项点击
        /// 切换到分类项目
        CameraSettingView settingsInfos = (CameraSettingView) owner.settingView;
        settingsInfos.currentInfo = (CameraSettingsInfo) settingsInfos.settingsInfos.get(position);
        settingsInfos.currentType = settingsInfos.currentInfo.getType();

        List items = settingsInfos.currentInfo.getItems();

        ArrayList data = settingsInfos.itemList;
        data.clear();
        data.addAll(items);
        settingsInfos.itemAdapter.notifyDataSetChanged();

        settingsInfos.itemTitle.setText(settingsInfos.currentInfo.getTitle());
        settingsInfos.mainLayout.setVisibility(View.GONE);
        settingsInfos.settingAdapter.notifyDataSetChanged();
        settingsInfos.itemLayout.setVisibility(View.VISIBLE);
    }
}
