/*
 * Handles clicks on the remote-control screen, with the behaviour chosen by the action code given
 * at construction. Codes 0 to 7 switch pager pages, hide the alert, open the Bluetooth device
 * dialog, or swap the activity between its joystick, motion and timelapse layouts. Any other code
 * dispatches on the clicked view's id to send gimbal packets, open the work-mode popup or
 * settings, or go back. Every branch reads and writes the RemoteActivity's public fields directly.
 * The device-dialog path also starts scanning through the shared BleServerHolder.server.
 */
package app.motion;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.common.base.MultiListener;
import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.settings.SettingsActivity;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.SteadyDevice;
import app.ble4.BleDeviceDialog;
import app.di.NtpTimeBase;
import app.util.AppUtil;
import app.camera.CameraTopListener;
import org.greenrobot.eventbus.EventBus;
import androidx.constraintlayout.widget.ConstraintLayout;
import codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

public final class RemoteClickListener implements View.OnClickListener {

    /**
     * Activity whose views and state every branch reads and changes.
     */
    public final RemoteActivity activity;

    /**
     * Fixed at construction; 0 to 7 are set actions, and any other value falls through to dispatch
     * by view id.
     */
    public final int action;

    public RemoteClickListener(RemoteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RemoteActivity a = this.activity;
        switch (this.action) {
            // Codes 0 and 1 select the pager page and set the menu button highlight to the same
            // index.
            case 0:
                a.mViewPager.setCurrentItem(0);
                a.changeMenuButton(0);
                break;

            case 1:
                a.mViewPager.setCurrentItem(1);
                a.changeMenuButton(1);
                break;

            // Hides the first alert panel and the alert text together.
            case 2:
                a.firstAlertPanel.setVisibility(View.GONE);
                a.alertText.setVisibility(View.GONE);
                break;

            // Builds the device dialog by setting its fields by hand before show. The device list
            // starts empty, and owner is a MultiListener built on the activity with code 19.
            case 3: {
                BaseLibActivity context = a.currentActivity;
                MultiListener callback = new MultiListener(a, 19);
                BleDeviceDialog dialog = new BleDeviceDialog(context);
                dialog.adapter = null;
                dialog.busy = true;
                dialog.lastClickTime = 0L;
                dialog.devices = new ArrayList<>();
                dialog.owner = callback;
                dialog.context = context;
                a.deviceDialog = dialog;

                // Real metrics include the system bar areas, so widthPixels is the full physical
                // screen width.
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) a.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                int sideMargin = AudioDisplayUtils.getInstance().dipToPx(a, 8f);
                int bottomOffset = AudioDisplayUtils.getInstance().dipToPx(a, 17f);
                int dialogHeight = AudioDisplayUtils.getInstance().dipToPx(a, 354f);
                a.deviceDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                WindowManager.LayoutParams attributes = a.deviceDialog.getWindow().getAttributes();
                attributes.y = bottomOffset;
                // Leaves an 8dp gap on each side, so a 1080px screen at 3px per dp gives 1080 -
                // 24*2 = 1032px. Height is fixed at 354dp, and y lifts the dialog 17dp off the
                // bottom edge.
                attributes.width = screenWidth - sideMargin * 2;
                attributes.height = dialogHeight;
                a.deviceDialog.show();

                BleDeviceDialog shown = a.deviceDialog;
                PhoneState state = a.phoneState;
                List list = a.deviceList;
                // When the phone state is OFF, the dialog shows the not-connected tip and an empty
                // state and clears its devices. Otherwise it loads the activity's cached device
                // list.
                if (state == PhoneState.OFF) {
                    Context dialogContext = shown.context;
                    shown.tipText.setText(dialogContext.getResources().getString(R.string.current_ble_un_connect));
                    shown.tipText.setTextColor(dialogContext.getResources().getColor(R.color.color_666666));
                    shown.deviceList.setVisibility(View.GONE);
                    shown.emptyText.setVisibility(View.VISIBLE);
                    shown.connectTipLayout.setVisibility(View.GONE);
                    shown.devices.clear();
                    shown.adapter.notifyDataSetChanged();
                    shown.pullDataText.setVisibility(View.GONE);
                } else {
                    shown.updateDeviceList(list);
                }

                // Marks the devices as changed and sets the IS_QUERY_BATTERY preference to false
                // before the scan starts.
                BleServerManager manager = BleServerHolder.server;
                manager.devicesChanged = true;
                AppUtil.setBooleanPref(a.currentActivity, "IS_QUERY_BATTERY", false);
                manager.startScanning();
                break;
            }

            case 4:
                // Switches to the motion layout 10 ms later through RemoteDelayedTask action 3,
                // which falls to that task's default branch and reads the panel heights when it
                // runs.
                a.motionPanel.postDelayed(new RemoteDelayedTask(a, 3), 10);
                break;

            // Joystick layout: the info panel sits 20dp from the top on wide screens and 100dp
            // otherwise. The joystick panel replaces the motion panel, and the motion-lapse
            // controls are hidden.
            case 5:
                int mode = a.isWideScreen() ? 20 : 100;
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) a.deviceInfoPanel.getLayoutParams();
                lp.topMargin = AudioDisplayUtils.getInstance().dipToPx(a, mode);
                a.deviceInfoPanel.setLayoutParams(lp);
                a.deviceInfoPanel.setVisibility(View.VISIBLE);
                a.selectModePanel.setVisibility(View.INVISIBLE);

                a.joystickPanel.setVisibility(View.VISIBLE);
                a.motionPanel.setVisibility(View.INVISIBLE);
                a.bottomPanel.setVisibility(View.VISIBLE);
                a.alertText.setVisibility(View.INVISIBLE);
                a.openCameraButton.setVisibility(View.GONE);
                a.setMotionLapseVisible(false);

                // Puts the joystick's start and end margins back to the anchor view's start
                // margin. Layout params are set only when the margins differ.
                int oldMarginStart = ((ConstraintLayout.LayoutParams) a.mAnchorView.getLayoutParams()).getMarginStart();
                lp = (ConstraintLayout.LayoutParams) a.mJoystick.getLayoutParams();
                if (oldMarginStart != lp.getMarginStart()) {
                    lp.setMarginStart(oldMarginStart);
                    lp.setMarginEnd(oldMarginStart);
                    a.mJoystick.setLayoutParams(lp);
                }

                // When the pager adapter's cachedFragments is non-null, a DisableMotionEvent is
                // posted on the default EventBus.
                SensorSpeedFragment tagItem = (SensorSpeedFragment) a.pagerAdapter.cachedFragments;

                if (!a.isShowCameraButton) {
                    a.openCameraButton.setVisibility(View.GONE);
                }
                if (tagItem != null) {
                    EventBus.getDefault().post(new DisableMotionEvent());
                }
                break;

            // Timelapse layout: like case 5, except the info panel is hidden and the motion-lapse
            // controls, connection icon and battery icon are shown.
            case 6:
                mode = a.isWideScreen() ? 20 : 100;
                lp = (ConstraintLayout.LayoutParams) a.deviceInfoPanel.getLayoutParams();
                lp.topMargin = AudioDisplayUtils.getInstance().dipToPx(a, mode);
                a.deviceInfoPanel.setLayoutParams(lp);

                a.deviceInfoPanel.setVisibility(View.INVISIBLE);
                a.selectModePanel.setVisibility(View.INVISIBLE);

                a.joystickPanel.setVisibility(View.VISIBLE);
                a.motionPanel.setVisibility(View.INVISIBLE);
                a.bottomPanel.setVisibility(View.VISIBLE);
                a.alertText.setVisibility(View.INVISIBLE);
                a.openCameraButton.setVisibility(View.GONE);
                a.setMotionLapseVisible(true);

                a.ivDeviceConnectionTb.setVisibility(View.VISIBLE);
                a.mIvDeviceBatteryTb.setVisibility(View.VISIBLE);

                // sub is how far the timelapse view's bottom passes the joystick panel's top, plus
                // half of dp_32. Example: bottom 900, top 880 and dp_32 = 96px give 20 + 48 = 68.
                // With an anchor margin of 40, the target becomes 40 + 34 = 74.
                int minmargin = a.getResources().getDimensionPixelSize(R.dimen.dp_32);
                int sub = a.mTimelapseView.getBottom() - a.joystickPanel.getTop();
                minmargin = minmargin / 2;

                sub += minmargin;

                // Margins only grow here, pushing the joystick inward to clear the overlap. Case 5
                // and the delayed motion layout set them back to the anchor margin.
                if (sub > 0) {
                    int oStart = ((ConstraintLayout.LayoutParams) a.mAnchorView.getLayoutParams()).getMarginStart();
                    lp = (ConstraintLayout.LayoutParams) a.mJoystick.getLayoutParams();
                    int dis = oStart + sub / 2;
                    if (lp.getMarginStart() < dis) {
                        lp.setMarginStart(dis);
                        lp.setMarginEnd(dis);
                        a.mJoystick.setLayoutParams(lp);
                    }
                }
                tagItem = (SensorSpeedFragment) a.pagerAdapter.cachedFragments;

                if (tagItem != null) {
                    EventBus.getDefault().post(new DisableMotionEvent());
                }
                // Removes every pending callback and message on the activity's handler.
                a.handler.removeCallbacksAndMessages(null);
                break;

            // Sets the static flags to camera mode and clears remote mode, then calls
            // NtpTimeBase.request with a CallbackDispatcher built on this listener and code 9.
            case 7:
                RemoteActivity.cameraMode = true;
                RemoteActivity.remoteMode = false;
                NtpTimeBase.request(a, new CallbackDispatcher(this, 9));
                break;

            // Any other action code dispatches on the clicked view's id; ids not listed here are
            // ignored.
            default:
                int id = v.getId();
                byte[] data;
                if (id == R.id.ar_iv_goto_center) {
                    data = PacketCodec.gotoCenter();
                    BleServerHolder.server.sendNormal(data);
                } else if (id == R.id.ar_iv_switch_lens) {
                    // Lens switch: command byte 0x4B with one payload byte 0x01 on the standard
                    // header, sent through the shared server.
                    data = PacketCodec.buildPacket(PacketCodec.header(), (byte) 0x4B, new byte[]{0x01});
                    BleServerHolder.server.sendNormal(data);
                } else if (id == R.id.ar_iv_mode) {
                    // Work-mode popup: inflates four mode labels, shares one WorkModeClickListener
                    // among them, highlights the current mode and shows the mask view behind the
                    // popup.
                    LayoutInflater inflater = (LayoutInflater) a.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View contentView = inflater.inflate(R.layout.work_mode_window, null);

                    AppCompatTextView pf = contentView.findViewById(R.id.wmw_work_mode_pf);
                    AppCompatTextView ptf = contentView.findViewById(R.id.wmw_work_mode_ptf);
                    AppCompatTextView pov = contentView.findViewById(R.id.wmw_work_mode_pov);
                    AppCompatTextView l = contentView.findViewById(R.id.wmw_work_mode_l);

                    // The final true makes the popup focusable, so it takes key input such as
                    // back.
                    final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    WorkModeClickListener listener = new WorkModeClickListener(a, pf, ptf, pov, l, window);
                    pf.setOnClickListener(listener);
                    ptf.setOnClickListener(listener);
                    pov.setOnClickListener(listener);
                    l.setOnClickListener(listener);

                    SteadyDevice device = a.mSteadyDevice;
                    if (device != null) {
                        // Modes 0 and 1 swap labels by device type. When isAnyGimbal is true, 0 is
                        // PF and 1 is PTF; otherwise the reverse. 2 is L and 3 is POV, and any
                        // other value highlights nothing.
                        switch (device.workMode) {
                            case 0:
                                if (device.isAnyGimbal()) {
                                    pf.setTextColor(a.getColor(R.color.work_mode_selected));
                                } else {
                                    ptf.setTextColor(a.getColor(R.color.work_mode_selected));
                                }
                                break;
                            case 1:
                                if (device.isAnyGimbal()) {
                                    ptf.setTextColor(a.getColor(R.color.work_mode_selected));
                                } else {
                                    pf.setTextColor(a.getColor(R.color.work_mode_selected));
                                }
                                break;
                            case 2:
                                l.setTextColor(a.getColor(R.color.work_mode_selected));
                                break;
                            case 3:
                                pov.setTextColor(a.getColor(R.color.work_mode_selected));
                                break;
                        }
                    }

                    // The dismiss listener is a CameraTopListener built on the activity with code
                    // 1.
                    window.setOnDismissListener(new CameraTopListener(a, 1));

                    // The mask is shown first, then the popup drops down under the mode button.
                    a.maskView.setVisibility(View.VISIBLE);
                    window.showAsDropDown(a.modeButton);
                } else if (id == R.id.ar_iv_setting) {
                    Intent intent = new Intent(a, SettingsActivity.class);
                    a.startActivity(intent);
                } else if (id == R.id.ar_tv_actionbar_iv_back) {
                    a.onBackPressed();
                }
                break;
        }
    }
}
