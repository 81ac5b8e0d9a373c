/*
 * Shows the items of one camera settings category, one row per CameraSettingsItem. Each row shows
 * the item's title and a check mark only when the item is checked. Its click is handled by a
 * CameraSettingClickListener built from this adapter and the row's holder. items is public and is
 * read directly by getItemCount, so it must be set before the list is shown.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.CameraSettingsItem;

import java.util.List;

public final class CameraSettingsAdapter extends RecyclerView.Adapter {

    public List items;

    public SettingsItemListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SettingItemHolder holder = (SettingItemHolder) viewHolder;
        CameraSettingsItem settingsItem = ((CameraSettingsItem)items.get(i));
        if (settingsItem.isCheck()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        holder.titleText.setText(((CameraSettingsItem)items.get(i)).getTitle());

        // A new listener is attached on every bind and replaces the one left from the row's
        // earlier item.
        CameraSettingClickListener clickListener = new CameraSettingClickListener(this, viewHolder);
        holder.mainLayout.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_camera_item_settings,viewGroup,false);

        SettingItemHolder detailHolder = new SettingItemHolder(view);

        return detailHolder;
    }
}
