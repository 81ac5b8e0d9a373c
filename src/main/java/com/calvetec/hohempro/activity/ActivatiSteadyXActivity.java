/*
 * Device activation screen driven by Bluetooth packets. On its first run with a non-empty device
 * code, initView starts a spinner, picks a device image, arms a 15-second timeout message and
 * sends a command-113 query. onGetMessage dispatches replies on byte 5: a 113 reply is answered
 * with a computed 115 packet; a 115 reply marks the shared ActivationSession as accepted, sends a
 * 123 packet and schedules five follow-up tasks; and a 24-byte 87 reply reports the activation
 * state. showActivateState updates the view, polls again every five seconds while inactive and,
 * once active, posts the device code and location to the activation endpoint.
 */
package com.calvetec.hohempro.activity;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.RequestPresenter;

import app.gimbal.upgrade.CommandTask;
import app.gimbal.upgrade.UpgradeListener;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.config.ResponseHandler;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.android.material.internal.ScreenCallbacks;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.bean.LocationBean;
import com.calvetec.hohempro.baselib.utils.TaskQueue;
import com.calvetec.hohempro.http.bean.RequestMethod;
import debug.DebugLog;
import app.http2.HttpParams;
import hex.HexUtils;
import app.http.ApiClient;
import codec.PacketCodec;
import app.util.AppUtil;

import java.util.Locale;

/**
 * 设备激活界面
 **/
public class ActivatiSteadyXActivity extends BaseActivity implements View.OnClickListener, UpgradeListener {
    public TextView statusText;
    public ImageView statusIcon;
    public ImageView activateIcon;
    public RelativeLayout hintLayout;
    public TextView tipText;
    public Button closeButton;
    public Animation rotateAnimation;
    /**
     * Holds the challengeAccepted flag, the listener and the main-looper handler shared by the
     * reply branches. It is created in initView, so onGetMessage relies on initView having run
     * first.
     */
    public com.github.barteksc.pdfviewer.ActivationSession messageHandler;
    public RequestPresenter locationRequest;
    /**
     * The timeout and the polling both use message 200 on this handler, which is constructed with
     * this activity and the index 3.
     */
    public final MessageHandler handler = new MessageHandler(this,3);
    /**
     * Makes the activation sequence in initView start only once per activity instance, even if
     * initView runs again.
     */
    public boolean firstRun = true;
    /**
     * Fallback address used when no LOCATION_ADDRESS_INFO preference is stored.
     */
    public final String defaultAddress = "示例省示例市示例区示例路1号";
    /**
     * Replaced in showActivateState by the stored LOCATION_LNG and LOCATION_LAT preferences, which
     * are read with the current value passed as the default.
     */
    public String defaultLongitude = "100.000000";
    public String defaultLatitude = "30.000000";


    @Override
    public final int getLayoutId() {
        return R.layout.activity_activatisteadyx;
    }

    @Override
    public final void initView() {
        super.initView();
        Log.i("activateResult_TAG", " initView : ========>");
        // 获取子View
        statusText = (TextView) findViewById(R.id.statusText);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        activateIcon = (ImageView) findViewById(R.id.activate_icon);
        hintLayout = (RelativeLayout) findViewById(R.id.hint_layout);
        TextView hintText = (TextView) findViewById(R.id.hintText);
        tipText = (TextView) findViewById(R.id.tipText);
        closeButton = (Button) findViewById(R.id.close_button);
        rotateAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.rotate_animation);
        // 设置动画插值器，这里使用线性插值器
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        closeButton.setOnClickListener(this);
        messageHandler = new com.github.barteksc.pdfviewer.ActivationSession(new Handler(Looper.getMainLooper()), ActivatiSteadyXActivity.this);
        // The device code is the product code joined with the month-year-day value; if both are
        // empty the screen stays idle and sends nothing.
        if ((BleSession.getInstance().deviceInfo.getISXProductCode()+BleSession.getInstance().deviceInfo.getISXMonthYearDay()).length()>0 && firstRun) {
            firstRun = false;
            if (rotateAnimation != null) {
                // 启动旋转动画
                statusIcon.startAnimation(rotateAnimation);
                String activatingSxMode = currentActivity.getString(R.string.device_status_activating);
                BleServerManager server = BleServerHolder.server;
                // The model name in the string resource is replaced by the connected device's
                // model name.
                String actView = activatingSxMode.replace("iSteady X", server.getDeviceModelName());
                int resId=R.mipmap.explore;
                try{
                    String deviceName = server.getCurrentDevice().getBluetoothDevice().getName();
                    // Names starting with iSX or SX2 keep explore, and so do names matching no
                    // prefix; SV2 selects steadvX, and any exception while reading the name falls
                    // back to defaultdevice.
                    if (deviceName.startsWith("iSX") || deviceName.startsWith("SX2")) {
                        resId=R.mipmap.explore;
                    } else if (deviceName.startsWith("SV2")) {
                        resId=R.mipmap.steadvX;
                    }
                }catch (Exception e){
                    resId=R.mipmap.defaultdevice;
                }
                activateIcon.setImageResource(resId);
                statusText.setText(actView);
                // 开始激活
                tipText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                // If no state arrives within 15000 ms, message 200 reaches the handler;
                // showActivateState cancels it first thing.
                handler.sendEmptyMessageDelayed(200,1000*15);
                //查询是否激活
                byte[] isActivatCommand = PacketCodec.buildPacket(PacketCodec.nextSerial(), (byte) 113);
                BleServerHolder.server.sendNormal(isActivatCommand);
            }
        }

    }

    public final void showActivateState(boolean isActivate) {
        // Cancels the pending timeout or poll before anything else, so this call leaves at most
        // one message 200 of its own queued.
        handler.removeMessages(200);
        if (rotateAnimation != null) {
            // 结束旋转动画
            statusIcon.clearAnimation();
            tipText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
        // An active device shows lightbeam with the activated text, an inactive one shows
        // lightbeam_selected with the not-activated text; in both cases the model name is
        // substituted as in initView.
        int resID = isActivate ? R.mipmap.lightbeam : R.mipmap.lightbeam_selected;
        int resUrlID = isActivate ? R.string.device_status_activated : R.string.device_status_no_activated;
        String deviceStatus = currentActivity.getString(resUrlID);
        String usView = deviceStatus.replace("iSteady X", BleServerHolder.server.getDeviceModelName());
        statusText.setText(usView);
        statusIcon.setImageResource(resID);
        if (isActivate) {
            // 隐藏提示layout
            Log.i(tag, "isActivate : " + isActivate);
            hintLayout.setVisibility(View.GONE);
            // 显示激活图标
            activateIcon.setVisibility(View.VISIBLE);
        } else {
            // 每隔 5 秒查询一次是否激活
            handler.removeMessages(200);
            handler.sendEmptyMessageDelayed(200,1000*5);
            // 显示提示layout
            hintLayout.setVisibility(View.VISIBLE);
            // 隐藏激活图标
            activateIcon.setVisibility(View.GONE);
        }
        String imei = BleSession.getInstance().deviceInfo.getISXProductCode()+BleSession.getInstance().deviceInfo.getISXMonthYearDay();
        // Reporting happens only for an active device with a non-empty code. Each such call
        // replaces locationRequest with a new RequestPresenter, and the inFlight check below
        // applies to that object only.
        if (imei.length() > 0 && isActivate) {
            locationRequest = new RequestPresenter(new ScreenCallbacks(this, 22), 6);
            String addressInfo = AppUtil.getStringPrefOrEmpty(currentActivity, "LOCATION_ADDRESS_INFO");
            if (addressInfo.length()==0) {
                addressInfo = defaultAddress;
            }
            defaultLatitude = AppUtil.getStringPref(currentActivity, "LOCATION_LAT", defaultLatitude);
            defaultLongitude = AppUtil.getStringPref(currentActivity, "LOCATION_LNG", defaultLongitude);
            Log.i("activateResult_TAG", " addressInfo :" + addressInfo);
            RequestPresenter request = locationRequest;
            String url = LegacyApi.DEVICE_ACTIVATE_URL;
            String latitude = defaultLatitude;
            String longitude = defaultLongitude;
            // 每个请求对象只上报一次激活信息
            if (!request.inFlight) {
                request.inFlight = true;
                HttpParams params = new HttpParams();
                params.put("number", imei);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                params.put("address", addressInfo);
                // The POST carries the device code as number, plus latitude, longitude and
                // address; the response goes to a ResponseHandler bound to the same request object
                // with index 5.
                ApiClient.getInstance().request(RequestMethod.POST, url, params, new ResponseHandler(request, 5));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs the last location held by TaskQueue; the location actually sent is read from
        // preferences.
        LocationBean locationBean = (LocationBean) TaskQueue.getInstance().lastLocation;
        if (locationBean != null) {
            Log.i(tag, " locationBean " + locationBean.toString());
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including message 200, so no
        // timeout or poll fires after destroy.
        handler.removeCallbacksAndMessages(null);
        TaskQueue taskQueue = TaskQueue.getInstance();
        // Clears the static location callback and unregisters the listener only when a
        // LocationManager is held.
        if ((LocationManager) taskQueue.locationManager != null) {
            TaskQueue.locationCallback = null;
            ((LocationManager) taskQueue.locationManager).removeUpdates((LocationListener) taskQueue.locationListener);
        }
    }

    @Override
    public final void onGetMessage(byte[] message) {
        super.onGetMessage(message);
        com.github.barteksc.pdfviewer.ActivationSession state = messageHandler;
        DebugLog.getInstance();
        HexUtils.bytesToHex(message);
        // A message shorter than six bytes throws ArrayIndexOutOfBoundsException here; byte 5
        // holds the command.
        byte command = message[5];
        // Only a 24-byte command-87 reply is read as a state report: its bytes 14 to 17 are
        // compared with 01 02 03 04 to choose active or inactive.
        if (command == 87 && message.length == 24) {
            // 激活状态应答
            byte[] activateCode = {message[14], message[15], message[16], message[17]};
            DebugLog.getInstance();
            HexUtils.toHexString(activateCode);
            DebugLog.getInstance();
            // The state is shown only once state.challengeAccepted is true, and only the command 115
            // branch below sets it.
            if (HexUtils.toHexString(new byte[]{1, 2, 3, 4}).equalsIgnoreCase(HexUtils.toHexString(activateCode))) {
                DebugLog.getInstance();
                if (state.challengeAccepted) {
                    ((ActivatiSteadyXActivity) (UpgradeListener) state.listener).showActivateState(true);
                }
            } else {
                DebugLog.getInstance();
                if (state.challengeAccepted) {
                    ((ActivatiSteadyXActivity) (UpgradeListener) state.listener).showActivateState(false);
                }
            }
        } else if (command == 113) {
            // 根据设备下发的两段数据计算校验应答
            DebugLog.getInstance();
            String hex = HexUtils.toHexString(message);
            // At two hex digits per byte, characters 12–19 and 20–27 are bytes 6–9 and 10–13 of
            // the message.
            String firstHex = hex.substring(12, 20);
            String secondHex = hex.substring(20, 28);
            byte[] first = HexUtils.hexToBytes(firstHex);
            byte[] second = HexUtils.hexToBytes(secondHex);
            byte[] keyBytes = {0, 0, 0, 0};
            int keyLow = keyBytes[3] & 0xff | (keyBytes[2] & 0xff) << 8 | (keyBytes[1] & 0xff) << 16;
            int key = (keyBytes[0] & 0xff) << 24 | keyLow;
            // The longer array becomes first; the overlapping part is XORed and any surplus bytes
            // of first are copied unchanged.
            if (first.length < second.length) {
                byte[] swap = first;
                first = second;
                second = swap;
            }
            byte[] mixed = new byte[first.length];
            int index;
            for (index = 0; index < second.length; index++) {
                mixed[index] = (byte) (second[index] ^ first[index]);
            }
            for (; index < first.length; index++) {
                mixed[index] = first[index];
            }
            // mixed is read big-endian, multiplied by 153597 with int wrap-around, increased by
            // key, and written back big-endian. Example: first 00 00 01 00 and second 00 00 00 02
            // give mixed 00 00 01 02, which is 258, and 258 × 153597 = 39628026 before key is
            // added.
            int response = (mixed[3] & 0xff | (mixed[2] & 0xff) << 8 | (mixed[1] & 0xff) << 16 | (mixed[0] & 0xff) << 24) * 153597
                    + key;
            byte[] responseBytes = {(byte) (response >> 24 & 0xff), (byte) (response >> 16 & 0xff), (byte) (response >> 8 & 0xff),
                    (byte) (response & 0xff)};
            byte[] responsePacket = PacketCodec.buildDataPacket(PacketCodec.nextSerial(), (byte) 115, responseBytes);
            DebugLog.getInstance();
            HexUtils.toHexString(responsePacket);
            BleServerHolder.server.sendNormal(responsePacket);
        } else if (command == 115) {
            state.challengeAccepted = true;
            // Confirms with a command-123 packet carrying 01 02 03 04, the same four bytes an 87
            // reply must contain to count as active.
            byte[] confirmPacket = PacketCodec.buildDataPacket(PacketCodec.nextSerial(), (byte) 123, new byte[]{1, 2, 3, 4});
            BleServerHolder.server.sendNormal(confirmPacket);
            DebugLog.getInstance();
            int length = confirmPacket.length;
            char[] hexChars = new char[length * 2];
            int pos = 0;
            for (int i = 0; i < length; i++) {
                byte value = confirmPacket[i];
                int next = pos + 1;
                char[] digits = HexUtils.HEX_DIGITS;
                hexChars[pos] = digits[value >>> 4 & 0xf];
                pos += 2;
                hexChars[next] = digits[value & 0xf];
            }
            new String(hexChars).toUpperCase(Locale.ENGLISH);
            ((Handler) state.handler).postDelayed(new CommandTask(state, 0), 200L);
            ((Handler) state.handler).postDelayed(new CommandTask(state, 1), 400L);
            ((Handler) state.handler).postDelayed(new CommandTask(state, 2), 600L);
            ((Handler) state.handler).postDelayed(new CommandTask(state, 3), 800L);
            ((Handler) state.handler).postDelayed(new CommandTask(state, 4), 1200L);
        }
        // Every received message is logged in hex, whatever its command.
        Log.i("activateResult_TAG","GetMessage :  "+HexUtils.bytesToHex(message));
    }
}
