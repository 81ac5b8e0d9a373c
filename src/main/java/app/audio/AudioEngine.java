/*
 * Drives an audio device's recording and settings: each public setter turns a request into an
 * integer key and value and funnels it into sendCommand. sendCommand keeps the recording flag and
 * the handler's 30004 message in step with start (key 3) and stop (key 4). If the bridge has a
 * data source and router, it then sets up the bridge's stream controller, queue, worker threads
 * and noise suppression, reads a byte block for the key and forwards it to the router.
 * DeviceCompat's static model lists decide which keys a model may receive.
 */
package app.audio;

import android.os.HandlerThread;

import androidx.appcompat.app.RequestPresenter;

import app.device.DeviceEventRouter;

import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.solvifen.swiss.jni.QcelType;
import com.solvifen.swiss.jni.noisesuppression.NoiseSuppression;
import com.solvifen.swiss.provide.domain.DeviceInfo2;
import com.solvifen.swiss.provide.enums.ANSLevel;
import com.solvifen.swiss.provide.enums.AudioBitrate;
import com.solvifen.swiss.provide.enums.RecordMode;
import com.solvifen.swiss.provide.enums.State;

import app.di.NtpTimeBase;
import app.nav.GlideUtils;

import audio.AudioProcessor;

import app.timelapse.TimelapseActions;

import app.recording.AudioBridge;
import engine.AudioHandle;

import app.mode.ModeConstants;

import app.sync.SyncStatsStore;

import settings.CameraSettingsCallback;
import app.camera.CameraSettingsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 说明: 录音逻辑
 * 包括 AudioProcessor 消噪处理 以及 AudioBridge 录音数据控制，
 */
public final class AudioEngine implements DeviceRegistry, AudioHandle {

    public static boolean verbose = false;
    /**
     * Last mode value sent under key 101, replayed when 107 is requested; it stays 0 until one is
     * stored, and DEVOCAL_OPEN is never stored.
     */
    public int savedValue;
    public CameraSettingsCallback callback;

    public CallbackDispatcher player = null;

    public int state;
    /**
     * True between a key-3 and a key-4 command passed through sendCommand while a bridge exists.
     */
    public boolean recording;

    public boolean initialized = false;

    public boolean running = false;

    public Thread workerThread;

    public AudioBridge bridge;

    public HandlerThread handlerThread;
    /**
     * Receives message 30004 on each start, and stop removes any pending copy, so it must be
     * non-null before key 3 or 4 is sent while a bridge is set.
     */
    public android.support.v4.media.MainThreadHandler handler;

    public DeviceInfo2 deviceInfo;
    public GlideUtils settings;
    public MessageHandler processor;
    public ServiceCallbackAdapter activity;


    /**
     * Drops the command, logging only, when DeviceCompat lists the key and the current model is
     * not among its models; keys absent from the table, or an empty table, pass for every model.
     * Keys 100 and 101 rewrite the value before it is sent.
     */
    public final void setParameter(int key, int value) {
        DeviceCompat deviceCompat = DeviceCompat.INSTANCE;
        HashMap modelsByType = DeviceCompat.modelsByType;
        boolean supported = true;
        if (modelsByType != null && !modelsByType.isEmpty()) {
            Integer integer = key;
            if (modelsByType.containsKey(integer)) {
                List models = (List) modelsByType.get(integer);
                if (!models.contains(deviceCompat.model)) {
                    supported = false;
                }
            }
        }

        if (!supported) {
            LegacyApi.logDebug("the device does not support !");
        } else {
            // Shifts into the high nibble and keeps one byte: 5 becomes 80, and 20 becomes 320 &
            // 255 = 64.
            if (100 == key) {
                value = value << 4 & 255;
            } else if (101 == key) {
                // Mode 107 replays the saved mode when one is stored: after sending 3, a later 107
                // sends 3; with savedValue still 0, 107 goes out unchanged. Any other mode except
                // DEVOCAL_OPEN is remembered.
                if (107 == value) {
                    int savedValue = this.savedValue;
                    value = 0 < savedValue ? savedValue : value;
                } else if (value != RecordMode.DEVOCAL_OPEN.getValue()) {
                    this.savedValue = value;
                }
            }

            sendCommand(key, value);
        }
    }

    /**
     * Sends key 4, the stop branch of sendCommand. The value is the bitrate only when the bridge's
     * router is active, deviceInfo is set and compareVersions against 0.4.9 is non-negative; in
     * every other case it is 0.
     */
    public final void setBitrate(AudioBitrate audioBitrate) {


        int bitrate = 0;
        if (bridge != null && bridge.router != null && bridge.router.isActive() && deviceInfo != null) {

            String version = deviceInfo.getFirmwareVersion();
            int result = TimelapseActions.compareVersions(version, "0.4.9");
            if (result >= 0) {
                bitrate = audioBitrate.getValue();
            }
        }
        sendCommand(4, bitrate);
    }

    /**
     * Stores the listener on the bridge first, then sends key 3, the start branch of sendCommand.
     * The bitrate falls back to 0 under the same router and firmware checks as setBitrate, and a 0
     * makes sendCommand configure the stream as OFF while still starting the worker threads.
     */
    public final void setBitrateAndCallback(AudioBitrate audioBitrate, CameraSettingsListener listener) {
        if (bridge != null) {
            bridge.listener = listener;
        }

        int bitrate = 0;
        if (bridge != null && bridge.router != null && bridge.router.isActive() && deviceInfo != null) {
            String version = deviceInfo.getFirmwareVersion();
            int result = TimelapseActions.compareVersions(version, "0.4.9");
            if (result >= 0) {
                bitrate = audioBitrate.getValue();
            }
        }
        sendCommand(3, bitrate);

    }

    /**
     * Writes the level to the bridge's controller, with -1 as the second argument, and to the
     * bridge's AudioProcessor. A processor is fetched and initialised only when the bridge has
     * none, and nothing happens without a bridge.
     */
    public final void setEffectLevel(int value) {
        AudioBridge bridge = this.bridge;
        if (bridge != null) {
            RequestPresenter controller = bridge.controller;
            if (controller != null) {
                controller.put(value, -1);
            }
            if (bridge.audioProcessor == null) {
                (bridge.audioProcessor = AudioProcessor.getInstance()).init();
            }
            bridge.audioProcessor.effectLevel = value;
        }
    }

    /**
     * A null value skips all bridge-side work, leaving only the key 3 and 4 flag and handler
     * updates.
     */
    public final void sendCommand(int key, Integer value) {

        if (this.bridge != null) {

            if (3 == key) {
                recording = true;
                this.handler.sendEmptyMessage(30004);
            } else if (4 == key) {
                recording = false;
                this.handler.removeMessages(30004);
                // Stopping also resets NtpTimeBase.offset to 0.
                NtpTimeBase.offset = 0;
            }

            AudioBridge recordControl = this.bridge;
            if (value != null && recordControl.dataSource != null && recordControl.router != null) {

                // Device data here comes from the bridge, not from the engine's own deviceInfo
                // field used by the bitrate setters.
                DeviceInfo2 deviceInfo2 = recordControl.deviceInfo;

                //录音需要考虑设备
                if (3 == key) {

                    // A zero value turns the stream off; any other value becomes both the second
                    // and third configureStream arguments.
                    if (value == 0) {
                        recordControl.controller.configureStream(ModeConstants.OFF, value, 0);
                    } else {

                        String version = deviceInfo2 != null ? deviceInfo2.getFirmwareVersion() : null;
                        // Firmware 0.4.26 or newer uses SMARTQCELT, older or unknown firmware uses QCELT.
                        int result = version != null ? TimelapseActions.compareVersions(version, "0.4.26") : -1;

                        if (result >= 0) {
                            recordControl.controller.configureStream(QcelType.SMARTQCELT, value, value);
                        } else {
                            recordControl.controller.configureStream(QcelType.QCELT, value, value);

                        }

                    }

                    // running is set before the threads start. Each key-3 command starts a new
                    // encode and decode thread pair, while the queue is created only once and then
                    // reused.
                    recordControl.running = true;
                    if (recordControl.queue == null)
                        recordControl.queue = new LinkedBlockingQueue();
                    new Thread(recordControl.encodeTask).start();
                    new Thread(recordControl.decodeTask).start();

                    //结束录音
                } else if (4 == key) {
                    // Clears running and resets the stream; the queue is emptied but kept for the
                    // next start.
                    recordControl.running = false;
                    recordControl.controller.resetStream();
                    if (recordControl.queue != null) {
                        recordControl.queue.clear();
                    }

                } else if (15 == key) {

                    // When key 15 carries State.CLOSE and a processor exists, SDK noise
                    // suppression is set OFF; for the one device name checked here the suppressor
                    // first gets setIgnoreChannel.
                    if (value == State.CLOSE.getValue() && recordControl.audioProcessor != null) {
                        if (deviceInfo2 != null) {
                            if (deviceInfo2.getDeviceName().equals("SmartMike+")) {
                                NoiseSuppression noiseSuppressor = recordControl.audioProcessor.audioNS;
                                if (noiseSuppressor != null) {
                                    noiseSuppressor.setIgnoreChannel();
                                }
                            }
                        }

                        recordControl.audioProcessor.setAnsLevel(ANSLevel.OFF);
                    }

                    /* 发送降噪等级 */
                } else if (34 == key) {

                    /** SmartMike+版本小于0.4.31时，采用SDK层面的消噪处理 **/
                    if (deviceInfo2 != null && deviceInfo2.getDeviceName().equals("SmartMike+")
                            && TimelapseActions.compareVersions(deviceInfo2.getFirmwareVersion(), "0.4.31") < 0) {
                        if (recordControl.audioProcessor != null) {

                            if (deviceInfo2.getDeviceName().equals("SmartMike+")) {
                                NoiseSuppression noiseSuppressor = recordControl.audioProcessor.audioNS;
                                if (noiseSuppressor != null) {
                                    noiseSuppressor.setIgnoreChannel();
                                }
                            }


                            recordControl.audioProcessor.setAnsLevel(ANSLevel.valueOf(value));
                        }
                    } else {
                        // Outside that older-firmware case, the SDK level is applied only when the
                        // current model is missing from DeviceCompat.extraModels or that list is
                        // empty; listed models keep their SDK level unchanged.
                        DeviceCompat deviceCompat = DeviceCompat.INSTANCE;
                        ArrayList extraModels = DeviceCompat.extraModels;
                        if (extraModels == null || extraModels.isEmpty() || !extraModels.contains(deviceCompat.model)) {
                            if (recordControl.audioProcessor != null) {
                                recordControl.audioProcessor.setAnsLevel(ANSLevel.valueOf(value));
                            }
                        }
                    }

                }


                // Every key reaches this read, including 3, 4, 15 and 34 after their extra work; a
                // null block is not forwarded.
                byte[] bytes = recordControl.dataSource.readBlock(key, value);
                if (bytes != null) {

                    DeviceEventRouter router = recordControl.router;
                    if (router != null) {
                        // The flag is false for key 1 and for keys 22 through 25, and true
                        // otherwise: key 23 gives false, key 26 gives true.
                        boolean flag = (key < 22 || key > 25) && key != 1;
                        router.onData(bytes, flag);
                    }

                } else {
                    HashMap stats = SyncStatsStore.stats;
                }


            }
        }
    }

}
