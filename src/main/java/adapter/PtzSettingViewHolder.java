/*
 * Backs one row of the gimbal settings list and turns input on that row into changes on the owning
 * PtzSettingsAdapter's items, on its view (cast to PtzSettingView) and on the gimbal over BLE.
 * Toggling the switch stores the open flag on the row's PtzSettingsBean and forwards it to a
 * matching PtzSettingView setter. Tapping the row dispatches on its PtzSettingType: some types
 * open confirmation dialogs, the option types fill and show the PtzSettingItemView panel, and
 * restoring AI settings sends a packet. Tapping either control text sets the matching settingsList
 * bean's type to 2 or 3 and pressedControl to 1 or 2, which PtzSettingsAdapter reads on its next
 * bind.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ble2.BleServerHolder;
import app.ble2.GimbalControlSysSelectorImpl;
import app.camera.GimbalCommandBuilder;
import app.camera4.SyncLock;
import app.common2.CommonUtils;
import app.device.CommonOrientationDialog;
import app.media.FactoryHolder;
import app.util.AppUtil;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.google.common.base.MultiListener;
import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PtzSettingsBean;
import com.velronor.moudle.camera.bean.PtzSettingsBeanItem;
import com.velronor.moudle.camera.view.PtzSettingItemView;
import com.velronor.moudle.camera.view.PtzSettingView;
import com.velronor.moudle.camera.view.SendBytesTask;
import com.velronor.settings.type.PtzSettingType;
import java.util.ArrayList;
import java.util.Objects;
import debug.DebugLog;
import hub.ListenerHub;
import codec.PacketCodec;

public final class PtzSettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public final ImageView arrowIcon;
    public final Switch settingSwitch;
    public final TextView titleText;
    public final RelativeLayout itemTileLayout;
    public final TextView horizontalRollerText;
    public final TextView headingAxisText;
    public final RelativeLayout controlLayout;
    public final TextView nameText;
    public final RelativeLayout mainLayout;
    public final PtzSettingsAdapter adapter;

    /**
     * Views are looked up once, and the holder itself is the listener for all four inputs. The row
     * position is read at event time with getAdapterPosition because RecyclerView rebinds holders
     * to other rows.
     */
    public PtzSettingViewHolder(PtzSettingsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main);
        this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
        this.controlLayout = (RelativeLayout) itemView.findViewById(R.id.rl_control);
        this.headingAxisText = (TextView) itemView.findViewById(R.id.tv_heading_axis);
        this.horizontalRollerText = (TextView) itemView.findViewById(R.id.tv_horizontal_roller);
        this.itemTileLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_tile);
        this.titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
        this.settingSwitch = (Switch) itemView.findViewById(R.id.st_ptz_settings_switch);
        this.arrowIcon = (ImageView) itemView.findViewById(R.id.iv_go_item);
        this.headingAxisText.setOnClickListener(this);
        this.horizontalRollerText.setOnClickListener(this);
        this.mainLayout.setOnClickListener(this);
        this.settingSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // only react to changes made by the user, not by binding
        if (compoundButton.isPressed()) {
            // -1 is RecyclerView.NO_POSITION, returned when the holder has no current adapter row,
            // so the event is dropped.
            int position = this.getAdapterPosition();
            if (position != -1) {
                if (position >= 0) {
                    ((PtzSettingsBean) this.adapter.items.get(position)).setOpen(isChecked);
                    PtzSettingType type = ((PtzSettingsBean) this.adapter.items.get(position)).getPtzSettingType();
                    PtzSettingsAdapter settingsAdapter = this.adapter;

                    // The bean's open flag is already updated before this point. If a view setter
                    // throws, the exception is only logged and the bean keeps the new value.
                    // Switch types other than these three only change the bean.
                    try {
                        if (type == PtzSettingType.ROLL_AUTO_ROTATION) {
                            ((PtzSettingView) settingsAdapter.view).setRollAutoRotation(isChecked);
                        } else if (type == PtzSettingType.LR_JOYSTICK_REVERSE) {
                            ((PtzSettingView) settingsAdapter.view).setLeftRightReverse(isChecked);
                        } else if (type == PtzSettingType.UD_JOYSTICK_REVERSE) {
                            ((PtzSettingView) settingsAdapter.view).setUpDownReverse(isChecked);
                            DebugLog.log();
                        }
                    } catch (Exception e) {
                        DebugLog.log();
                        e.toString();
                    }

                    DebugLog.log();
                    Objects.toString(((PtzSettingsBean) settingsAdapter.items.get(position)).getPtzSettingType());
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Branches index either adapter.items or the view's settingsList with this position, so
        // both lists must share the same order.
        final int position = getAdapterPosition();
        if (position != -1) {
            // Row taps dispatch on the bean's type; any type not listed below does nothing on tap.
            if (view.getId() == R.id.rl_main) {
                PtzSettingsBean bean = (PtzSettingsBean) this.adapter.items.get(position);
                if (bean.getPtzSettingType() == PtzSettingType.AUTO_CALIBRATION) {
                    Context context = ((PtzSettingView) this.adapter.view).context;
                    String title = context.getResources().getString(R.string.dialog_autoCalibration_content_01);
                    String content = context.getResources().getString(R.string.dialog_autoCalibration_content_02);
                    String cancel = context.getResources().getString(R.string.cancel);
                    String ok = context.getResources().getString(R.string.ok);
                    // Only opens a confirmation dialog here, with a FactoryHolder as its callback;
                    // nothing is sent from this branch.
                    new CommonOrientationDialog(context, title, content, cancel, ok, new FactoryHolder(29)).show();
                } else if (bean.getPtzSettingType() == PtzSettingType.RESTORE_SETTINGS) {
                    PtzSettingView settingView = (PtzSettingView) this.adapter.view;
                    Context context = settingView.context;
                    String title = context.getResources().getString(R.string.title_reset);
                    String content = context.getResources().getString(R.string.gimbal_parameter_reset);
                    String cancel = context.getResources().getString(R.string.cancel);
                    String ok = context.getResources().getString(R.string.ok);
                    // As with auto calibration, nothing is sent here; the dialog gets a
                    // MultiListener built on settingView.
                    new CommonOrientationDialog(context, title, content, cancel, ok, new MultiListener(settingView, 11)).show();
                } else if (bean.getPtzSettingType() == PtzSettingType.AI_MINOR_ADJUSTMENTS) {
                    PtzSettingView settingView = (PtzSettingView) this.adapter.view;
                    DebugLog.log();
                    // Three outcomes, checked in order. While ListenerHub reports recording, the
                    // user is asked to stop recording. Otherwise, if pendingVlcFlag is set, a
                    // confirmation dialog with a SharedCallbacks on settingView opens. Otherwise a
                    // notice asks the user to turn on AI vision calibration.
                    boolean recording = ListenerHub.getInstance().recording;
                    Context context = settingView.context;
                    if (recording) {
                        settingView.showConfirmDialog(" ", context.getResources().getString(R.string.stop_recording_set_ai_calibration));
                    } else if (GimbalControlSysSelectorImpl.getInstance().pendingVlcFlag) {
                        String title = context.getResources().getString(R.string.ai_calibration_settings);
                        String content = context.getResources().getString(R.string.ai_calibration_settings_dialog_hint);
                        String cancel = context.getResources().getString(R.string.cancel);
                        String ok = context.getResources().getString(R.string.ok);
                        new CommonOrientationDialog(settingView.context, title, content, cancel, ok, new SharedCallbacks(settingView, 11)).show();
                    } else {
                        String content = context.getResources().getString(R.string.turn_on_ai_vision_calibration);
                        settingView.showConfirmDialog(context.getResources().getString(R.string.ai_calibration_settings), content);
                    }
                } else if (bean.getPtzSettingType() == PtzSettingType.WORKING_MODE ||
                        bean.getPtzSettingType() == PtzSettingType.CTR_AB_DURATION ||
                        bean.getPtzSettingType() == PtzSettingType.FOLLOW_SPEED ||
                        bean.getPtzSettingType() == PtzSettingType.MOTOR_RESPONSE ||
                        bean.getPtzSettingType() == PtzSettingType.LR_JOYSTICK_SPEED ||
                        bean.getPtzSettingType() == PtzSettingType.UD_JOYSTICK_SPEED) {
                    PtzSettingView settingView = (PtzSettingView) this.adapter.view;
                    // Records which row opened the option panel on both the settings view and the
                    // item view, together with the setting type and the view's current byte
                    // buffer.
                    settingView.selectedIndex = position;
                    DebugLog.log();
                    ((PtzSettingsBean) settingView.settingsList.get(position)).toString();
                    PtzSettingItemView ptzSettingItemView = settingView.ptzSettingItemView;
                    PtzSettingsBean ptzSettingsBean = (PtzSettingsBean) settingView.settingsList.get(position);
                    byte[] bytes = settingView.bytes;
                    PtzSettingType type = ptzSettingsBean.getPtzSettingType();
                    ptzSettingItemView.currentType = type;
                    ptzSettingItemView.markBytes = bytes;
                    ptzSettingItemView.currentIndex = position;

                    PtzSettingsAdapter2 ptzSettingsAdapter2 = ptzSettingItemView.adapter;
                    // The bean's title holds the current choice; it is matched against the option
                    // names below to mark the selected item.
                    String selectName = ptzSettingsBean.getTitle();
                    ArrayList items = new ArrayList<>();
                    Context context = ptzSettingsAdapter2.context;
                    String[] array;
                    // Only the six types admitted above reach this switch, and each has its own
                    // case. The three speed and response types share the level array, and
                    // FOLLOW_SPEED names come from CommonUtils rather than a resource array.
                    switch (type) {
                        case WORKING_MODE:
                            array = context.getResources().getStringArray(R.array.works_moudle);
                            // When SharedHelpers.isV2S() is true, the first two modes swap, so [a, b, c, d]
                            // becomes [b, a, c, d]. This needs works_moudle to have at least four
                            // entries.
                            if (SharedHelpers.isV2S()) {
                                array = new String[]{array[1], array[0], array[2], array[3]};
                            }
                            break;
                        case FOLLOW_SPEED:
                            array = CommonUtils.getSceneAdapterNames(context);
                            break;
                        case CTR_AB_DURATION:
                            array = context.getResources().getStringArray(R.array.ab_durations);
                            break;
                        case MOTOR_RESPONSE:
                        case LR_JOYSTICK_SPEED:
                        case UD_JOYSTICK_SPEED:
                            array = context.getResources().getStringArray(R.array.level);
                            break;
                        default:
                            array = context.getResources().getStringArray(R.array.modules_name);
                            break;
                    }
                    if (array != null) {
                        // trim() makes a blank title count as unset, so a title of only spaces
                        // selects the first option.
                        if (selectName.trim().length() == 0) {
                            // nothing chosen yet: the first option is selected
                            for (int i = 0; i < array.length; i++) {
                                if (i == 0) {
                                    items.add(new PtzSettingsBeanItem(true, array[i]));
                                } else {
                                    items.add(new PtzSettingsBeanItem(false, array[i]));
                                }
                            }
                            // Same V2S trimming as in the matched case: four follow-speed options
                            // [a, b, c, d] become [a, b, c] with a selected.
                            if (type == PtzSettingType.FOLLOW_SPEED && SharedHelpers.isV2S() && items.size() == 4) {
                                items.remove(3);
                            }
                        } else {
                            // Stays 0 when no name matches; in that case every item is unselected
                            // and the details image is left untouched.
                            int selected = 0;
                            for (int i = 0; i < array.length; i++) {
                                // waits for any holder of the SyncLock monitor
                                synchronized (SyncLock.class) {
                                }
                                // Names are compared exactly, so a title that differs only in case
                                // or spacing selects nothing.
                                if (array[i].equals(selectName)) {
                                    items.add(new PtzSettingsBeanItem(true, array[i]));
                                    // adapter2's listener must be a PtzSettingItemView, and its
                                    // currentIndex picks the details image: 0 picks iconIds[i] for
                                    // the matched option, 1 the follow-speed icon, 2 the
                                    // motor-response icon. Any other value keeps the previous
                                    // image, and for 0 iconIds needs an entry at every option
                                    // index.
                                    PtzSettingItemView selectModuleMapping = (PtzSettingItemView) ptzSettingsAdapter2.listener;
                                    selectModuleMapping.detailsImage.setVisibility(View.VISIBLE);
                                    int currentIndex = selectModuleMapping.currentIndex;
                                    if (currentIndex == 0) {
                                        selectModuleMapping.detailsImage.setImageResource(selectModuleMapping.iconIds[i]);
                                    } else if (currentIndex == 1) {
                                        selectModuleMapping.detailsImage.setImageResource(selectModuleMapping.followSpeedIcon);
                                    } else if (currentIndex == 2) {
                                        selectModuleMapping.detailsImage.setImageResource(selectModuleMapping.motorResponseIcon);
                                    }
                                    selected = i;
                                } else {
                                    items.add(new PtzSettingsBeanItem(false, array[i]));
                                }
                            }

                            // With SharedHelpers.isV2S(), the fourth follow-speed option is dropped. If it was
                            // the selected one, the first option takes the selection instead.
                            if (type == PtzSettingType.FOLLOW_SPEED && SharedHelpers.isV2S() && items.size() == 4) {
                                items.remove(3);
                                // For example, title d in [a, b, c, d] gives selected 3; d is
                                // removed and a is marked selected instead.
                                if (selected == 3) {
                                    ((PtzSettingsBeanItem) items.get(0)).setSelected(true);
                                }
                            }
                        }
                    }

                    // The item view's list object is kept and refilled rather than replaced, then
                    // its adapter is told the whole data set changed.
                    ptzSettingItemView.items.clear();
                    ptzSettingItemView.items.addAll(items);
                    ptzSettingItemView.adapter.notifyDataSetChanged();
                    ptzSettingItemView.titleText.setText(ptzSettingsBean.getName());
                    // only these types have a details panel
                    PtzSettingType currentType = ptzSettingItemView.currentType;
                    // INVISIBLE, unlike GONE, keeps the details panel's space in the layout.
                    if (currentType != PtzSettingType.WORKING_MODE && currentType != PtzSettingType.FOLLOW_SPEED
                            && currentType != PtzSettingType.MOTOR_RESPONSE) {
                        ptzSettingItemView.detailsLayout.setVisibility(View.INVISIBLE);
                    } else {
                        ptzSettingItemView.detailsLayout.setVisibility(View.VISIBLE);
                    }
                    // Swaps panels: the option view is shown and the main settings layout is
                    // removed from layout until something shows it again.
                    settingView.ptzSettingItemView.setVisibility(View.VISIBLE);
                    settingView.mainLayout.setVisibility(View.GONE);
                } else if (bean.getPtzSettingType() == PtzSettingType.RESTORE_AI_SETTINGS) {
                    PtzSettingView settingView = (PtzSettingView) this.adapter.view;
                    long now = System.currentTimeMillis();
                    // ignores repeated taps within three seconds
                    if (now - settingView.lastUpdateTime >= 3000L) {
                        // lastUpdateTime advances only when a packet goes out. Taps at 10000,
                        // 12500 and 13000 ms send at 10000 and 13000; the tap at 12500 is only
                        // 2500 ms after the last send.
                        settingView.lastUpdateTime = now;
                        byte[] packet = PacketCodec.buildPacket((byte) 0, (byte) 26);
                        BleServerHolder.server.send(packet);
                    }
                }

            } else if (view.getId() == R.id.tv_heading_axis) {
                // Setting type 2 makes PtzSettingsAdapter show this row's heading-axis control as
                // pressed when it next binds the row.
                PtzSettingView settingView = (PtzSettingView) this.adapter.view;
                DebugLog.log();
                ((PtzSettingsBean) settingView.settingsList.get(position)).setType(2);
                byte[] frameBuffer = settingView.bytes;
                // Commands go out only when the view holds a 24-byte buffer; otherwise only the
                // bean type and pressedControl change.
                if (frameBuffer != null && frameBuffer.length == 24) {
                    Context context = settingView.context;
                    AppUtil.setIntPref(context, 1, "COURS_MARK");
                    AppUtil.setIntPref(context, 0, "PITCH_MARK");
                    byte[] commandBytes = GimbalCommandBuilder.buildCommandBytes(2, context);
                    // Both sends are posted on the view's handler, the command at 80 ms and the
                    // query at 150 ms, so the query follows the command by about 70 ms.
                    settingView.handler.postDelayed(new SendBytesTask(commandBytes, 1), 80L);
                    byte[] queryBytes = PacketCodec.buildQueryPacket();
                    settingView.handler.postDelayed(new SendBytesTask(queryBytes, 2), 150L);
                }

                // Set whether or not anything was sent. Value 1 leaves the switch at position 3
                // enabled on the next bind.
                this.adapter.pressedControl = 1;
            } else if (view.getId() == R.id.tv_horizontal_roller) {
                // Setting type 3 shows the horizontal-roller control as pressed on the next bind.
                PtzSettingView settingView = (PtzSettingView) this.adapter.view;
                DebugLog.log();
                ((PtzSettingsBean) settingView.settingsList.get(position)).setType(3);
                byte[] frameBuffer = settingView.bytes;
                if (frameBuffer != null && frameBuffer.length == 24) {
                    // Unlike the heading-axis branch, no preferences are written here;
                    // GimbalCommandBuilder is given the view's context and handler to send its
                    // initial commands.
                    GimbalCommandBuilder.instance.sendInitialCommands(settingView.context, settingView.handler);
                }

                // Value 2 makes PtzSettingsAdapter disable and grey out the switch at position 3
                // when it next binds that row.
                this.adapter.pressedControl = 2;
            }

        }
    }
}
