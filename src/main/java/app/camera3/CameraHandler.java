/*
 * Dispatches each incoming message by its what code, either to a method on the CameraView
 * controller or to a byte command sent through the static BleServerHolder.server. The payload,
 * where there is one, travels in msg.obj and is cast to the type each code expects. Command bytes
 * come from the shared DeviceIdUtils instance or from PacketCodec. Codes without a case do
 * nothing. After every message, including unmatched ones, the handler compares when dispatch
 * started with when the message was due and how long handling took, and logs a warning if either
 * is too long.
 */
package app.camera3;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.ble2.BleServerHolder;
import app.capture.CaptureSession;
import hub.ListenerHub;
import camera.model.ObjectRect;
import camera.ui.CameraView;
import codec.PacketCodec;
import com.velronor.moudle.camera.bean.MagicStickInfo;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.velronor.moudle.camera.bean.ShowTimeInfo;
import com.calvetec.bean.BleMessage;
import com.calvetec.camera2.camera.LensFacing;
import com.calvetec.camera2.camera.PreviewScale;
import com.calvetec.camera2.camera.SensorValues;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import hex.HexUtils;

import java.util.Locale;

/**
 * 异步消息处理
 */
public final class CameraHandler extends Handler {

    /**
     * Threshold for case 200. A countdown value at or below it counts as finished, so zero and
     * negative values are handled alike.
     */
    public static final int NONE = 0;

    /**
     * Log tag set to the class's simple name. Only the timing warnings at the end of handleMessage
     * use it.
     */
    public final String TAG = CameraHandler.class.getSimpleName();

    /**
     * Receives nearly every case's call. It is set once in the constructor and never reassigned.
     */
    public final CameraView controller;

    /**
     * Implicitly calls Handler's no-argument constructor, which binds to the calling thread's
     * Looper and throws if that thread has none. Every controller call therefore runs on the
     * thread that created this handler.
     */
    public CameraHandler(CameraView controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        long startHandleTime = SystemClock.uptimeMillis();
        // Message.getWhen() holds the uptime at which the message was due, so delay measures how
        // late dispatch began. A message due at 1000 and handled at 1400 gives a delay of 400.
        long delay = startHandleTime - msg.getWhen();
        char[] digits = HexUtils.DIGITS;
        switch (msg.what) {
            case 200:
                // A null payload skips the whole update. Otherwise obj must be an Integer, or the
                // cast throws ClassCastException.
                if (msg.obj != null) {
                    TextView textView = this.controller.getTimeView();
                    if (textView != null) {
                        int time = (Integer) msg.obj;
                        int shown = 0;
                        // A count of zero or less ends the countdown: the label shows "0" and a
                        // runnable built from the view and 5 is posted to run 500 ms later. A
                        // positive count such as 7 makes the view visible and shows "7".
                        if (time <= NONE) {
                            textView.postDelayed(new com.google.firebase.messaging.TargetRunnable(textView, 5), 500L);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            shown = time;
                        }
                        textView.setText("" + shown);
                    }
                }
                break;
            case 300: {
                this.controller.showFocus();
                // Builds a command from the shared DeviceIdUtils instance with arguments 100 and 0
                // and sends it after the focus UI is shown. Cases 600, 2100 and 2700 build the
                // same command with -200, 0 and -500 as the first argument and do not show focus.
                byte[] data = DeviceIdUtils.getSharedInstance().buildCommand103(100, 0);
                // 命令转十六进制字符串（结果未使用）
                char[] hex = new char[28];
                int j = 0;
                for (int k = 0; k < 14; k++) {
                    byte b = data[k];
                    hex[j++] = digits[b >>> 4 & 0xf];
                    hex[j++] = digits[b & 0xf];
                }
                new String(hex).toUpperCase(Locale.ENGLISH);
                BleServerHolder.server.send(data);
                break;
            }
            case 400: {
                byte[] takePhotoData = PacketCodec.buildTakePhotoCommand();
                BleServerHolder.server.send(takePhotoData);
                // 命令转十六进制字符串（结果未使用）
                char[] hex = new char[16];
                int j = 0;
                for (int k = 0; k < 8; k++) {
                    byte b = takePhotoData[k];
                    hex[j++] = digits[b >>> 4 & 0xf];
                    hex[j++] = digits[b & 0xf];
                }
                new String(hex).toUpperCase(Locale.ENGLISH);
                break;
            }
            case 600: {
                byte[] data = DeviceIdUtils.getSharedInstance().buildCommand103(-200, 0);
                // 命令转十六进制字符串（结果未使用）
                char[] hex = new char[28];
                int j = 0;
                for (int k = 0; k < 14; k++) {
                    byte b = data[k];
                    hex[j++] = digits[b >>> 4 & 0xf];
                    hex[j++] = digits[b & 0xf];
                }
                new String(hex).toUpperCase(Locale.ENGLISH);
                BleServerHolder.server.send(data);
                break;
            }
            case 800:
                this.controller.showFocus();
                break;
            case 2000: {
                this.controller.showFocus();
                // The payload is a prebuilt byte array from the sender. The null check guards only
                // the hex step, so send below is reached for a null payload as well.
                byte[] msgData = (byte[]) msg.obj;
                if (msgData != null) {
                    // 命令转十六进制字符串（结果未使用）
                    int length = msgData.length;
                    char[] hex = new char[length * 2];
                    int j = 0;
                    for (int k = 0; k < length; k++) {
                        byte b = msgData[k];
                        hex[j++] = digits[b >>> 4 & 0xf];
                        hex[j++] = digits[b & 0xf];
                    }
                    new String(hex).toUpperCase(Locale.ENGLISH);
                }
                BleServerHolder.server.send(msgData);
                break;
            }
            case 2100: {
                byte[] data = DeviceIdUtils.getSharedInstance().buildCommand103(0, 0);
                // 命令转十六进制字符串（结果未使用）
                char[] hex = new char[28];
                int j = 0;
                for (int k = 0; k < 14; k++) {
                    byte b = data[k];
                    hex[j++] = digits[b >>> 4 & 0xf];
                    hex[j++] = digits[b & 0xf];
                }
                new String(hex).toUpperCase(Locale.ENGLISH);
                BleServerHolder.server.send(data);
                break;
            }
            case 2400:
                this.controller.onFocusStart();
                break;
            case 2500:
                // Unboxing the Integer throws NullPointerException if obj is null. The same holds
                // for every other case that casts obj to Integer, Boolean, Long or Float.
                this.controller.setCountdown((Integer) msg.obj);
                break;
            case 2700: {
                byte[] data = DeviceIdUtils.getSharedInstance().buildCommand103(-500, 0);
                // 命令转十六进制字符串（结果未使用）
                char[] hex = new char[28];
                int j = 0;
                for (int k = 0; k < 14; k++) {
                    byte b = data[k];
                    hex[j++] = digits[b >>> 4 & 0xf];
                    hex[j++] = digits[b & 0xf];
                }
                new String(hex).toUpperCase(Locale.ENGLISH);
                BleServerHolder.server.send(data);
                break;
            }
            case 2800:
                this.controller.showFocus();
                break;
            case 3001: {
                Object obj = msg.obj;
                if (obj != null) {
                    // A null payload is ignored. A payload that is not a String throws
                    // ClassCastException.
                    this.controller.showMessage((String) obj);
                }
                break;
            }
            case 3002:
                controller.flipCamera();
                break;
            case 3003:
                CaptureSession.getInstance().setRunning(false);
                break;
            case 3009:
                // Clears the hub's active flag first, so it is already false when
                // onRecordingStopped runs.
                ListenerHub.getInstance().active = false;
                this.controller.onRecordingStopped();
                break;
            case 3010:
                controller.showTimeInfo((ShowTimeInfo) msg.obj);
                break;
            case 3011:
                controller.startVideoRecording();
                break;
            case 3012: {
                // The path text picks the follow-up step. A path containing "video" or ".mp4",
                // such as one ending in clip.mp4, calls toggleFlash. Anything else, including null
                // or a path ending in .jpg, calls onVideoSaved. The message and file name are set
                // first, with null passed through unchanged.
                String savePath = (String) msg.obj;
                controller.showMessage(savePath);
                controller.setFileName(savePath);
                if (savePath != null && (savePath.contains("video") || savePath.contains(".mp4"))) {
                    controller.toggleFlash();
                } else {
                    controller.onVideoSaved();
                }
                break;
            }
            case 3013:
                controller.clearPreview();
                break;
            case 3014:
                controller.clearSnapshot();
                break;
            case 3015:
                controller.releaseCamera();
                break;
            case 3016:
                controller.releaseResources();
                break;
            case 3017:
                controller.onPause2();
                break;
            case 3018:
                controller.onResume2();
                break;
            case 3019:
                controller.onBackPressed();
                break;
            case 3020:
                controller.onError();
                break;
            case 3021:
                controller.showSettings();
                break;
            case 3022:
                controller.hideSettings();
                break;
            case 3023:
                controller.showResultPreview((ResultVideo) msg.obj);
                break;
            case 3025:
                controller.setTimerVisibility(View.VISIBLE);
                // The timer is made visible before the Integer payload is unboxed, so a null
                // payload leaves the timer visible when the unboxing throws.
                controller.setTimerSeconds((Integer) msg.obj);
                break;
            case 3026:
                controller.setTimerVisibility(View.GONE);
                break;
            case 3029:
                controller.hideFocus();
                break;
            case 3030: {
                ObjectRect frameRect = (ObjectRect) msg.obj;
                break;
            }
            case 3031: {
                boolean isFault = (Boolean) msg.obj;
                break;
            }
            case 3033: {
                boolean video = (Boolean) msg.obj;
                break;
            }
            case 3034: {
                boolean photoFault = (Boolean) msg.obj;
                // Builds a command with argument 0 and sends it through sendMessage tagged as
                // TRACK, while the other command cases use send. The Boolean payload is still
                // unboxed, so it must not be null.
                byte[] trackPhotoData = DeviceIdUtils.getSharedInstance().buildCommand100(0);
                BleServerHolder.server.sendMessage(trackPhotoData, BleMessage.Type.TRACK);
                break;
            }
            case 3035: {
                boolean checked = (Boolean) msg.obj;
                controller.showGrid();
                break;
            }
            case 3036: {
                PreviewScale previewScale = (PreviewScale) msg.obj;
                controller.showGrid();
                // The grid is shown before the new scale is applied. A null scale is passed to the
                // controller unchanged.
                controller.setPreviewScale(previewScale);
                break;
            }
            case 3037:
                // Zoom is reset before the grid is shown again.
                controller.resetZoom();
                controller.showGrid();
                break;
            case 3039:
                controller.hideGrid();
                break;
            case 3041:
                this.controller.setOrientation((Integer) msg.obj);
                break;
            case 3042:
                controller.onStart();
                break;
            case 3043:
                controller.onStop2();
                break;
            case 3044:
                this.controller.showMagicStick((MagicStickInfo) msg.obj);
                break;
            case 3045:
                controller.onCameraClosed();
                break;
            case 3046:
                controller.setMaxDuration((Integer) msg.obj);
                break;
            case 3047:
                controller.showEmpty();
                break;
            case 3049:
                controller.showSaveDialog();
                break;
            case 3052:
                controller.hideSaveDialog();
                break;
            case 3054:
                controller.setLensFacing((LensFacing) msg.obj);
                break;
            case 3055:
            // Codes 3055 and 3057 share one branch, and both hide the loading UI.
            case 3057:
                controller.hideLoading();
                break;
            case 3056: {
                Uri saveUri = (Uri) msg.obj;
                // Uses the same routing rule as case 3012, but on the URI's string form. The
                // output URI and the save URI both receive the value, null included.
                controller.setOutputUri(saveUri);
                controller.setSaveUri(saveUri);
                if (saveUri != null && (saveUri.toString().contains("video") || saveUri.toString().contains(".mp4"))) {
                    controller.toggleFlash();
                } else {
                    controller.onVideoSaved();
                }
                break;
            }
            case 3058:
                controller.showProgress();
                break;
            case 3068:
                this.controller.hideProgress();
                break;
            case 3069:
                this.controller.enableShutter();
                break;
            case 3070:
                controller.hideFlashUi();
                break;
            case 3071:
                // Writes the presenter's ready flag directly, so getPresenter() must not return
                // null, and the Boolean payload must not be null either.
                controller.getPresenter().ready = (Boolean) msg.obj;
                break;
            case 3072:
                // Only this case checks controller for null. The Long payload is still unboxed
                // without a check.
                if (controller != null) {
                    controller.setDuration((Long) msg.obj);
                }
                break;
            case 3073:
                this.controller.setCameraListener((SensorValues) msg.obj);
                break;
            case 3074:
                this.controller.setExposure((Float) msg.obj);
                break;
            case 3075:
                this.controller.showRecordingIndicator();
                break;
            case 3076:
                this.controller.startTimer();
                break;
            default:
                // Unknown codes change nothing, but they still pass through the timing check
                // below.
                break;
        }

        long finishHandleTime = SystemClock.uptimeMillis();
        long handleTime = finishHandleTime - startHandleTime;
        // At most one warning is logged per message, and lateness beyond 300 ms takes precedence.
        // A message 400 ms late that took 150 ms reports "too late" along with its handle time. A
        // message on time that took more than 100 ms reports running slower.
        if (delay > 300) {
            Log.w(TAG, "handleMessage: msg = " + msg.what + ", delay " + delay + ", too late!"
                    + ", handle " + handleTime + " ms.");
        } else if (handleTime > 100) {
            Log.w(TAG, "handleMessage: msg = " + msg.what
                    + ", running slower, handle " + handleTime + " ms.");
        }
    }
}
