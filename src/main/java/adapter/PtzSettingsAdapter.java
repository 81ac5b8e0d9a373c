/*
 * Binds PtzSettingsBean rows into PtzSettingViewHolder rows and sets each row's look from its
 * bean, the BLE connection state and two global display flags. A bean type of 2 or 3 shows a
 * two-button control with one button highlighted; other rows show either a title layout or a
 * switch. pressedControl is written by the holder's control taps and, when it is 2, disables the
 * switch at position 3. Holders receive this adapter, cast view to PtzSettingView and read items
 * directly.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ble2.BleServerHolder;
import app.util.AppUtil;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PtzSettingsBean;
import com.velronor.settings.type.PtzSettingType;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import math.StringUtils;
import debug.DebugLog;

import java.util.List;

public final class PtzSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of PtzSettingsBean; the holders index it by adapter position and change its beans
     * in place.
     */
    public List items;
    /**
     * Starts at 0 until a holder sets it: 1 after a heading-axis tap, 2 after a horizontal-roller
     * tap.
     */
    public int pressedControl;
    /**
     * Refreshed from the item view on every bind and used for resources and preferences below;
     * null before the first bind.
     */
    public Context context;

    /**
     * Declared as PtzSettingItemViewListener, but PtzSettingViewHolder casts it to PtzSettingView,
     * so it must hold one.
     */
    public PtzSettingItemViewListener view;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PtzSettingViewHolder ptzSettingViewHolder = (PtzSettingViewHolder) holder;
        PtzSettingsBean alineBean = (PtzSettingsBean) this.items.get(position);
        ptzSettingViewHolder.nameText.setText(alineBean.getName());
        this.context = holder.itemView.getContext();
        int type = alineBean.getType();
        // Types 2 and 3 are the values PtzSettingViewHolder writes on control taps: 2 highlights
        // the heading-axis button and 3 the horizontal-roller button.
        if (type == 2 || alineBean.getType() == 3) {
            ptzSettingViewHolder.controlLayout.setVisibility(View.VISIBLE);
            ptzSettingViewHolder.settingSwitch.setVisibility(View.GONE);
            ptzSettingViewHolder.itemTileLayout.setVisibility(View.GONE);
            if (alineBean.getType() == 2) {
                ptzSettingViewHolder.horizontalRollerText.setEnabled(true);
                ptzSettingViewHolder.headingAxisText.setBackgroundResource(R.drawable.bg_control_pressed);
                ptzSettingViewHolder.horizontalRollerText.setBackgroundResource(R.drawable.bg_control_normal);
                // The highlighted control is also saved under CACHE_PITCH_MARK_DEFAULT on every
                // bind, 1 for heading axis and 2 for horizontal roller.
                AppUtil.setIntPref(this.context, 1, "CACHE_PITCH_MARK_DEFAULT");
            } else {
                ptzSettingViewHolder.horizontalRollerText.setEnabled(true);
                ptzSettingViewHolder.headingAxisText.setBackgroundResource(R.drawable.bg_control_normal);
                ptzSettingViewHolder.horizontalRollerText.setBackgroundResource(R.drawable.bg_control_pressed);
                AppUtil.setIntPref(this.context, 2, "CACHE_PITCH_MARK_DEFAULT");
            }

            ptzSettingViewHolder.mainLayout.setEnabled(true);
        } else {
            ptzSettingViewHolder.mainLayout.setEnabled(true);
            ptzSettingViewHolder.controlLayout.setVisibility(View.GONE);
            ptzSettingViewHolder.settingSwitch.setVisibility(View.VISIBLE);
            ptzSettingViewHolder.itemTileLayout.setVisibility(View.VISIBLE);
            String titleName = alineBean.getTitle();
            // A non-empty title turns the row into one that shows its current choice instead of a
            // switch.
            if (titleName != null && titleName.length() > 0) {

                ptzSettingViewHolder.settingSwitch.setVisibility(View.GONE);
                ptzSettingViewHolder.titleText.setText(titleName);
                ptzSettingViewHolder.itemTileLayout.setVisibility(View.VISIBLE);

                // The literal string "null" hides the title text but, being INVISIBLE, keeps its
                // space.
                if (titleName.equals("null")) {
                    ptzSettingViewHolder.titleText.setVisibility(View.INVISIBLE);
                } else {
                    ptzSettingViewHolder.titleText.setVisibility(View.VISIBLE);
                }
            } else {
                boolean open = alineBean.isOpen();
                ptzSettingViewHolder.itemTileLayout.setVisibility(View.GONE);
                ptzSettingViewHolder.settingSwitch.setVisibility(View.VISIBLE);
                // Only position 3 depends on pressedControl. With value 2 the switch still shows
                // the stored state but cannot be toggled.
                if (position == 3) {
                    if (pressedControl == 2) {
                        ptzSettingViewHolder.settingSwitch.setEnabled(false);
                        // setChecked here triggers the holder's OnCheckedChangeListener, which
                        // ignores the change because the switch is not pressed.
                        ptzSettingViewHolder.settingSwitch.setChecked(open);
                        ptzSettingViewHolder.settingSwitch.setTrackResource(R.drawable.bg_track_disabled);
                        ptzSettingViewHolder.settingSwitch.setThumbResource(R.drawable.bg_thumb_disable);

                    } else {
                        ptzSettingViewHolder.settingSwitch.setEnabled(true);
                        ptzSettingViewHolder.settingSwitch.setChecked(open);
                        ptzSettingViewHolder.settingSwitch.setTrackResource(R.drawable.bg_track);
                        ptzSettingViewHolder.settingSwitch.setThumbResource(R.drawable.bg_thumb);
                    }

                } else {
                    ptzSettingViewHolder.settingSwitch.setEnabled(true);
                    ptzSettingViewHolder.settingSwitch.setChecked(open);
                    ptzSettingViewHolder.settingSwitch.setTrackResource(R.drawable.bg_track);
                    ptzSettingViewHolder.settingSwitch.setThumbResource(R.drawable.bg_thumb);
                }

                DebugLog.log();
            }
        }

        // greyed out and disabled while the gimbal is not connected
        if (BleServerHolder.server.connectStatus != BleConnectStatus.BLE_CONNECTED) {
            // Runs after the branches above, so for every row type it overrides any enabled state
            // they set.
            ptzSettingViewHolder.mainLayout.setEnabled(false);
            ptzSettingViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.color_666666));
            ptzSettingViewHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.color_666666));
            ptzSettingViewHolder.headingAxisText.setTextColor(this.context.getResources().getColor(R.color.color_666666));
            ptzSettingViewHolder.horizontalRollerText.setTextColor(this.context.getResources().getColor(R.color.color_666666));

            // Both control buttons lose their pressed highlight while disconnected, though the
            // bean's type is unchanged.
            ptzSettingViewHolder.headingAxisText.setBackgroundResource(R.drawable.bg_control_normal);
            ptzSettingViewHolder.horizontalRollerText.setBackgroundResource(R.drawable.bg_control_normal);

            ptzSettingViewHolder.settingSwitch.setEnabled(false);
            ptzSettingViewHolder.settingSwitch.setTrackResource(R.drawable.bg_track_uncheck);
            ptzSettingViewHolder.settingSwitch.setThumbResource(R.drawable.bg_thumb_uncheck);

            ptzSettingViewHolder.arrowIcon.setImageResource(R.mipmap.icon_back_right_gray);

        } else {
            // a holder greyed out while disconnected gets the layout's colours back
            ptzSettingViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.colorText3));
            ptzSettingViewHolder.titleText.setTextColor(this.context.getResources().getColor(R.color.white));
            ptzSettingViewHolder.headingAxisText.setTextColor(this.context.getResources().getColor(R.color.white));
            ptzSettingViewHolder.horizontalRollerText.setTextColor(this.context.getResources().getColor(R.color.white));
        }
        DebugLog.log();
        alineBean.toString();
        AudioDisplayUtils.getInstance();
        // Every path sets mainLayout's visibility, so a recycled holder hidden for one row is
        // shown again for the next.
        if (AudioDisplayUtils.isAnyStatusSet()) {
            // When AudioDisplayUtils reports any status set, only the ROLL_AUTO_ROTATION row is
            // hidden; otherwise only the WORKING_MODE row can be hidden, when
            // StringUtils.isEnabledMode() is true.
            if (alineBean.getPtzSettingType() == PtzSettingType.ROLL_AUTO_ROTATION) {
                ptzSettingViewHolder.mainLayout.setVisibility(View.GONE);
            } else {
                ptzSettingViewHolder.mainLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (alineBean.getPtzSettingType() == PtzSettingType.WORKING_MODE) {
                if (StringUtils.isEnabledMode()) {
                    ptzSettingViewHolder.mainLayout.setVisibility(View.GONE);
                } else {
                    ptzSettingViewHolder.mainLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ptzSettingViewHolder.mainLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ptz_main_settings, parent, false);
        // Passes this adapter so the holder can reach items, view and pressedControl.
        return new PtzSettingViewHolder(this, view);
    }
}
