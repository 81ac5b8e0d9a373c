/*
 * Caches the three widgets of a camera setting row, looked up once in the constructor, so
 * CameraSettingsAdapter can set the check mark, title and click target on each bind without new
 * lookups.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;

public final class SettingItemHolder extends RecyclerView.ViewHolder{
    public final ImageView checkedIcon;
    public final TextView titleText;
    public final RelativeLayout mainLayout;

    public SettingItemHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_item_title);
        checkedIcon = itemView.findViewById(R.id.iv_item_checked);
        mainLayout = itemView.findViewById(R.id.rl_camera_item_main_title);

    }
}
