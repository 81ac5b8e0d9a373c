/*
 * AppController is one class that implements many callback interfaces, and each instance plays a
 * single role fixed by the constructor that built it. Each role keeps its objects in the two
 * untyped slots first and second, and its methods cast them to the types they expect. The
 * no-argument constructor builds an audio engine and pipeline and publishes its parts on the
 * SdkRegistry singleton. The ConfigStore constructor derives an AES key that decryptOrDefault
 * later uses, and init, decode and releaseCodec wrap a native SBC codec with a reused output
 * buffer. enqueue, poll and take form a synchronized linked queue, while the remaining methods
 * apply BLE, permission, dialog, progress and download results to the owner object held in the
 * slots. Only toString and the dialog onResult branch on mode.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.RequestPresenter;

import app.device.DeviceTask;
import app.device.DialogResultListener;
import app.device.ProgressDialog;
import app.device.ValueSelectionListener;

import app.ble2.BleServerManager;
import ble.BleConnectionListener;

import buffer.DataBuffer;

import app.http.ApiClient;
import app.http.ResultCallback;

import app.base.BaseCallback;

import com.quadanor.FFmpegStatusListener;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;
import com.calvetec.hohempro.base.BaseHomeActivity;
import com.calvetec.hohempro.baselib.bean.LimitedFunctions;
import com.calvetec.hohempro.baselib.utils.DeviceChecks;
import com.calvetec.hohempro.entity.PermissionsBeanItem;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.fragment.ProductTabsFragment;
import com.solvifen.swiss.jni.codec.CodecSbc;
import com.solvifen.swiss.provide.domain.AudioFrame;
import com.solvifen.swiss.provide.domain.DeviceInfo2;
import com.solvifen.swiss.sdk.SDKHelper;

import encoding.ByteEncoder;
import config.CodecCallback;
import config.ConfigStore;

import app.common2.CommonUtils;

import defaults.Defaults;

import app.audio.AudioEngine;

import exception.SdkException;

import org.greenrobot.eventbus.EventBus;
import events.QueueNode;

import app.async.TaskExecutor;
import app.async.TaskExecutorHolder;

import app.permission.PermissionManager;

import app.recording.AudioBridge;
import app.recording.PipelineTask;

import app.util.AppUtil;

import registry.SdkRegistry;

import stream.StreamCallback;

import tasks.TaskUnit;

import math.StringUtils;

import clock.TimeSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;

// Shared callback object; which behaviour is active depends on mode.
public final class AppController implements DialogResultListener, BleConnectionListener, FFmpegStatusListener, ResultCallback, BaseCallback, ValueSelectionListener, CodecCallback, StreamCallback {
    /**
     * Fixed per instance: 12 from the no-argument constructor, 1 from the list constructor, 11
     * from the ConfigStore constructor, otherwise the caller's value.
     */
    public final int mode;
    /**
     * Role-dependent slot, for example the AudioEngine, the ConfigStore, the codec object, the
     * queue head, a Context or a list; it is cast without checks, so a wrong role throws
     * ClassCastException.
     */
    public Object first;
    /**
     * Second role-dependent slot, for example the derived SecretKey, the codec output buffer, the
     * queue tail, or the owner (manager, fragment, activity) that callbacks update.
     */
    public Object second;

    public AppController() {
        this.mode = 12;
        // Fails with code 10000 before any thread is started or anything is registered when
        // SDKHelper.context has not been set.
        if (SDKHelper.context == null) {
            throw new SdkException(10000, "error code:10000 not initialize");
        }
        // The engine starts idle: state 0, not recording, not initialised, saved value 0.
        AudioEngine core = new AudioEngine();
        core.state = 0;
        core.recording = false;
        core.initialized = false;
        core.savedValue = 0;
        core.handler = new android.support.v4.media.MainThreadHandler(core, core);
        // The bridge and the engine share one DeviceInfo2 instance (streamInfo). The bridge's
        // encode and decode tasks are PipelineTask kinds 0 and 1 over this bridge.
        AudioBridge pipeline = new AudioBridge();
        pipeline.dataBuffer = new DataBuffer();
        DeviceInfo2 streamInfo = pipeline.deviceInfo = new DeviceInfo2();
        pipeline.running = false;
        pipeline.encodeTask = new PipelineTask(pipeline, 0);
        pipeline.decodeTask = new PipelineTask(pipeline, 1);
        core.bridge = pipeline;
        core.deviceInfo = streamInfo;
        (core.handlerThread = new HandlerThread("NtpSync")).start();
        // The handler runs on the looper of the thread started just above; HandlerThread.getLooper
        // returns null for a thread that was never started, so the start must come first.
        MessageHandler handler = core.processor = new MessageHandler(core, core.handlerThread.getLooper(), 17);
        // Publishes the shared DeviceInfo2, the bridge's DataBuffer, the handler-thread handler
        // and the main-thread handler on the registry singleton, so other code reaches them
        // without this controller.
        SdkRegistry registry = SdkRegistry.instance;
        DeviceInfo2 coreStreamInfo = core.deviceInfo;
        AudioBridge corePipeline = core.bridge;
        DataBuffer dataBuffer = corePipeline.dataBuffer;
        android.support.v4.media.MainThreadHandler bridge = core.handler;
        registry.streamInfo = coreStreamInfo;
        registry.dataBuffer = dataBuffer;
        registry.handler = handler;
        registry.bridge = bridge;
        DataHost dataHost = new DataHost(core, 17);
        (corePipeline.table = new RequestPresenter(17)).put(Defaults.DEFAULT_KEY, Defaults.DEFAULT_VALUE);
        // Creates the pipeline's worker objects; the table is seeded with the default key and
        // value before any task uses it.
        corePipeline.taskUnit = new TaskUnit(12);
        corePipeline.dataHost = new DataHost(19);
        corePipeline.serviceAdapter = new ServiceCallbackAdapter(15);
        corePipeline.deviceTask = new DeviceTask(10);
        (corePipeline.timeSource = TimeSource.getInstance()).start();
        // Unbounded queue, so offers never block on capacity.
        corePipeline.queue = new LinkedBlockingQueue<>();
        // The adapter is started before its callback is set. The callback is a mode-14
        // AppController; because of the generic constructor's argument order, the pipeline lands
        // in second and dataHost in first.
        corePipeline.serviceAdapter.start();
        corePipeline.serviceAdapter.setCallback(new AppController(14, corePipeline, dataHost));
        corePipeline.deviceTask.attach(dataHost);
        // In this role, first holds the engine and second stays null.
        this.first = core;
    }

    /**
     * Parameter order is mode, second, first, the reverse of the field order.
     */
    public AppController(int mode, Object second, Object first) {
        this.mode = mode;
        this.second = second;
        this.first = first;
    }

    /**
     * first holds the item list and second the other list.
     */
    public AppController(List items, List second) {
        this.mode = 1;
        this.first = items;
        this.second = second;
    }

    /**
     * Builds the decryption key from four hex codes read through configStore, passing 10000 as the
     * last derivation argument; the key is stored in second for decryptOrDefault.
     */
    public AppController(ConfigStore configStore) {
        this.mode = 11;
        this.first = configStore;
        try {
            // Passing null as the default lets the check below detect any code the store could not
            // supply.
            String code1 = configStore.decryptOrDefault("/code/code1", (String) null);
            String code2 = ((ConfigStore) this.first).decryptOrDefault("/code/code2", (String) null);
            String code3 = ((ConfigStore) this.first).decryptOrDefault("/code/code3", (String) null);
            String code4 = ((ConfigStore) this.first).decryptOrDefault("/code/code4", (String) null);
            // All four codes are required. If any is null the constructor ends with second still
            // null, and decryptOrDefault then returns every default.
            if (!(code1 == null) && !(code2 == null) && !(code3 == null) && !(code4 == null)) {
                byte[] code1Bytes = ByteEncoder.hexToBytes(code1);
                byte[] code2Bytes = ByteEncoder.hexToBytes(code2);
                byte[] code3Bytes = ByteEncoder.hexToBytes(code3);
                byte[] code4Bytes = ByteEncoder.hexToBytes(code4);
                this.second = CommonUtils.deriveAesKey(code1Bytes, code2Bytes, code3Bytes, code4Bytes, 10000);
                return;
            }
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalArgumentException e) {
            // Any of the caught failures also leaves no key, with the same effect as a missing
            // code.
            Log.e("ExclamationMark", "Exception when reading the 'K&I' for 'Config'.");
            this.second = null;
        }
    }

    public AppController(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Only mode 9 has its own text: first is printed as the name and second as the version
        // inside RomInfo{...}. Every other mode falls back to Object.toString.
        switch (this.mode) {
            case 9:
                StringBuilder builder = new StringBuilder("RomInfo{name=");
                builder.append((String) this.first);
                builder.append(", version=");
                return StringUtils.appendField(builder, (String) this.second, "}");
            default:
                return super.toString();
        }
    }

    /**
     * Errors are ignored in every mode.
     */
    @Override
    public void onError(String message) {

    }

    /**
     * Pattern.matches must match the whole string: "[!0aF]" and "[!]" pass, while "[!0aF]x" and
     * "[!zz]" fail. Null or empty input returns false through TextUtils.isEmpty.
     */
    public static boolean isExclamationFormat(String value) {
        if (TextUtils.isEmpty(value) || !Pattern.matches("^\\[!([A-Fa-f0-9]*)]", value)) {
            return false;
        }
        return true;
    }

    /**
     * find with the ^ anchor matches only at the start but, unlike matches, accepts trailing text.
     * Input without the prefix gives the empty string.
     */
    public static String extractExclamationPayload(String value) {
        try {
            Matcher matcher = Pattern.compile("^\\[!([A-Fa-f0-9]*)]").matcher(value);
            return matcher.find() ? matcher.group(1) : "";
        } catch (IllegalStateException | IndexOutOfBoundsException e) {
            Log.e("ExclamationMark", "getRawString exception");
            return "";
        }
    }

    // Values of the form [!hex] hold encrypted data; anything else yields the default.
    @Override
    public String decryptOrDefault(String value, String defaultValue) {
        // Without a derived key nothing can be decrypted, so every value, well-formed or not, gets
        // the default.
        if (this.second == null) {
            Log.e("ExclamationMark", "mKey is null, return default value");
            return defaultValue;
        } else if (!isExclamationFormat(value)) {
            return defaultValue;
        } else {
            try {
                // The hex payload becomes bytes, is decrypted with the key and read as UTF-8. A
                // wrong key or a corrupt payload lands in the catch and returns the default
                // instead of throwing.
                return new String(CommonUtils.aesDecrypt((SecretKey) this.second, ByteEncoder.hexToBytes(extractExclamationPayload(value))), "UTF-8");
            } catch (UnsupportedEncodingException | GeneralSecurityException | IllegalArgumentException e) {
                Log.e("ExclamationMark", "UnsupportedEncodingException||GeneralSecurityException||IllegalArgumentException");
                return defaultValue;
            }
        }
    }

    /**
     * first is set by init and cleared here, so SbcExit runs once per init, and afterwards decode
     * returns null and isReady returns false.
     */
    @Override
    public void releaseCodec() {
        if (this.first != null) {
            CodecSbc.SbcExit();
            this.first = null;
        }
    }

    @Override
    public int getErrorCode() {
        return -1;
    }

    /**
     * Needs both a codec created by init and a successful SDKHelper.authenticate, which is called
     * on every check.
     */
    public boolean isReady() {
        return this.first != null && SDKHelper.authenticate();
    }

    /**
     * Must run before decode: it creates the codec object, initialises the native SBC state with
     * argument 0, and allocates the 12288-byte output buffer that every decode reuses.
     */
    @Override
    public void init() {
        this.first = new CodecSbc();
        CodecSbc.SbcInit(0);
        this.second = new byte[12288];
    }

    @Override
    public byte[] decode(byte[] data) {
        if (this.first != null && data != null) {
            Object output = this.second;
            if (output != null) {
                // The native call writes into the shared buffer and returns the byte count; zero
                // or a negative result counts as no output.
                int decodedLength = CodecSbc.SbcDecode(data, data.length, (byte[]) output);
                if (decodedLength > 0) {
                    // The result is copied to an array of exactly decodedLength bytes because the
                    // shared buffer is overwritten on the next call. For example, 512 decoded
                    // bytes copy out indices 0 to 511.
                    byte[] decoded = new byte[decodedLength];
                    System.arraycopy((byte[]) this.second, 0, decoded, 0, decodedLength);
                    return decoded;
                }
            }
        }
        // Null when the codec is released or uninitialised, the input is null, or nothing was
        // decoded.
        return null;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is expected to be a Gson LinkedTreeMap whose "config" entry is
        // LimitedFunctions JSON. A null response is ignored, and any cast, parse or write failure
        // is caught and printed below.
        if (response != null) {
            String tag = ((BaseHomeActivity) this.second).tag;
            response.toString();
            try {
                String config = (String) ((LinkedTreeMap) response).get("config");
                Gson gson = new Gson();
                // An empty value or the text "null" leaves both DeviceChecks.limitedFunctions and
                // the file untouched.
                if (TextUtils.isEmpty(config) || "null".equalsIgnoreCase(config)) {
                    String tag2 = ((BaseHomeActivity) this.second).tag;
                    return;
                }
                LimitedFunctions limitedFunctions = DeviceChecks.limitedFunctions;
                LimitedFunctions newFunctions = gson.fromJson(config, LimitedFunctions.class);
                // Accepted only when nothing is loaded yet or the version is strictly higher: with
                // version 3 loaded, a new 3 is ignored and a 4 replaces it.
                if (limitedFunctions == null || newFunctions.getVersion() > limitedFunctions.getVersion()) {
                    DeviceChecks.limitedFunctions = newFunctions;
                    // The accepted functions overwrite the file held in first; the finally closes
                    // the writer even when serialisation throws.
                    FileWriter fileWriter = new FileWriter((File) this.first);
                    try {
                    if (newFunctions != null) {
                        try {
                            gson.toJson(newFunctions, newFunctions.getClass(), gson.newJsonWriter(fileWriter));
                        } catch (IOException e) {
                            // IOExceptions are wrapped as JsonIOException, which the outer catch
                            // prints with any other failure.
                            throw new JsonIOException(e);
                        }
                    } else {
                        try {
                            gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(fileWriter));
                        } catch (IOException e) {
                            throw new JsonIOException(e);
                        }
                    }
                    fileWriter.flush();
                    } finally {
                        fileWriter.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinished(boolean success) {
        // Only a successful result hands the path in first to the IO executor, through a kind-17
        // runnable that carries this controller; a failure does nothing.
        if (success) {
            int availableProcessors = TaskExecutor.corePoolSize;
            TaskExecutor executor = TaskExecutorHolder.instance;
            String path = (String) this.first;
            executor.submitIo(new com.google.firebase.concurrent.TargetPayloadRunnable(17, this, path));
        }
    }

    public void queueInputAudio(byte[] data, int length, long presentationTimeUs) {
        // When the timestamp is more than 22000 past the encoder's last input and the encoder is
        // flagged waiting, this blocks on its lock until another thread notifies it. For example,
        // last 100000 and current 130000 is a gap of 30000, so it waits.
        if (presentationTimeUs - ((AudioEncoder) this.second).lastInputNanos > 22000 && ((AudioEncoder) this.second).waiting) {
            synchronized (((AudioEncoder) this.second).lock) {
                try {
                    ((AudioEncoder) this.second).lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaCodec mediaCodec = ((VideoRecorder) this.first).audioEncoder;
        if (mediaCodec != null) {
            int dequeueInputBuffer;
            // Retries with a 1000-microsecond timeout until an input buffer index is returned;
            // negative results mean no buffer was free yet.
            do {
                dequeueInputBuffer = mediaCodec.dequeueInputBuffer(1000);
            } while (dequeueInputBuffer < 0);
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(dequeueInputBuffer);
            // clear resets position and limit, so the put writes from offset 0; length must fit
            // the buffer's capacity.
            inputBuffer.clear();
            inputBuffer.put(data, 0, length);
            if (length > 0) {
                // Non-empty data is queued with no flags at the caller's timestamp.
                mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, length, presentationTimeUs, 0);
            } else {
                // An empty buffer marks the end of the stream.
                mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, 0, presentationTimeUs, 4);
            }
        }
    }

    @Override
    public int onResult(AudioFrame audioFrame) {
        return 0;
    }

    @Override
    public int onStatus(int first, int second, int third, int fourth) {
        return 0;
    }

    /**
     * Acts only when the failed device is the same instance as connectedDevice (reference
     * comparison): it disconnects and posts BLE_DISCONNECT on the default EventBus. Failures of
     * other devices are only logged.
     */
    public void onConnectionFailed(BleBaseDevice device, String message) {
        Log.w("BleServerManager", "onConnectionSuccess: 连接失败, " + device + ", msg = " + message);
        BleServerManager bleServerManager = (BleServerManager) this.second;
        if (device == bleServerManager.connectedDevice) {
            bleServerManager.disconnect();
            EventBus.getDefault().post(BleConnectStatus.BLE_DISCONNECT);
        }
    }

    @Override
    public void onResult(Dialog dialog, boolean goToSettings) {
        // Mode 2: a positive result opens system settings, and in both cases the ApiClient's
        // networkDialog reference is cleared before the dialog is dismissed.
        switch (this.mode) {
            case 2:
                if (goToSettings) {
                    ((Context) this.first).startActivity(new Intent("android.settings.SETTINGS"));
                }
                ((ApiClient) this.second).networkDialog = null;
                dialog.dismiss();
                return;
            // Every other mode treats a positive result as opening location settings; the dialog
            // is dismissed either way.
            default:
                if (!goToSettings) {
                    dialog.dismiss();
                    return;
                } else {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    ((Context) this.first).startActivity(intent);
                    dialog.dismiss();
                    return;
                }
        }
    }

    /**
     * Records the device on the manager held in second, sets and broadcasts the connected status,
     * starts bonding with the Context held in first, and saves the device address under
     * Key.LastDeviceAddress.
     */
    public void onDeviceConnected(BleBaseDevice device) {
        Objects.toString(device);
        BleServerManager bleServerManager = (BleServerManager) this.second;
        bleServerManager.placeholderDevice = device;
        bleServerManager.getClass();
        ((BleServerManager) this.second).setConnectStatus(BleConnectStatus.BLE_CONNECTED);
        // Posted after the manager's status is set, so subscribers that read the manager already
        // see BLE_CONNECTED.
        EventBus.getDefault().post(BleConnectStatus.BLE_CONNECTED);

        device.bondDevice((Context) this.first);
        AppUtil.setStringPref((Context) this.first, "Key.LastDeviceAddress", device.getAddress());
    }

    @Override
    public void onSelected(int position) {
        // The selected type is updated only for a position inside the list held in first, but the
        // page changes for any position. With 3 types, position 3 only moves the pager.
        if (((List) this.first).size() > position) {
            ProductTabsFragment fragment = (ProductTabsFragment) this.second;
            fragment.selectedType = (ProductTypeEntity) ((List) this.first).get(position);
            // Copies the selection into the shared ProductTypeHolder singleton.
            ble.ui.ProductTypeHolder.getInstance().productType = ((ProductTabsFragment) this.second).selectedType;
        }
        ((ProductTabsFragment) this.second).pager.setCurrentItem(position);
    }

    @Override
    public void onProgress(int progress) {
        ActivityEditVideo activityEditVideo = (ActivityEditVideo) this.second;
        int currentIndex = activityEditVideo.currentIndex;
        int encodeState = activityEditVideo.encodeState;
        activityEditVideo.getClass();
        int clamped = 0;
        // Each item counts as 100 units, and negative index or progress counts as 0. For example,
        // index 1, progress 50 and encodeState 4 give (100+50)/400*100 = 37.5, truncated to 37.
        int percent = (int) (((currentIndex < 0 ? 0 : currentIndex) * 100 + (progress < 0 ? 0 : progress)) * 1.0f / (encodeState * 100) * 100.0f);
        try {
            // Progress never moves backwards: a percent below the stored progressValue is ignored.
            // The stored value is capped at 98 and the shown value is clamped to 0..98, so this
            // method never shows 100.
            if (percent >= activityEditVideo.progressValue) {
                activityEditVideo.progressValue = percent;
                int shown = 98;
                if (percent > 98) {
                    activityEditVideo.progressValue = 98;
                }
                if (percent >= 0) {
                    clamped = percent;
                }
                if (clamped <= 98) {
                    shown = clamped;
                }
                // The dialog may be absent. Any exception from these UI updates is swallowed by
                // the empty catch.
                ProgressDialog progressDialog = activityEditVideo.progressDialog;
                if (progressDialog != null) {
                    progressDialog.progressBar.setProgress(shown);
                    progressDialog.progressBar.setText("" + shown);
                }
            }
        } catch (Exception ignored) {
        }
        ((ActivityEditVideo) this.second).getClass();
        int editState = ActivityEditVideo.DEFAULT_ZERO;
    }

    @Override
    public long getLatency() {
        return 0L;
    }

    public void onPermissionResult(boolean granted) {
        // A refusal appends the function name to the JSON array stored under FUNCTION_REFUSE_KEY
        // in a private preferences file. A grant reports the name to the dialog's callback. Either
        // way the dialog then moves on.
        if (!granted) {
            PermissionManager permissionManager = PermissionManager.getInstance();
            Context context = ((com.calvetec.hohempro.view.PermissionManager) this.second).context;
            String functionName = ((PermissionsBeanItem) this.first).functionName;
            permissionManager.getClass();
            String refusedRaw = context.getSharedPreferences("velronor_joy", 0).getString("FUNCTION_REFUSE_KEY", "");
            boolean saved;
            // An empty stored value starts a new array; for example "" becomes ["camera"] for a
            // function named camera.
            if (refusedRaw.length() == 0) {
                JSONArray array = new JSONArray();
                array.put(functionName);
                AppUtil.setStringPref(context, "FUNCTION_REFUSE_KEY", array.toString());
                saved = true;
            } else {
                try {
                    // An existing array is extended, so refusing the same function twice stores
                    // its name twice. Text that does not parse is left as it was and logged as not
                    // saved.
                    JSONArray array = new JSONArray(refusedRaw);
                    array.put(functionName);
                    AppUtil.setStringPref(context, "FUNCTION_REFUSE_KEY", array.toString());
                    saved = true;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    saved = false;
                }
            }
            Log.i("PermissionTextLog", "保存 拒绝的 : " + ((PermissionsBeanItem) this.first).functionName + " : 保存结果: " + saved);
        } else {
            ((com.calvetec.hohempro.view.PermissionManager) this.second).callback.onPermissionGranted(((PermissionsBeanItem) this.first).functionName);
        }
        Log.i("PermissionTextLog", "functionName : " + ((PermissionsBeanItem) this.first).functionName + " : onRequestPermissionResult: " + granted);

        com.calvetec.hohempro.view.PermissionManager permissionDialog = (com.calvetec.hohempro.view.PermissionManager) this.second;
        // The index advances once per result. While it is below pendingCount the next item is
        // requested, and when it equals pendingCount onCheckFinished fires. With 2 items, the
        // first result requests item 1 and the second finishes.
        permissionDialog.currentIndex = permissionDialog.currentIndex + 1;
        if (permissionDialog.currentIndex < permissionDialog.pendingCount) {
            permissionDialog.requestPermissionItem((PermissionsBeanItem) permissionDialog.pendingItems.get(permissionDialog.currentIndex));
        }
        com.calvetec.hohempro.view.PermissionManager currentDialog = (com.calvetec.hohempro.view.PermissionManager) this.second;
        if (currentDialog.currentIndex == currentDialog.pendingCount) {
            currentDialog.callback.onCheckFinished();
        }
    }

    /**
     * Appends to a singly linked queue with first as head and second as tail, which these methods
     * keep non-null together; a head without a tail is rejected. notifyAll wakes a take waiting on
     * this monitor.
     */
    public synchronized void enqueue(QueueNode node) {
        if (this.second != null) {
            QueueNode tail = (QueueNode) this.second;
            tail.next = node;
            this.second = node;
        } else if (this.first != null) {
            throw new IllegalStateException("Head present, but no tail");
        } else {
            this.second = node;
            this.first = node;
        }
        notifyAll();
    }

    /**
     * Removes and returns the head, or null when empty. Taking the last node also clears the tail,
     * so both fields become null together.
     */
    public synchronized QueueNode poll() {
        QueueNode head = (QueueNode) this.first;
        if (head != null && (this.first = head.next) == null) {
            this.second = null;
        }
        return head;
    }

    /**
     * Waits at most once, for up to 1000 ms, when empty, then polls; it can return null after a
     * timeout or a wakeup with nothing queued, so callers must handle null.
     */
    public synchronized QueueNode take() throws InterruptedException {
        if (this.first == null) {
            wait(1000);
        }
        return poll();
    }
}
