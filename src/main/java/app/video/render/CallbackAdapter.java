/*
 * Implements several unrelated callback interfaces in one class and holds a single untyped target
 * whose meaning depends on which method is called. Each method that uses target casts it to the
 * type it expects, such as a Bluetooth manager, an audio writer, a decode task, an OTA controller
 * or a fragment. The adapter therefore has to be built with a target that matches the methods that
 * will later be invoked on it, or that method fails with a ClassCastException. kind is fixed at
 * construction, picks the default target in the single-argument constructor and picks the branch
 * taken in onResult.
 */
package app.video.render;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.util.Log;

import audio.AudioSink;

import bluetooth.BluetoothManager;
import bluetooth.BluetoothStateReceiver;

import app.http.ResultCallback;

import camera.CameraProgressCallback;

import codec.ByteTransformer;

import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.calvetec.hohempro.fragment.AccountDeleteStep2Fragment;
import com.calvetec.hohempro.fragment.UserCenterFragment;
import com.calvetec.hohempro.view.PubBootVideoRelayout;
import com.solvifen.swiss.sdk.SDKHelper;

import androidx.core.content.ContextCompat;

import app.core.AppController;

import data.DataListener;

import debug.DebugLog;

import app.device.DialogResultListener;

import app.async.TaskExecutor;

import firmware.FirmwareUpgrader;


import app.camera2.OtaController;

import app.di.NtpTimeBase;

import bluetooth.BluetoothProfileListener;

import permission.PermissionCancelListener;

import app.draft.schema.DraftSchemaValidator;

import exception.SdkException;

import app.work.SwitchTask;

import writer.AudioWriter;

import java.lang.ref.SoftReference;

/**
 * 回调适配器, 根据构造参数包装不同的目标对象
 */
public final class CallbackAdapter implements DecodeCallback, DialogResultListener, PermissionCancelListener, ResultCallback, DataListener, CameraProgressCallback, AudioSink, ByteTransformer {
    /**
     * Never changes after construction; besides the constructor, only onResult reads it.
     */
    public final int kind;
    /**
     * Public and untyped, so any caller can replace it; its runtime type must match whichever
     * method is invoked next.
     */
    public Object target;

    /**
     * Builds a default target from kind: 12 gives a DataHost, 13 a soft reference to a
     * three-element array of nulls, and any other value a BluetoothManager, which
     * registerBluetooth and setListener rely on.
     */
    public CallbackAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                this.target = new DataHost(18);
                break;
            case 13:
                String[] values = new String[3];
                this.target = new SoftReference<>(values);
                break;
            default:
                this.target = new BluetoothManager(3);
        }
    }

    /**
     * Stores the supplied target as is; nothing checks it against kind, so the caller must pair
     * them correctly.
     */
    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(String msg) {
        // The UI work is posted only while the fragment still has an activity; once it is
        // detached, the message is dropped with no fallback.
        if (((AccountDeleteStep2Fragment) target).getActivity() != null) {
            ((AccountDeleteStep2Fragment) target).getActivity()
                    .runOnUiThread(new com.google.firebase.concurrent.TargetPayloadRunnable(24, this, msg));
        }
    }

    /**
     * Returns quietly when no manager is held; otherwise both listeners are stored on the manager
     * before use, so it can reach them later.
     */
    public final void registerBluetooth() {
        BluetoothManager manager = (BluetoothManager) target;
        if (manager == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("action_swiss_other_app_connect");
        BluetoothStateReceiver scanCallback = new BluetoothStateReceiver(manager);
        manager.scanCallback = scanCallback;
        // The receiver is registered before the adapter check, so on a device without Bluetooth it
        // remains registered when the SdkException is thrown.
        ContextCompat.registerReceiver(SDKHelper.context, scanCallback, filter, 4);
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        manager.adapter = defaultAdapter;
        if (defaultAdapter == null) {
            throw new SdkException(10002, "Device does not support Bluetooth");
        }
        BluetoothProfileListener profileListener = new BluetoothProfileListener(manager);
        manager.profileListener = profileListener;
        // The proxy is delivered asynchronously to profileListener rather than returned here.
        defaultAdapter.getProfileProxy(SDKHelper.context, profileListener, 1);
    }

    /** OkGo's upload-progress hand-over (its request body and request); nothing in the app builds this kind. */
    public final void dispatch(Object result) {
        // Any call reaches this line and throws UnsupportedOperationException.
        throw new UnsupportedOperationException("OkGo's ProgressRequestBody runs this itself");
    }

    @Override
    public final byte[] transform(byte[] data) {
        // With no target the result is null, not the input bytes, so callers must handle null.
        Object obj = this.target;
        return obj == null ? null : ((ByteTransformer) obj).transform(data);
    }

    @Override
    public final void onData(byte[] data) {
        // Empty chunks are skipped. Non-empty ones are counted even when the writer has no sink,
        // so totalBytes reflects bytes received; for example, chunks of 1024 and 512 bytes add
        // 1536.
        if (data.length > 0) {
            AudioWriter writer = (AudioWriter) this.target;
            writer.totalBytes += (long) data.length;
            AudioSink sink = writer.sink;
            if (sink != null) {
                sink.onData(data);
            }
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        // notify must run while holding the task's waitLock monitor, which is why it sits inside
        // synchronized; it wakes one waiting thread, and any exception is swallowed.
        DecodeTask decodeTask = (DecodeTask) target;
        synchronized (decodeTask.waitLock) {
            try {
                decodeTask.waitLock.notify();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onFrame() {
    }

    public final void setListener(AppController controller) {
        BluetoothManager manager = (BluetoothManager) target;
        if (manager == null) {
            return;
        }
        // Does nothing when no manager is held, so the controller is not remembered for one
        // created later.
        manager.controller = controller;
    }

    @Override
    public final void onSuccess(Object obj) {
        // This is dropped when the fragment is detached, the same as onError.
        if (((AccountDeleteStep2Fragment) target).getActivity() != null) {
            ((AccountDeleteStep2Fragment) target).getActivity()
                    .runOnUiThread(new com.google.firebase.messaging.TargetRunnable(this, 23));
        }
    }

    @Override
    public final void onOrientationChanged(OrientationType type) {
        // Only 0 degrees counts as portrait; every other rotation turns the view to 270.
        int orientation = AudioDisplayUtils.getRotationDegrees(type);
        long currentTimeMillis = System.currentTimeMillis();
        PubBootVideoRelayout relayout = (PubBootVideoRelayout) target;
        // Events within 500 ms of the last applied rotation are ignored, as are events before the
        // texture view and cover image exist. For example, a change 300 ms after the last one is
        // dropped, while one at 600 ms is applied. The timestamp is stored after updateRotation,
        // so the window starts when the rotation finished.
        if (currentTimeMillis - relayout.lastRotateTime > 500L && relayout.textureView != null && relayout.coverImage != null) {
            relayout.portrait = orientation == 0;
            if (orientation == 0) {
                relayout.updateRotation(0);
            } else {
                relayout.updateRotation(270);
            }
            ((PubBootVideoRelayout) target).lastRotateTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void cancelPermission() {
        Log.d("AppPermissionManager", "cancelPermission: ");
        // Sets a static flag that this method never clears.
        NtpTimeBase.permissionCancelled = true;
    }

    public final void onProgress(FirmwareUpgrader upgrader, int mStageProgress) {
        // Stage 0 clears the state; stage 1 (the upgrader's link is up) starts the transfer once the
        // start delay has passed. Stage 2 posts progress and applies the final state only when
        // progress is exactly 100. Any other stage does nothing.
        if (mStageProgress == 0) {
            DebugLog.log();
            String path = ((OtaController) target).firmwarePath;
            DraftSchemaValidator validator = (DraftSchemaValidator) ((OtaController) target).patternType;
            validator.applyState(false);
        } else if (mStageProgress != 1) {
            if (mStageProgress == 2) {
                DebugLog.log();
                String path = ((OtaController) this.target).firmwarePath;
                int progress = upgrader.transferState.progress;
                DraftSchemaValidator validator = (DraftSchemaValidator) ((OtaController) this.target).patternType;
                validator.postProgress(progress);
                if (upgrader.transferState.progress == 100) {
                    DraftSchemaValidator finishedValidator = (DraftSchemaValidator) ((OtaController) this.target).patternType;
                    finishedValidator.applyState(true);
                }
            }
        } else {
            DebugLog.log();
            String path = ((OtaController) this.target).firmwarePath;
            // Stage 1 schedules a SwitchTask on the upgrader's main handler after otaStartDelay
            // milliseconds, so the transfer starts on that handler's thread rather than on the
            // callback's thread.
            upgrader.mainHandler.postDelayed(new SwitchTask(upgrader, this, 17), ((OtaController) this.target).otaStartDelay);
        }
    }

    @Override
    public final void onResult(Dialog dialog, boolean isConfirm) {
        // Kind 2 treats the target as AudioDisplayUtils and, on confirm or cancel alike, dismisses
        // the dialog and clears its confirmDialog. Every other kind treats the target as a
        // UserCenterFragment and acts only on confirm.
        switch (this.kind) {
            case 2:
                if (isConfirm) {
                    dialog.dismiss();
                    ((AudioDisplayUtils) this.target).confirmDialog = null;
                    return;
                } else {
                    dialog.dismiss();
                    ((AudioDisplayUtils) this.target).confirmDialog = null;
                    return;
                }
            default:
                if (isConfirm) {
                    UserCenterFragment fragment = (UserCenterFragment) this.target;
                    // Clearing is started before the size is requested, so the DataHost callback
                    // receives the size measured after the clear call.
                    FileUtils.clearCache(fragment.context);
                    fragment = (UserCenterFragment) this.target;
                    FileUtils.getCacheSize(fragment.context, new DataHost(this, 8));
                }
        }
    }

    @Override
    public final void flush() {
        // The target must be an AudioWriter here, as in onData; the flush is skipped when no sink
        // is attached.
        Object target = this.target;
        if (((AudioWriter) target).sink != null) {
            ((AudioWriter) target).sink.flush();
        }
    }
}
