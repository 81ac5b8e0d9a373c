/*
 * Binds a list of SettingIcon items to plain ImageViews in a RecyclerView, one icon per item. Each
 * bind rotates the icon to the settings view's displayRotation. It picks the highlighted drawable
 * when the item's type equals the view's current menuLevel and the plain drawable otherwise.
 */
package app.settings;

import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.remote.R;
import com.velronor.settings.VelronorSettingsView;

import java.util.List;

public final class SettingsIconAdapter extends RecyclerView.Adapter {
    public final VelronorSettingsView settingsView;
    public final List items;

    public SettingsIconAdapter(VelronorSettingsView settingsView, List items) {
        this.settingsView = settingsView;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts assume that every holder comes from onCreateViewHolder and every item is a
        // SettingIcon; anything else throws ClassCastException.
        SettingsItemHolder viewHolder = (SettingsItemHolder) holder;
        SettingIcon item = (SettingIcon) items.get(position);
        viewHolder.setSelectedType(item.type);

        ImageView iconView = viewHolder.getImageView();
        iconView.setRotation(settingsView.displayRotation);

        int type = item.type;
        if (settingsView.menuLevel == type) {
            // type is reused to hold a drawable id. The values 0, 1 and 2 pick camera, gimbal and
            // microphone, and any other value, such as 3 or -1, falls through to the others icon.
            type = type == 0 ? R.drawable.ic_settings_camera_hl_44 :
                    type == 1 ? R.drawable.ic_settings_gimbal_hl_44 :
                            type == 2 ? R.drawable.ic_settings_microphone_hl_44 : R.drawable.ic_settings_others_hl_44;

        } else {
            type = type == 0 ? R.drawable.ic_settings_camera_44 :
                    type == 1 ? R.drawable.ic_settings_gimbal_44 :
                            type == 2 ? R.drawable.ic_settings_microphone_44 : R.drawable.ic_settings_others_44;
        }
        iconView.setImageResource(type);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // With SRC_IN, a tint, when one is set, replaces the icon's colours and keeps its shape.
        imageView.setImageTintMode(PorterDuff.Mode.SRC_IN);
        return new SettingsItemHolder(settingsView, imageView);
    }
}
