/*
 * Shows connection and firmware details of the current BLE device in an inflated panel that can be
 * rotated as a whole. The constructors inflate the layout and look up the text views in initViews.
 * After that, callers push data in. updateDeviceInfo fills the version and serial fields and pulls
 * the device name from BleServerHolder, updateConnectStatus rewrites the "more" label, and
 * updateRotation turns the main layout. The rotation field holds the last angle applied, so a
 * repeated call with the same angle does nothing.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.animation.ClickDispatcher;
import app.ble2.BleServerHolder;
import camera.ui.CameraSettingsChooseListener;
import com.velronor.moudle.camera.R;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.DeviceInfo;
import math.StringUtils;

public class DeviceInfoView extends RelativeLayout {

    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public RelativeLayout mainLayout;
    public boolean visibilityFlag = false;
    public TextView deviceNameText;
    public TextView snText;

    public TextView moreText;

    public TextView gimbalVersionText;
    public TextView gimbalVersionLabel;
    public TextView bleFirmVersionText;
    /**
     旋转角度
     */
    public int rotation = -1;

    public DeviceInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setCameraSettingsChooseListener(CameraSettingsChooseListener listener) {

    }

    /**
     * 更新旋转方向
     * @param direction 旋转方向
     */
    public final void updateRotation(int direction) {
        // Because rotation starts at -1, the first call, updateRotation(0) from initViews, reaches
        // setRotation. Later calls with an unchanged angle skip the view update.
        if (rotation == direction) {
            return;
        }
        rotation = direction;
        mainLayout.setRotation(rotation);
    }

    /**
     * 更新控件值
     */
    public final void updateDeviceInfo(DeviceInfo info) {
        if (StringUtils.isAlternateEdition()) {
            gimbalVersionLabel.setText(context.getResources().getString(R.string.velronor_joy_gimbalversion));
        }
        else {
            gimbalVersionLabel.setText(context.getResources().getString(R.string.gimbalversion));
        }
        updateDeviceName();
        String ptzVersion = info.getPtzVersion();
        // A version string is cut to its first five characters only when it is longer than six. A
        // seven-character string shows characters 0 to 4, while one of six or fewer characters
        // shows the fixed text 0.00 instead.
        if (ptzVersion.length() > 6) {
            String gimbalVersionString = ptzVersion.substring(0, 5);
            gimbalVersionText.setText(gimbalVersionString);
        }
        else {
            gimbalVersionText.setText("0.00");
        }

        String bleVersion = info.getBleVersion();
        if (bleVersion.length() > 6) {
            String bleVersionString = bleVersion.substring(0, 5);
            bleFirmVersionText.setText(bleVersionString);
        }
        else {
            bleFirmVersionText.setText("0.00");
        }

        // The serial text is the product code followed by the date code, joined as strings. When
        // the joined result is empty, the field is cleared.
        if ((info.getISXProductCode() + info.getISXMonthYearDay()).length() == 0) {
            snText.setText("");
        }
        else {
            snText.setText(info.getISXProductCode() + info.getISXMonthYearDay());
        }
    }

    public final void updateConnectStatus(BleConnectStatus eventBusRefreshConnectStatusNotice) {
        // Only BLE_CONNECTED shows the plain "more" text. Every other status appends the
        // unconnected-state string in parentheses after it.
        if (eventBusRefreshConnectStatusNotice == BleConnectStatus.BLE_CONNECTED) {
            moreText.setText(context.getResources().getString(R.string.more));
        }
        else {
            moreText.setText(context.getResources().getString(R.string.more) + "(" + context.getResources().getText(R.string.ble_state_unconnect) + ")");
        }
    }

    public final void initViews() {
        // Inflates the layout into this view itself, so the findViewById lookups below search its
        // inflated children.
        View.inflate(getContext(), R.layout.layout_devices_info, this);
        Handler handler = new Handler(Looper.getMainLooper());
        gimbalVersionLabel = findViewById(R.id.tv_gimbal_version_txt);
        mainLayout = findViewById(R.id.rl_main);
        deviceNameText = findViewById(R.id.tv_device_name);
        snText = findViewById(R.id.tv_sn);
        gimbalVersionText = findViewById(R.id.tv_gimbal_version);
        bleFirmVersionText = findViewById(R.id.tv_ble_firm_version);
        moreText = findViewById(R.id.tv_more);
        findViewById(R.id.view_ldi_rl_guideline).setOnClickListener(new ClickDispatcher(this, 12));
        // Runs last because updateRotation uses mainLayout, which is looked up above.
        updateRotation(0);
    }

    public final void updateDeviceName() {
        // The name is read only when the current device reports a connection. Without one, or if
        // reading the name throws, the field is cleared rather than keeping an earlier name.
        if (BleServerHolder.server.getCurrentDevice().getConnection() != null) {

            try {
                String deviceNameStr = BleServerHolder.server.getCurrentDevice().getDeviceName();
                deviceNameText.setText("" + deviceNameStr);
            }
            catch (Exception e) {
                deviceNameText.setText("");
            }
        }
        else {
            deviceNameText.setText("");
        }
    }
}
