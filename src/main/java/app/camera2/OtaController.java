/*
 * Drives a firmware upgrade for a Bluetooth device in two steps. beginCountdown, effective only
 * while started is false, sends message 200 with the delay in seconds to the CameraHandler held in
 * messenger and starts a countdown ticker. startOta loads the firmware file into firmwareData,
 * builds a FirmwareUpgrader, stores it in messenger, gives it the object in countDownTimer as
 * listener and tries a GATT connection. It then copies read-support and delay settings from shared
 * preferences onto the upgrader.
 */
package app.camera2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import app.camera3.CameraHandler;
import app.camera3.CountdownTicker;
import debug.DebugLog;
import app.video.render.CallbackAdapter;
import com.velronor.moudle.camera.bean.PatternType;
import firmware.FirmwareUpgrader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class OtaController {

    /**
     * Guards beginCountdown; set by both methods and cleared through the listener's target when no
     * GATT connection can be made.
     */
    public boolean started;
    public Object countDownTimer;
    public long otaStartDelay;
    /**
     * Typed as Object and cast at use: beginCountdown needs a CameraHandler here, and startOta
     * replaces it with the upgrader.
     */
    public Object messenger;
    public Object firmwareData;

    public Object patternType;
    public String firmwarePath;

    public final void beginCountdown(PatternType patType, long delayMs) {
        if (!started) {
            patternType = patType;
            otaStartDelay = delayMs;
            if (countDownTimer == null) {
                // Message 200 carries the delay in whole seconds: 5500 ms times 0.001 is 5.5,
                // which the cast turns into 5.
                Message msg = ((CameraHandler) messenger).obtainMessage(200, (int) (delayMs * 0.001));
                ((CameraHandler) messenger).sendMessage(msg);
                // Ticker with id 11 runs for otaStartDelay ms, ticking every 1000 ms, and is
                // created only when none exists yet.
                countDownTimer = new CountdownTicker(11, otaStartDelay, 1000, this);
                ((CountDownTimer)countDownTimer).start();
            }
            started = true;
            DebugLog.getInstance();
            String s = Objects.toString(patType);
        } else {
            DebugLog.getInstance();
        }

    }

    public final void startOta(String firmwarePath, BluetoothDevice bluetoothDevice, Context appContext) {

        byte[] data = null;
        try (InputStream stream = new FileInputStream(firmwarePath)) {
            // The array is sized from available() and filled by one read call; on an IOException
            // the error is printed and firmwareData may end up null.
            data = new byte[stream.available()];
            stream.read(data);
            // Close the stream
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        firmwareData = data;
        // The stored start delay, 0 if absent, overwrites the value set by beginCountdown.
        otaStartDelay = appContext.getSharedPreferences("com.android.rcc.Telink_OTA", Context.MODE_PRIVATE).getLong("com.android.rcc.OTA_START_DELAY", 0);
        FirmwareUpgrader upgrader = new FirmwareUpgrader(bluetoothDevice);
        messenger = upgrader;
        upgrader.listener = (CallbackAdapter) countDownTimer;
        started = true;
        synchronized (upgrader.lock) {
            // A connection is attempted only from state 1, which is set to 2 first; a null GATT
            // rolls back to 1, clears the upgrader's pending timeout and messages, cancels the
            // transfer and clears started on the listener's target.
            if (upgrader.state == 1) {
                upgrader.state = 2;
                if ((upgrader.gatt = upgrader.bluetoothDevice.connectGatt(appContext, false, upgrader)) == null) {
                    upgrader.closeGatt();
                    upgrader.state = 1;
                    Handler handler = upgrader.handler;
                    handler.removeCallbacks(upgrader.timeoutTask);
                    handler.removeCallbacksAndMessages(null);
                    upgrader.cancelTransfer();
                    CallbackAdapter listener = upgrader.listener;
                    if (listener != null) {
                        ((OtaController)listener.target).started = false ;
                    }
                }
            }
        }
        //升级是否支持读取操作
        boolean isReadCommandSupported = appContext.getSharedPreferences("com.android.rcc.Telink_OTA", Context.MODE_PRIVATE).getBoolean("com.android.rcc.IS_READ_SUPPORT", true);
        upgrader.isReadCommandSupported = isReadCommandSupported;
        // Read support defaults to true and the delay to 20; both are set after the connection
        // attempt.
        long otaDelay = appContext.getSharedPreferences("com.android.rcc.Telink_OTA", Context.MODE_PRIVATE).getLong("com.android.rcc.OTA_DELAY", 20);
        upgrader.delay = otaDelay;

    }
}
