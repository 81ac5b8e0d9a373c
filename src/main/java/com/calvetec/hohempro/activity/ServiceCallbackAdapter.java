/*
 * Bundles many callback roles into one adapter: the type field picks the role, and target holds
 * the object that role acts on, which each method casts to its own expected class. Audio roles
 * drive a CodecFactory that picks the codec from frame headers, decodes, and releases the decoder,
 * the resampler and the shared jitter buffer. Other roles route mic state to the audio engine, run
 * the gimbal upgrade and seed frames over Bluetooth, relay audio bytes, and finish permission and
 * account-deletion flows on the UI thread. Only a few methods branch on type, so most of them work
 * only when target has the class they cast to.
 */
package com.calvetec.hohempro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.widget.CodecParts;

import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.firebase.concurrent.TargetPayloadRunnable;
import com.google.firebase.messaging.TargetRunnable;
import com.google.gson.Gson;
import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.activity.DeferredUiTask;
import com.calvetec.bean.BleAcceptState;
import com.calvetec.bean.DeviceInfo;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.bean.MicStateConnect;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.calvetec.hohempro.baselib.utils.OrientationChangeListener;
import com.calvetec.hohempro.baselib.utils.ToastUtils;
import com.calvetec.hohempro.entity.MoreVideosResponse;
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment;
import com.calvetec.hohempro.fragment.UserCenterFragment;
import com.calvetec.hohempro.view.ConnectDialogCallback;
import com.calvetec.hohempro.view.DeviceActionListener;
import com.calvetec.hohempro.view.PermissionManager;
import com.calvetec.hohempro.view.PubStartBootLayout;
import com.solvifen.swiss.jni.CodecType;
import com.solvifen.swiss.jni.buffer.JitterBuffer;
import com.solvifen.swiss.jni.resample.Resample;
import com.solvifen.swiss.provide.domain.AudioFrame;
import com.solvifen.swiss.provide.enums.PressQuickset;
import com.solvifen.swiss.provide.enums.SampleRate;
import com.solvifen.swiss.sdk.device.command.RunMode;

import audio.AudioDefaults;
import audio.AudioSink;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import app.http.ResultCallback;
import camera.CameraProgressCallback;
import codec.CodecFactory;
import codec.CodecHandler;
import app.audio.AudioEngine;
import app.core.AppController;
import ble.crypto.PacketCipher;
import data.DataListener;
import debug.DebugLog;
import decoder.AudioDecoder;
import app.device.DeviceEventRouter;
import app.dialog.PermissionRequestListener;
import app.dialog.PermissionRequestDialog;
import org.greenrobot.eventbus.EventBus;
import app.gimbal.upgrade.GimbalUpgradeHandler;
import hex.HexUtils;
import jitter.JitterBufferManager;
import jitter.JitterBufferState;
import media.MediaHandler;
import device.control.MicController;
import mic.MicStateListener;
import app.di.NtpTimeBase;
import permission.PermissionCancelListener;
import playerstate.PlayerStateHolder;
import queue.RequestQueue;
import app.video.render.CallbackAdapter;
import request.Request;
import request.RequestDispatcher;
import runner.TaskRunner;
import app.draft.schema.DraftSchemaValidator;
import app.camera4.SyncLock;
import app.work.SwitchTask;
import text.TextChangeListener;
import upgrade.UpgradeCallback;
import writer.AudioWriter;
import util.ReleaseUtils;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public final class ServiceCallbackAdapter implements ResultCallback, app.callback.ResultCallback, PermissionRequestListener, OrientationChangeListener, UpgradeCallback, CameraProgressCallback, TextChangeListener, com.calvetec.hohempro.baselib.utils.ZoomStateCallback, PermissionCancelListener, RequestDispatcher, DataListener, AudioSink, MediaHandler, CodecHandler {
    /**
     * Object the current role works on; methods cast it to their own class, so a call meant for
     * another role fails with ClassCastException.
     */
    public final Object target;
    /**
     * Role selector read by onError, onSuccess, release and the permission onResult; the other
     * methods ignore it.
     */
    public final int type;

    public ServiceCallbackAdapter(int i) {
        this.type = i;
        // Type 15 wraps a Bluetooth CallbackAdapter used by start and setCallback, type 16 builds
        // a CodecFactory for the audio methods, and any other type gets a one-count
        // CountDownLatch.
        switch (i) {
            case 15:
                this.target = new CallbackAdapter(11);
                return;
            case 16:
                CodecFactory wrapper = new CodecFactory();
                wrapper.sampleRate = AudioDefaults.sampleRate;
                UUID serviceUuid = AudioDefaults.serviceUuid;
                // This fixed frame size of 512 and the default channel count are what decodeFrame
                // passes to createCodec on each frame.
                wrapper.frameSize = 512;
                wrapper.channels = AudioDefaults.channelCount;
                CodecParts holder = new CodecParts();
                holder.decoder = new AppController(13);
                wrapper.codecHolder = holder;
                this.target = wrapper;
                return;
            default:
                this.target = new CountDownLatch(1);
                return;
        }
    }

    /**
     * Wraps a caller-supplied target; the type must match the role whose methods will be called,
     * since nothing checks it.
     */
    public ServiceCallbackAdapter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Target is a MicController. Records and broadcasts the connect state, then on connect only
     * pushes settings to the audio engine; the UI task at the end runs for both connect and
     * disconnect.
     */
    public final void updateMicState(boolean connected) {
        ((MicController) this.target).connectState = connected ? MicStateConnect.CONNECT : MicStateConnect.DISCONNECT;
        // Subscribers receive the enum value itself, posted before any engine change.
        EventBus.getDefault().post(((MicController) this.target).connectState);
        DebugLog.log();
        if (connected) {
            // Parameter 29 is set to the foreground run mode only while the mic reports connected;
            // each engine call below needs a dispatcher that exists and is ready, otherwise it is
            // skipped quietly.
            if (((MicController) this.target).isConnected()) {
                AppController controller = PlayerStateHolder.INSTANCE.dispatcher;
                if (controller != null && controller.isReady()) {
                    ((AudioEngine) controller.first).setParameter(29, RunMode.FOREGROUND.value());
                }
            }
            PlayerStateHolder holder = PlayerStateHolder.INSTANCE;
            // A 48 kHz mic sets the effect level to 48000; any other rate falls back to 44100.
            boolean isRate48k = ((MicController) this.target).sampleRate == SampleRate.SAMPLE_RATE_48K;
            AppController c = holder.dispatcher;
            if (c != null && c.isReady()) {
                ((AudioEngine) c.first).setEffectLevel(isRate48k ? 48000 : 44100);
            }
            PressQuickset quickset = PressQuickset.PRESS_EVENT;
            AppController controller2 = holder.dispatcher;
            if (controller2 != null && controller2.isReady()) {
                ((AudioEngine) controller2.first).setParameter(31, quickset.getValue());
            }
        }
        MicStateListener listener = ((MicController) this.target).sdkHandle;
        if (listener != null) {
            // The listener must be a CameraActivity; the task is posted to its UI thread with the
            // connected flag.
            CameraActivity activity = (CameraActivity) listener;
            activity.runOnUiThread(new DeferredUiTask(activity, connected, 1));
        }
    }

    @Override
    public final void onError(String message) {
        // Type 0 drops errors silently; every other type treats the target as the account-deletion
        // fragment.
        switch (this.type) {
            case 0:
                return;
            default:
                // The empty block only waits until no other thread holds the SyncLock class
                // monitor before going on.
                synchronized (SyncLock.class) {
                }
                // Nothing happens once the fragment is detached; a null message shows as the text
                // "null".
                if (((AccountDeleteStep1Fragment) this.target).getActivity() != null) {
                    ((AccountDeleteStep1Fragment) this.target).getActivity().runOnUiThread(new TargetRunnable(this, 22));
                    ToastUtils.showToast(((AccountDeleteStep1Fragment) this.target).getActivity(), 0, "" + message);
                }
                return;
        }
    }

    @Override
    public final void release() {
        // Type 15 hands release to the wrapped handler; every other type treats the target as a
        // CodecFactory.
        switch (this.type) {
            case 15:
                MediaHandler handler = (MediaHandler) this.target;
                if (handler != null) {
                    handler.release();
                    return;
                }
                return;
            default:
                CodecFactory factory = (CodecFactory) this.target;
                if (factory != null) {
                    CodecParts holder = factory.codecHolder;
                    if (holder != null) {
                        LegacyApi.logDebug("releaseCodec");
                        // The decoder and resampler slots are nulled after release, so a second
                        // call skips them.
                        AudioDecoder decoder = (AudioDecoder) holder.decoder;
                        if (decoder != null) {
                            decoder.release();
                            holder.decoder = null;
                        }
                        ReleaseUtils.release(holder.a_5);
                        Resample resample = (Resample) holder.resampler;
                        if (resample != null) {
                            resample.release();
                            holder.resampler = null;
                        }
                    }
                    // The jitter buffer state is static, so releasing any codec adapter frees the
                    // one shared buffer and marks it inactive.
                    JitterBufferState state = JitterBufferManager.state;
                    JitterBuffer jitterBuffer = state.buffer;
                    if (jitterBuffer != null) {
                        jitterBuffer.release();
                        state.buffer = null;
                        state.active = false;
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void setCodec(CodecType codecType, int frameSize, int channels) {
        // Passes the choice straight to the factory; decodeFrame may replace it with a codec read
        // from the next frame header.
        CodecFactory factory = (CodecFactory) this.target;
        if (factory != null) {
            factory.createCodec(codecType, frameSize, channels);
        }
    }

    @Override
    public final int getStatusCode() {
        // -1 means no factory, codec holder or decoder is present yet.
        int c = -1;
        if (((CodecFactory) this.target) != null) {
            CodecParts holder = ((CodecFactory) this.target).codecHolder;
            if (holder != null) {
                AudioDecoder decoder = (AudioDecoder) holder.decoder;
                if (decoder != null) {
                    c = decoder.getStatusCode();
                }
            }
        }
        return c;
    }

    @Override
    public final long getPosition() {
        // Same -1 fallback as getStatusCode when no decoder is present.
        long position = -1L;
        if (((CodecFactory) this.target) != null) {
            CodecParts holder = ((CodecFactory) this.target).codecHolder;
            if (holder != null) {
                AudioDecoder decoder = (AudioDecoder) holder.decoder;
                if (decoder != null) {
                    position = decoder.getPosition();
                }
            }
        }
        return position;
    }

    @Override
    public final void setSampleRate(int sampleRate, int channelCount) {
        CodecFactory factory = (CodecFactory) this.target;
        if (factory != null) {
            LegacyApi.logDebug("CodecFactory", "init");
            // Only a positive rate replaces the factory's rate, and decodeFrame overwrites it
            // again from each frame header.
            if (sampleRate > 0) {
                factory.sampleRate = sampleRate;
            }
        }
    }

    /**
     * Target is the user-center fragment; the text goes straight into its view, so the call must
     * come on the UI thread.
     */
    @Override
    public final void setInfoText(String text) {
        ((UserCenterFragment) this.target).infoText.setText(text);
    }

    /** Kind 8: FileUtils.getCacheSize reports the cache size, shown as the info text. */
    @Override
    public final void onResult(String size) {
        setInfoText(size);
    }

    @Override
    public final int decodeFrame(AudioFrame audioFrame) {
        // Frames under 6 bytes skip detection and go to the decoder already in place; the result
        // stays 0 without a factory or decoder.
        CodecFactory factory = (CodecFactory) this.target;
        int result = 0;
        if (factory != null) {
            byte[] frame = audioFrame.parserFrame;
            if (frame != null && frame.length >= 6) {
                // The top two bits of byte 5 select the sample rate.
                int rate = 48000;
                // The shift sign-extends, but the mask keeps two bits: byte 5 = 189 is -67, -67 >>
                // 6 = -2, -2 & 3 = 2, giving 44100; the value 3 keeps 48000.
                switch ((frame[5] >> 6) & 3) {
                    case 0:
                        rate = 16000;
                        break;
                    case 1:
                        rate = 32000;
                        break;
                    case 2:
                        rate = 44100;
                        break;
                }
                factory.sampleRate = rate;
                int header = frame[4] & 255;
                // The codec is chosen again for every frame of 6 or more bytes: bytes 4 and 5
                // equal to 156 and 189 pick SBC.
                if (header == 156 && (frame[5] & 255) == 189) {
                    factory.createCodec(CodecType.SBC, factory.frameSize, factory.channels);
                } else if (header != 158 || ((frame[5] & 255) != 146 && (frame[5] & 255) != 210)) {
                    if ((frame[0] & 255) == 157 && (frame[1] & 255) == 151) {
                        factory.createCodec(CodecType.OPUS, factory.frameSize, factory.channels);
                    } else if ((frame[1] & 255) == 189 && (frame[2] & 255) == 55) {
                        // The frame is patched in place: byte 0 becomes -100, which is 156
                        // unsigned, before SBC decodes it, so the caller's array changes too.
                        frame[0] = -100;
                        factory.createCodec(CodecType.SBC, factory.frameSize, factory.channels);
                        LegacyApi.logDebug("decode", "MODIFY [0]");
                    } else {
                        // Any header not matched above defaults to OPUS.
                        factory.createCodec(CodecType.OPUS, factory.frameSize, factory.channels);
                    }
                } else {
                    factory.createCodec(CodecType.SMARTQCELT, factory.frameSize, factory.channels);
                }
            }
            CodecParts holder = factory.codecHolder;
            if (holder != null) {
                AudioDecoder decoder = (AudioDecoder) holder.decoder;
                if (decoder != null) {
                    result = decoder.decodeFrame(audioFrame);
                }
            }
        }
        return result;
    }

    @Override
    public final byte[] decode(byte[] data) {
        CodecFactory factory = (CodecFactory) this.target;
        byte[] result = null;
        if (factory != null) {
            CodecParts holder = factory.codecHolder;
            AudioDecoder decoder;
            byte[] decoded;
            if (holder != null && (decoder = (AudioDecoder) holder.decoder) != null) {
                decoded = decoder.decode(data);
            } else {
                decoded = null;
            }
            // An empty decoder output is turned into null, as are a missing holder or decoder, so
            // callers test only for null.
            if (factory.codecHolder != null && decoded != null && decoded.length > 0) {
                result = decoded;
            }
        }
        return result;
    }

    @Override
    public final void shutdown() {
        // Target is a GimbalUpgradeHandler. The flag set here lets sendSeedFrames send its header
        // frame even while a Bluetooth upgrade is pending; startUpgrade clears it again.
        GimbalUpgradeHandler gimbalUpgradeHandler = (GimbalUpgradeHandler) this.target;
        gimbalUpgradeHandler.shutdownRequested = true;
        ((DraftSchemaValidator) gimbalUpgradeHandler.view).sendResetMessage();
        // The timeout task is cleared under this adapter's lock, the same lock startUpgrade uses.
        synchronized (this) {
            ((GimbalUpgradeHandler) this.target).timeoutTask = null;
        }
    }

    @Override
    public final void onSuccess(Object object) {
        switch (this.type) {
            case 0:
                // Type 0 converts the untyped result to MoreVideosResponse by a JSON round trip
                // through Gson, then hands it to the video list on the UI thread; a null result or
                // null parse does nothing.
                if (object != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(object);
                    String tag = ((TeachVideoListActivity) this.target).tag;
                    MoreVideosResponse videosResponse = gson.fromJson(json, MoreVideosResponse.class);
                    if (videosResponse != null) {
                        ((TeachVideoListActivity) this.target).runOnUiThread(new SwitchTask(13, this, videosResponse));
                    }
                }
                return;
            default:
                String text = object == null ? "null" : object.toString();
                // As in onError, waits for the SyncLock monitor, then posts the raw result to the
                // fragment's UI thread only while it is attached.
                synchronized (SyncLock.class) {
                }
                if (((AccountDeleteStep1Fragment) this.target).getActivity() != null) {
                    ((AccountDeleteStep1Fragment) this.target).getActivity().runOnUiThread(new TargetPayloadRunnable(19, this, object));
                }
                return;
        }
    }

    public final void onReady() {
    }

    @Override
    public final void bind(AppController controller) {
        MediaHandler handler = (MediaHandler) this.target;
        if (handler != null) {
            handler.bind(controller);
        }
    }

    @Override
    public final void onData(byte[] data) {
        // Empty chunks are neither counted nor passed on; a sink attached later gets no earlier
        // bytes.
        if (data.length > 0) {
            AudioWriter relay = (AudioWriter) this.target;
            // The byte total grows even when no sink is attached.
            relay.totalBytes += (long) data.length;
            AudioSink sink = relay.sink;
            if (sink != null) {
                sink.onData(data);
            }
        }
    }

    @Override
    public final void dispatch(Request request) {
        RequestQueue queue = (RequestQueue) this.target;
        // The request leaves the queue before the task runner gets it.
        RequestQueue.remove(request);
        TaskRunner.post(request);
    }

    @Override
    public final void flush() {
        // Flush does nothing until a sink is attached.
        if (((AudioWriter) this.target).sink != null) {
            ((AudioWriter) this.target).sink.flush();
        }
    }

    @Override
    public final void sendSeedFrames() {
        // The ping is always sent. A header frame is sent as well when no Bluetooth upgrade is
        // pending or a shutdown was requested.
        BleServerManager server = BleServerHolder.server;
        PacketCipher packetCipher = PacketCipher.INSTANCE;
        server.sendNormal(packetCipher.pingCmd);
        PhoneStateManager.getInstance();
        String tag = ((GimbalUpgradeHandler) this.target).tag;
        HexUtils.bytesToUpperHex(packetCipher.pingCmd);
        // Whichever frames go out, the upgrade handler's pending message 100 is removed
        // afterwards.
        if (!BleSession.getInstance().bleUpdate || ((GimbalUpgradeHandler) this.target).shutdownRequested) {
            server.sendNormal(PacketCipher.buildHeaderFrame());
            String headerTag = ((GimbalUpgradeHandler) this.target).tag;
            HexUtils.bytesToUpperHex(PacketCipher.buildHeaderFrame());
        }
        ((GimbalUpgradeHandler) this.target).handler.removeMessages(100);
    }

    /** Type 15: registers the Bluetooth receivers of the wrapped adapter. */
    public final void start() {
        ((CallbackAdapter) this.target).registerBluetooth();
    }

    /** Type 15: the wrapped adapter reports the Bluetooth link to this controller. */
    public final void setCallback(AppController controller) {
        ((CallbackAdapter) this.target).setListener(controller);
    }

    @Override
    public final void startUpgrade() {
        // Target is a GimbalUpgradeHandler whose view is a DraftSchemaValidator carrying the
        // BleUpgradeManager.
        DraftSchemaValidator draftSchemaValidator = (DraftSchemaValidator) ((GimbalUpgradeHandler) this.target).view;
        BleUpgradeManager upgradeManager = (BleUpgradeManager) draftSchemaValidator.payload;
        // Without a pending Bluetooth upgrade or an upgrade path, message 700 is sent and the
        // gimbal upgrader's timer is stopped at once.
        if (BleSession.getInstance().bleUpdate) {
            DeviceInfo deviceInfo = BleSession.getInstance().deviceInfo;
            // An empty upgrade address counts as missing.
            if (deviceInfo != null && deviceInfo.getBleUpgradeAddress().length() != 0) {
                String path = deviceInfo.getBleUpgradeAddress();
                // Any address starting with "http", https included, is downloaded first through
                // DeviceEventRouter; anything else is taken as a local firmware path.
                if (!path.startsWith("http")) {
                    PhoneStateManager.getInstance().upgrading = true;
                    AudioDisplayUtils.getInstance();
                    BleServerManager server = BleServerHolder.server;
                    // A device ready for the upgrade takes the file over the current link;
                    // otherwise the OTA controller sends it to the device.
                    if (server.settings.isUpgradeReady()) {
                        upgradeManager.uploadFirmware(path);
                    } else {
                        upgradeManager.bleUpgrader.firmwarePath = path;
                        upgradeManager.bleUpgrader.startOta(path,
                                server.getCurrentDevice().getBluetoothDevice(), upgradeManager.context);
                    }
                    // The server's accept state switches to BLE upgrade whichever way the file is
                    // sent.
                    server.setAcceptState(BleAcceptState.BLE_UPGRADE);
                } else {
                    Log.i("UpdateDialogUtils", " downloadUrl ....".concat(path));
                    FileUtils.downloadAsync(path, new DeviceEventRouter(upgradeManager, 1));
                }
            } else {
                Message message = upgradeManager.upgradeDialog.obtainMessage();
                message.what = 700;
                upgradeManager.upgradeDialog.sendMessage(message);
                upgradeManager.gimbalUpgrader.cancelTimerTask();
            }
        } else {
            Message message = upgradeManager.upgradeDialog.obtainMessage();
            message.what = 700;
            upgradeManager.upgradeDialog.sendMessage(message);
            upgradeManager.gimbalUpgrader.cancelTimerTask();
        }
        ((GimbalUpgradeHandler) this.target).shutdownRequested = false;
        // As in shutdown, the timeout task is cleared under this adapter's lock; the shutdown flag
        // has already been reset on every path.
        synchronized (this) {
            ((GimbalUpgradeHandler) this.target).timeoutTask = null;
        }
    }

    @Override
    public final void onOrientationChanged(OrientationType orientationType) {
        // Target is a PubStartBootLayout; the rotation for the new orientation is asked of
        // AudioDisplayUtils.
        AudioDisplayUtils.getInstance();
        AudioDisplayUtils.getRotationDegrees(orientationType);
        long currentTimeMillis = System.currentTimeMillis();
        PubStartBootLayout pubStartBootLayout = (PubStartBootLayout) this.target;
        if (currentTimeMillis > 500L) {
            if (pubStartBootLayout.listener != null) {
            }
        }
    }

    @Override
    public final void onNextClicked(PermissionRequestDialog dialog) {
        dialog.dismiss();
        PermissionManager.getInstance();
        // Target is the user-info screen; its current activity hosts the request.
        BaseLibActivity activity = ((UserInfoActivity) this.target).currentActivity;
        CallbackDispatcher callback = new CallbackDispatcher(this, 19);
        ArrayList permissions = new ArrayList<>();
        permissions.add("android.permission.CAMERA");
        // Only the camera permission is checked, and filterDenied keeps those not yet granted.
        // With none left, the callback runs at once with an empty list and true, skipping the
        // system prompt.
        ArrayList denied = NtpTimeBase.filterDenied(activity, permissions);
        if (denied.size() == 0) {
            callback.onResult(denied, true);
        } else {
            NtpTimeBase.requestPermissions(activity, denied, callback);
        }
    }

    /** Kind 1: closing the dialog requests nothing, so the camera permission stays as it was. */
    @Override
    public final void onCloseClicked() {
        PermissionManager.getInstance();
    }

    @Override
    public final void cancelPermission() {
        Log.d("AppPermissionManager", "cancelPermission: ");
        // The flag is static on NtpTimeBase, so the cancel is seen by every user of that class,
        // not just this request.
        NtpTimeBase.cancelled = true;
    }

    /**
     * Kinds 9 (ConnectDialogCallback) and 12 (DeviceActionListener): the answer to the second
     * Bluetooth permission request of a connect action. With every permission granted the connect
     * screen opens as the first attempt would have opened it; a refusal ends the action there.
     */
    @Override // app.callback.ResultCallback
    public final void onResult(ArrayList permissions, boolean allGranted) {
        if (!allGranted) {
            return;
        }
        Context context;
        // Type 9 starts the Bluetooth server with the dialog's context; any other type is taken as
        // a device action and resets the wrapper value to 0 instead.
        if (this.type == 9) {
            context = ((ConnectDialogCallback) this.target).context;
            BleServerHolder.server.start(context);
        } else {
            context = ((DeviceActionListener) this.target).context;
            BleServerHolder.bleWrapper.setValue(0L);
        }
        Intent intent = new Intent(context, BleConnectActivity.class);
        // CLEAR_TOP reuses a BleConnectActivity already in the task, finishing the screens above
        // it, rather than stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
