/*
 * Caches the views of one item_camera_settings row: the row root, its title, and three alternative
 * controls that the adapter shows or hides per entry. Those controls are the option title, the
 * zoom slider with its value text, and the switch. All lookups happen once in the constructor, so
 * binding only touches the stored fields.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;

public final class CameraSettingViewHolder extends RecyclerView.ViewHolder {

    public final SeekBar seekBar;
    public final Switch switchView;
    public final RelativeLayout itemTitleLayout;
    public final TextView itemTitleText;
    public final RelativeLayout rootLayout;
    public final RelativeLayout switchLayout;
    public final TextView titleText;
    public final RelativeLayout zoomLayout;
    public final TextView zoomProgressText;

    public CameraSettingViewHolder(View view) {
        super(view);
        // The casts assume each id refers to that widget type in the layout.
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_main);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        itemTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_item_title);
        itemTitleText = (TextView) view.findViewById(R.id.tv_item_title);
        zoomLayout = (RelativeLayout) view.findViewById(R.id.rl_zoom_speed);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        zoomProgressText = (TextView) view.findViewById(R.id.tv_zoom_progress);
        switchLayout = (RelativeLayout) view.findViewById(R.id.rl_switch);
        switchView = (Switch) view.findViewById(R.id.st_camera_settings_switch);
    }
}
