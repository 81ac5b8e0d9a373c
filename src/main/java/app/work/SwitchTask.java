/*
 * Runs one of many unrelated jobs in run(), picked by kind, with payload and target cast to
 * whatever that kind expects. The jobs include completing Play services tasks and Guava futures,
 * creating a default notification channel once, routing push command replies to their callbacks,
 * and sending bytes through the shared BLE server. Others refresh course adapters, decode a video
 * clip onto a surface, start a hardware recording, start a firmware transfer and notify state
 * listeners. Each kind must be paired with the payload and target types its branch casts, or run
 * throws ClassCastException; several kinds, and any kind not listed, throw
 * UnsupportedOperationException instead.
 */
package app.work;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.GattOperation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.TeachVideoListActivity;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.entity.MoreVideosResponse;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;
import com.calvetec.hohempro.fragment.ProductListFragment;
import com.calvetec.upgrade.ble.Command;

import app.ble2.BleServerManager;
import app.ble2.BleServerHolder;
import bluetooth.CallbackRegistry;
import bluetooth.ErrorSink;
import catalog.CourseGroupAdapter;
import catalog.CourseVideoAdapter;
import channel.ChannelCreator;
import clip.ClipInfo;
import debug.DebugLog;
import app.device.DeviceEventRouter;
import app.media2.Dispatcher;
import app.gl.WindowEglSurface;
import egl.EglContextHolder;
import app.media2.MediaEncoder;
import app.media2.MuxerWrapper;
import app.media2.SharedState;
import app.media2.VideoEncoder;
import event.EventEntry;
import firmware.FirmwareUpgrader;
import hex.HexUtils;
import app.holder.TaggedHolder;
import listener.StateListener;
import message.CommandMessage;
import page.PageEventListener;
import page.PageState;
import parse.NumberParser;
import platform.util.PlatformHelper;
import photo.loader.VideoPlayerManager;
import push2.MessageClickHandler;
import pushcore.PushRegistry;
import pushcore.PushService;
import pushlog.PushLog;
import app.camera2.OtaController;
import app.video.render.CallbackAdapter;
import app.video.render.DecodeTask;
import app.video.render.VideoDecoder;
import app.thread.SingletonHolder;
import upgrade.PatternAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runnable whose work is selected by kind.
public final class SwitchTask implements Runnable {
    /**
     * Selects the branch of run() and also toString's form; only kind 3 gets a custom string.
     */
    public final int kind;
    /**
     * Meaning depends on kind: usually the callback, registry or owner whose work is done, e.g.
     * the OnCompleteListener for kind 0 or the Callable for kind 2.
     */
    public final Object payload;
    /**
     * Meaning depends on kind: usually the value or subject handed to the payload, e.g. the
     * finished Task for kind 0, the completion source for kind 2 or the bytes to send for kinds 6
     * to 9.
     */
    public final Object target;

    /**
     * Stores all three fields as given; the other constructor takes the same values in the reverse
     * order.
     */
    public SwitchTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each branch returns or throws, so no case falls through into the next.
        switch (kind) {
            case 0:
                // The completion listener is told of the finished task.
                ((OnCompleteListener) payload).onComplete((Task) target);
                return;
            case 1:
                // Copy of play-services-tasks' own continueWithTask completion (its private listener
                // queue); the real Task runs it itself and nothing in the app builds this kind.
                throw new UnsupportedOperationException("Task (play-services-tasks) runs this itself");
            case 2:
                {
                    // Runs the payload Callable on this thread and settles the completion source
                    // with its value or its failure.
                    TaskCompletionSource completion = (TaskCompletionSource) target;
                    try {
                        completion.setResult(((Callable) payload).call());
                    } catch (Exception e) {
                        // Checked and unchecked exceptions are passed on unchanged, so listeners
                        // on the task see the original type.
                        completion.setException(e);
                    } catch (Throwable e) {
                        // Only throwables that are not Exceptions, such as an Error, reach here;
                        // setException takes an Exception, so they are wrapped in a
                        // RuntimeException whose cause is the original.
                        completion.setException(new RuntimeException(e));
                    }
                    return;
                }
            case 3:
                {
                    // The future has finished; its callback is told the outcome.
                    // ExecutionException is unwrapped to its cause, while RuntimeException and
                    // Error are reported as they are. Each error path returns, so onSuccess never
                    // runs without a value.
                    FutureCallback callback = (FutureCallback) payload;
                    Object result;
                    try {
                        // getDone does not wait: a future that is not done yields
                        // IllegalStateException and a cancelled one CancellationException, both
                        // RuntimeExceptions that reach onFailure below.
                        result = Futures.getDone((Future) target);
                    } catch (ExecutionException e) {
                        callback.onFailure(e.getCause());
                        return;
                    } catch (RuntimeException | Error e) {
                        callback.onFailure(e);
                        return;
                    }
                    callback.onSuccess(result);
                    return;
                }
            case 4:
                {
                    // Creates the default notification channel once, tracked by the
                    // hasDefaultChannelCreated flag in the holder's preferences.
                    TaggedHolder instance = SingletonHolder.INSTANCE;
                    SharedPreferences preferences = instance.getPreferences();
                    // Runs when no preferences are available or the flag is unset; with no
                    // preferences nothing can be stored, so the creation is tried again on every
                    // run.
                    if (preferences == null || !preferences.getBoolean("hasDefaultChannelCreated", false)) {
                        Context context = (Context) target;
                        String channelName = context.getString(R.string.system_default_channel);
                        // Falls back to a fixed English name when the string resource is empty.
                        if (TextUtils.isEmpty(channelName)) {
                            channelName = "System Default Channel";
                        }
                        ((ChannelCreator) payload).getClass();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        boolean created = false;
                        // created records whether a channel was actually requested; with no
                        // NotificationManager it stays false and is stored as false, so a later
                        // run tries again.
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(PlatformHelper.createChannel(channelName));
                            created = true;
                        }
                        SharedPreferences preferences2 = instance.getPreferences();
                        if (preferences2 != null) {
                            SharedPreferences.Editor editor = preferences2.edit();
                            // commit() writes synchronously on this thread, so the flag is stored
                            // before run returns.
                            editor.putBoolean("hasDefaultChannelCreated", created).commit();
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Routes a push command reply to the callbacks held by the registered
                    // PushService.
                    c8.PushMessageProcessor parser = (c8.PushMessageProcessor) payload;
                    CommandMessage message = (CommandMessage) target;
                    PushService pushService = PushRegistry.service;
                    parser.getClass();
                    // The checks run in order message, service, result callback; the first null
                    // one is logged and ends the work without any callback.
                    if (message == null) {
                        PushLog.warn("message is null , please check param of parseCommandMessage(2)");
                        return;
                    }
                    if (pushService == null) {
                        PushLog.warn("pushService is null , please check param of parseCommandMessage(2)");
                        return;
                    }
                    ICallBackResultService resultCallback = pushService.resultCallback;
                    if (resultCallback == null) {
                        PushLog.warn("pushService.getPushCallback() is null , please check param of parseCommandMessage(2)");
                        return;
                    }
                    // Command codes not listed below are ignored without logging.
                    switch (message.command) {
                        case 12287:
                            resultCallback.onError(message.responseCode, message.content, message.packageName, message.extra);
                            return;
                        case 12289:
                            {
                                int responseCode = message.responseCode;
                                // The register id is kept only on response code 0, yet onRegister
                                // hears every outcome; e.g. code 0 with content "abc" sets
                                // registerId to "abc" before the callback.
                                if (responseCode == 0) {
                                    pushService.registerId = message.content;
                                }
                                resultCallback.onRegister(responseCode, message.content, message.packageName, message.extra);
                                return;
                            }
                        case 12290:
                            resultCallback.onUnRegister(message.responseCode, message.packageName, message.extra);
                            return;
                        case 12298:
                            resultCallback.onSetPushTime(message.responseCode, message.content);
                            return;
                        case 12306:
                            resultCallback.onGetPushStatus(message.responseCode, NumberParser.toInt(message.content));
                            return;
                        case 12309:
                            resultCallback.onGetNotificationStatus(message.responseCode, NumberParser.toInt(message.content));
                            return;
                        case 12316:
                        // Both codes report the result of setting the app notification switch; a
                        // null set-callback skips the report quietly rather than logging.
                        case 12317:
                            {
                                ISetAppNotificationCallBackService setCallback = pushService.setNotificationCallback;
                                if (setCallback != null) {
                                    setCallback.onSetAppNotificationSwitch(message.responseCode);
                                }
                                return;
                            }
                        case 12318:
                            {
                                int status = 0;
                                try {
                                    // Unlike 12306 and 12309, this reply parses content with
                                    // Integer.parseInt, so null or non-numeric content still
                                    // reaches the callback, with status 0.
                                    status = Integer.parseInt(message.content);
                                } catch (Exception ignored) {
                                    // status stays 0
                                }
                                IGetAppNotificationCallBackService getCallback = pushService.getNotificationCallback;
                                if (getCallback != null) {
                                    getCallback.onGetAppNotificationSwitch(message.responseCode, status);
                                }
                                return;
                            }
                        default:
                            return;
                    }
                }
            case 6:
                // Kinds 6, 8 and 9 send the target bytes as they are through the shared BLE
                // server.
                BleServerHolder.server.sendNormal((byte[]) target);
                return;
            case 7:
                {
                    BleServerManager server = BleServerHolder.server;
                    byte[] bytes = (byte[]) target;
                    server.sendNormal(bytes);
                    DebugLog.log();
                    if (bytes != null) {
                        // Two characters per byte: the high nibble goes at i3, the low nibble at
                        // i3 + 1.
                        char[] hexChars = new char[bytes.length * 2];
                        int i3 = 0;
                        for (byte value : bytes) {
                            int i5 = i3 + 1;
                            char[] digits = HexUtils.HEX_DIGITS;
                            // value is sign-extended to int before the shift, so & 15 keeps just
                            // the high nibble; e.g. byte -1 gives (0xFFFFFFFF >>> 4) & 15 = 15,
                            // the digit at index 15.
                            hexChars[i3] = digits[(value >>> 4) & 15];
                            hexChars[i5] = digits[value & 15];
                            i3 = i5 + 1;
                        }
                        new String(hexChars).toUpperCase(Locale.ENGLISH);
                    }
                    return;
                }
            case 8:
                BleServerHolder.server.sendNormal((byte[]) target);
                return;
            case 9:
                BleServerHolder.server.sendNormal((byte[]) target);
                return;
            case 10:
                ((VideoPlayerManager) payload).getClass();
                VideoPlayerManager.getFrameRate((String) target);
                DebugLog.log();
                return;
            case 11:
                ((TextView) ((MessageClickHandler) payload).activity.findViewById(R.id.mfr_tv_message)).setText((String) target);
                return;
            case 12:
                {
                    PageState callScheduler = (PageState) payload;
                    // Nothing happens when there are no listeners or the target listener is null.
                    if (!callScheduler.listeners.isEmpty()) {
                        PageEventListener eventListener = (PageEventListener) target;
                        if (eventListener != null) {
                            // Iterates a copy, so listeners added or removed during onEvent do not
                            // disturb this pass; null entries are skipped.
                            ArrayList snapshot = new ArrayList(callScheduler.listeners);
                            int index = 0;
                            int size = snapshot.size();
                            while (index < size) {
                                EventEntry entry = (EventEntry) snapshot.get(index);
                                index++;
                                if (entry != null) {
                                    eventListener.onEvent(entry);
                                }
                            }
                        }
                    }
                    return;
                }
            case 13:
                {
                    // Replaces the video list of the payload activity's adapter with the response
                    // lists and refreshes it; a null adapter skips the update.
                    CourseVideoAdapter catalogProductChildAdapter =
                            ((TeachVideoListActivity) ((ServiceCallbackAdapter) payload).target).adapter;
                    if (catalogProductChildAdapter != null) {
                        List<CourseOperationInfo.ListsBeanGroup.ListsBean> lists = ((MoreVideosResponse) target).getLists();
                        ArrayList dataList = catalogProductChildAdapter.videos;
                        dataList.clear();
                        dataList.addAll(lists);
                        // The adapter's list was changed in place, so it is told to refresh all
                        // rows.
                        catalogProductChildAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            case 14:
                {
                    VideoDecoder videoDecoder = (VideoDecoder) target;
                    DecodeTask decodeTask = (DecodeTask) payload;
                    // Only an enabled decoder opens its source file, picks a track and builds a
                    // codec before pumping frames.
                    if (videoDecoder.enabled) {
                        MediaCodec mediaCodec = null;
                        try {
                            videoDecoder.extractor.setDataSource(videoDecoder.sourceFile.getAbsolutePath());
                            if (videoDecoder.sourceFile.canRead()) {
                                // The first track whose MIME type starts with video/ is selected
                                // and a decoder for it renders into the decoder's surface; an
                                // unreadable file or one without such a track leaves mediaCodec
                                // null, so no frames are pumped.
                                for (int track = 0; track < videoDecoder.extractor.getTrackCount(); track++) {
                                    MediaFormat trackFormat = videoDecoder.extractor.getTrackFormat(track);
                                    String mime = trackFormat.getString("mime");
                                    if (mime.startsWith("video/")) {
                                        videoDecoder.extractor.selectTrack(track);
                                        trackFormat.getInteger("width");
                                        trackFormat.getInteger("height");
                                        mediaCodec = MediaCodec.createDecoderByType(mime);
                                        // Flags 0 configures a decoder rather than an encoder, and
                                        // no crypto is used.
                                        mediaCodec.configure(trackFormat, videoDecoder.surface, null, 0);
                                        break;
                                    }
                                }
                            }
                            if (mediaCodec != null) {
                                // A looping decoder starts from the beginning; otherwise the
                                // clip's start time, taken from pathsA by the decoder's id, sets a
                                // seek point.
                                if (!videoDecoder.looping) {
                                    int startUs = ((ClipInfo) decodeTask.pathsA.get(videoDecoder.id)).startMs * 1000;
                                    if (startUs > 0) {
                                        // Seeks 500 ms early and keeps the exact start in limitUs;
                                        // e.g. startMs 2000 gives startUs 2000000 and a seek to
                                        // 1500000, while startMs 300 gives -200000, clamped to 0.
                                        int seekUs = startUs - 500000;
                                        if (seekUs < 0) {
                                            seekUs = 0;
                                        }
                                        videoDecoder.limitUs = startUs;
                                        // Mode 0 is MediaExtractor.SEEK_TO_PREVIOUS_SYNC, landing
                                        // on a sync frame at or before seekUs so decoding can
                                        // begin from a key frame.
                                        videoDecoder.extractor.seekTo(seekUs, 0);
                                    }
                                }
                                mediaCodec.start();
                                VideoDecoder videoDecoder2 = videoDecoder;
                                // enabled is checked again after start: if it is now false, the
                                // started codec is released instead of handed over, and the pump
                                // loop below still runs.
                                if (videoDecoder2.enabled) {
                                    videoDecoder2.codec = mediaCodec;
                                    // Once stored here the decoder holds the codec, which the
                                    // catch block checks so it releases only a codec not yet
                                    // handed over.
                                    videoDecoder2.inputBuffers = mediaCodec.getInputBuffers();
                                } else {
                                    mediaCodec.release();
                                    mediaCodec = null;
                                }
                                System.currentTimeMillis();
                                // Blocks this thread until the decoder reports finished, one
                                // pumpFrame call per pass.
                                while (!videoDecoder.isFinished()) {
                                    DecodeTask.pumpFrame(decodeTask, videoDecoder);
                                }
                                System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            // A codec already stored in videoDecoder.codec is left alone; only one
                            // never handed over is released here.
                            if (mediaCodec != null && videoDecoder.codec != mediaCodec) {
                                mediaCodec.release();
                            }
                            DebugLog.log();
                            e.toString();
                        }
                    } else {
                        // A decoder that is not enabled skips the extractor and codec setup and
                        // only runs the pump loop.
                        while (!videoDecoder.isFinished()) {
                            DecodeTask.pumpFrame(decodeTask, videoDecoder);
                        }
                    }
                    return;
                }
            case 15:
                {
                    // Starts recording on the dispatcher that owns the payload's shared state,
                    // with the target EGL context as the share context.
                    Dispatcher hardCodec = ((SharedState) payload).owner;
                    EGLContext context = (EGLContext) target;
                    Log.d("HardwareEncoder", "start recording.");
                    Object lock = hardCodec.lock;
                    // The whole setup runs under the dispatcher's lock, so other code holding that
                    // lock never sees a half-built surface or renderer.
                    synchronized (lock) {
                        // Without a video encoder nothing is set up and the recording flag is left
                        // unchanged.
                        if (hardCodec.muxer.videoEncoder != null) {
                            // A recordable EGL context shared with the target context is created,
                            // with a window surface on the video encoder's input surface; it is
                            // made current before setupRenderer so the renderer's GL calls go to
                            // that surface.
                            hardCodec.windowSurface = new WindowEglSurface(
                                    hardCodec.eglCore = new EglContextHolder(context, EglContextHolder.FLAG_RECORDABLE),
                                    ((VideoEncoder) hardCodec.muxer.videoEncoder).surface);
                            hardCodec.windowSurface.makeCurrent();
                            hardCodec.setupRenderer();
                            // Encoders start only after the renderer is ready; a null audio
                            // encoder is skipped.
                            MuxerWrapper muxerWrapper = hardCodec.muxer;
                            if (muxerWrapper != null) {
                                MediaEncoder mediaEncoder = muxerWrapper.videoEncoder;
                                if (mediaEncoder != null) {
                                    mediaEncoder.startRecording();
                                }
                                MediaEncoder mediaEncoder2 = muxerWrapper.audioEncoder;
                                if (mediaEncoder2 != null) {
                                    mediaEncoder2.startRecording();
                                }
                            }
                            // Set last, inside the lock, so recording becomes true only once
                            // surface, renderer and encoders are up.
                            hardCodec.recording = true;
                        }
                    }
                    return;
                }
            case 16:
                {
                    // Replaces the group list of the payload fragment's adapter with the course
                    // info lists and refreshes all rows.
                    CourseGroupAdapter catalogProductAdapter =
                            ((ProductListFragment) ((DeviceEventRouter) payload).target).adapter;
                    List<CourseOperationInfo.ListsBeanGroup> data = ((CourseOperationInfo) target).lists;
                    ArrayList dataList = catalogProductAdapter.groups;
                    dataList.clear();
                    dataList.addAll(data);
                    catalogProductAdapter.notifyDataSetChanged();
                    return;
                }
            case 17:
                {
                    // Starts a firmware transfer: the payload's target supplies the firmware bytes
                    // and the target client sends them.
                    CallbackAdapter starter = (CallbackAdapter) payload;
                    OtaController request = (OtaController) starter.target;
                    // The upgrade dialog is told first, through message 65281 carrying "start
                    // ota", before any transfer state changes.
                    BleUpgradeManager.getInstance().upgradeDialog.obtainMessage(65281, "start ota").sendToTarget();
                    Log.i("upgradeTextLog", "\u84dd\u7259\u662f\u5347\u7ea7 \u3002\u3002\u3002");
                    FirmwareUpgrader client = (FirmwareUpgrader) target;
                    byte[] firmware = (byte[]) request.firmwareData;
                    // Any running transfer is stopped before its state is reset, so old progress
                    // does not mix with the new image.
                    client.cancelTransfer();
                    PatternAdapter packetState = client.transferState;
                    packetState.progress = 0;
                    packetState.blockCount = 0;
                    // blockIndex starts at -1, one before the first block index 0, while progress
                    // and blockCount start at 0.
                    packetState.blockIndex = -1;
                    packetState.data = firmware;
                    int length = firmware.length;
                    // firmware is sent in 16-byte packets
                    if (length % 16 == 0) {
                        packetState.blockCount = length / 16;
                    } else {
                        // Rounds up: 33 bytes give 33 / 16 = 2 in integer division, plus 1 makes 3
                        // blocks, the last holding 1 byte; 32 bytes take the branch above and give
                        // exactly 2.
                        packetState.blockCount = (int) Math.floor(length / 16 + 1);
                    }
                    // The start command is built from FirmwareUpgrader.writeUuid and notifyUuid
                    // and written without response, with the client's timeout handler.
                    GattOperation command = new GattOperation();
                    command.serviceUuid = FirmwareUpgrader.writeUuid;
                    command.characteristicUuid = FirmwareUpgrader.notifyUuid;
                    command.accessType = Command.CommandType.WRITE_NO_RESPONSE;
                    command.tag = 7;
                    command.value = new byte[]{1, -1};
                    // The start command, value bytes 1 and -1, is handed to the client together
                    // with its timeoutHandler.
                    client.sendCommand(client.timeoutHandler, command);
                    DebugLog.log();
                    String name = request.firmwarePath;
                    return;
                }
            case 18:
                {
                    CallbackRegistry registry = (CallbackRegistry) payload;
                    if (registry.callbacks != null) {
                        for (Iterator iterator = new HashSet<>(registry.callbacks).iterator(); iterator.hasNext();) {
                            StateListener stateListener = (StateListener) iterator.next();
                            stateListener.getClass();
                        }
                    }
                    return;
                }
            case 19:
                {
                    // Notifies each state listener once through a HashSet copy: duplicates
                    // collapse, order is not kept, and listeners added or removed during the loop
                    // do not affect it; a null set means no one is told.
                    CallbackRegistry registry = (CallbackRegistry) payload;
                    if (registry.callbacks != null) {
                        for (Iterator iterator = new HashSet<>(registry.callbacks).iterator(); iterator.hasNext();) {
                            StateListener stateListener = (StateListener) iterator.next();
                            stateListener.onStateChanged();
                        }
                    }
                    return;
                }
            case 20:
                if (ErrorSink.callback != null) {
                    ErrorSink.callback.getClass();
                }
                return;
            case 21:
                // Copy of the JieLi OTA SDK's private device-manager scan callback; nothing in the app
                // builds this kind.
                throw new UnsupportedOperationException("The JieLi OTA SDK's device manager runs this itself");
            case 22:
                // Copy of the JieLi OTA SDK's RcspAuth success path (device manager side); nothing in
                // the app builds this kind.
                throw new UnsupportedOperationException("The JieLi OTA SDK's RcspAuth runs this itself");
            case 23:
                // Copy of the JieLi OTA SDK's private read-file callback (success); nothing in the
                // app builds this kind.
                throw new UnsupportedOperationException("The JieLi OTA SDK's device manager runs this itself");
            case 24:
                // Copy of the JieLi OTA SDK's private read-file callback (error); nothing in the
                // app builds this kind.
                throw new UnsupportedOperationException("The JieLi OTA SDK's device manager runs this itself");
            case 25:
                // Copy of OkGo's first-cache request policy (onStart, cache hit, then the network
                // call); the app's requests go through app.request.HttpRequest, which has no cache policy,
                // and nothing in the app builds this kind.
                throw new UnsupportedOperationException("OkGo's FirstCacheRequestPolicy runs this itself");
            case 26:
                // Copy of OkGo's cache-then-network policy (cache hit ends the call, else the
                // network call); nothing in the app builds this kind.
                throw new UnsupportedOperationException("OkGo's IfNoneCacheRequestPolicy runs this itself");
            case 27:
                // Copy of OkGo's ProgressRequestBody hop to the main thread (its upload progress to
                // the request's callback). OkGo is served by no registry and the app's requests go
                // through app.request.HttpRequest; the only builder, CallbackAdapter.dispatch, is an
                // OkGo copy itself that nothing calls.
                throw new UnsupportedOperationException("OkGo's ProgressRequestBody runs this itself");
            // Any kind not matched above, including negative values, ends here. It copied Bugly's
            // private upload of a list of crash records; nothing in the app builds such a kind.
            default:
                throw new UnsupportedOperationException("Bugly's crash-report uploader runs this itself");
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 3:
                // Kind 3 prints the simple class name with the payload in braces, e.g.
                // SwitchTask{cb} for a payload whose toString is cb; other kinds use Object's
                // default.
                return MoreObjects.toStringHelper(this).addValue(payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Sets the same fields as the first constructor, with the arguments in the order target,
     * payload, kind; swapping the two Objects in either call changes what run casts.
     */
    public SwitchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
