/*
 * Holds the wireless microphone's connection state and audio settings in one shared instance and
 * pushes changes to the audio engine. Most actions run only while connectState is CONNECT. They
 * reach the engine through PlayerStateHolder.INSTANCE.dispatcher, whose first slot is cast to
 * AudioEngine and used only after a non-null and isReady check. Recording keeps a RecordTask in
 * the dispatcher's second slot, which stopMicRecording later reads and clears, so a start must
 * come before a stop. init must run before the preference-based checks, because it stores the
 * Context they read through and loads saved settings from the "velronor_joy" preferences.
 */
package device.control;

import android.content.Context;
import android.media.AudioManager;

import androidx.appcompat.app.RequestPresenter;

import ble.uuid.BleUuids;
import com.google.android.exoplayer2.CallbackDispatcher;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.bean.MicStateConnect;
import com.solvifen.swiss.provide.enums.ANSLevel;
import com.solvifen.swiss.provide.enums.AudioBitrate;
import com.solvifen.swiss.provide.enums.RecordMode;
import com.solvifen.swiss.provide.enums.SampleRate;
import com.solvifen.swiss.provide.enums.State;
import com.solvifen.swiss.sdk.SDKHelper;
import common.AppConfig;
import common.AppInfo;
import app.core.AppController;
import mic.MicStateListener;
import app.audio.AudioEngine;
import engine.AudioHandle;
import logging.LogConfig;
import app.util.AppUtil;
import playerstate.PlayerStateHolder;
import session.RecordSession;
import session.RecordTask;
import state.RecordState;
import app.utils.AppUtils;
import app.compat.FrameCallback;

import java.util.UUID;

import media.encoder.MicAudioEncoder;

public final class MicController {

    /** The one wireless-microphone controller of the app. */
    public static final MicController INSTANCE = new MicController();

    public static final int DEFAULT_STATE = 0;

    public FrameCallback helper;
    /**
     * Every connection check compares this field to CONNECT, so a null value counts as
     * disconnected.
     */
    public MicStateConnect connectState;
    /**
     * Set at the start of init, so any later init call returns at once.
     */
    public boolean initialized;
    /**
     * Kept by init; isPhoneMicEnabled and isMicUsable read preferences through it.
     */
    public Context context;

    public MicAudioEncoder listener;
    public MicStateListener sdkHandle;

    public SampleRate sampleRate;
    /**
     * Passed to RecordTask.start when recording begins and applied with setBitrate on stop; init
     * does not set it.
     */
    public AudioBitrate audioBitrate;
    /**
     * Loaded by init from NOISE_REDUCTION_INDEX, with a default of 0.
     */
    public int noiseReductionIndex;
    public int micVolume;
    /**
     * init loads musicProgress (default 50), soundMixProgress (50), micAddProgress (44) and
     * checkListenerProgress (66) from the same preferences file.
     */
    public int musicProgress;
    public int soundMixProgress;
    public int micAddProgress;
    public int checkListenerProgress;
    public AudioManager audioManager;
    /**
     * Loaded by init from USE_EXTERNAL_MIC_GAIN with a default of true; musicMixEnabled comes from
     * USE_MUSIC_MIX with a default of false.
     */
    public boolean externalMicGain;
    public boolean musicMixEnabled;
    public int micIndex;
    public int micLevel;

    public boolean isConnected() {
        return connectState == MicStateConnect.CONNECT;
    }

    /**
     * While connected, the answer is the IS_OPEN_PHONE_MIC preference (default false); whenever
     * disconnected, it is true.
     */
    public boolean isPhoneMicEnabled() {
        if (connectState == MicStateConnect.CONNECT) {
            return AppUtil.getBooleanPref(context, "IS_OPEN_PHONE_MIC", false);
        }
        return true;
    }

    /**
     * False whenever disconnected; while connected, the answer is the IS_USE_MIC preference
     * (default true).
     */
    public boolean isMicUsable() {
        if (connectState == MicStateConnect.CONNECT) {
            return AppUtil.getBooleanPref(context, "IS_USE_MIC", true);
        }
        return false;
    }

    /**
     * Converts the number with ANSLevel.valueOf and applies the level only while connected and the
     * dispatcher is ready. OFF sets parameter 15 to the closed state value; any other level sets
     * 15 to open and then writes the level value to parameter 34.
     */
    public void setAnsLevel(int i) {
        //设置降噪
        isConnected();
        if (isConnected()) {
            ANSLevel ansLevel = ANSLevel.valueOf(i);
            AppController controller = PlayerStateHolder.INSTANCE.dispatcher;
            // bothNotNull skips the engine calls when either the dispatcher or the converted level
            // is null.
            if (AppUtils.bothNotNull(controller, ansLevel) && controller.isReady()) {
                if (ansLevel == ANSLevel.OFF) {
                    ((AudioEngine) (AudioHandle) controller.first).setParameter(15, State.CLOSE.getValue());
                }
                else {
                    ((AudioEngine) (AudioHandle) controller.first).setParameter(15, State.OPEN.getValue());
                    ((AudioEngine) (AudioHandle) controller.first).setParameter(34, ansLevel.getValue());
                }
            }
        }

    }

    /**
     * Forwards the state to notifyCloseState only while connected; otherwise the state is dropped.
     */
    public void applyState(final State state) {
        if (this.isConnected()) {
            PlayerStateHolder.INSTANCE.notifyCloseState(state);
        }
    }

    /**
     * Runs only when connected and the IS_USE_MIC preference (default true) is set. It first sets
     * parameter 101 to NORMAL_OPEN, then builds a type-0 RecordTask on the engine with a
     * RequestPresenter callback and starts it with the current audioBitrate.
     */
    public void startMicRecording(final BaseLibActivity activity) {
        boolean isUseMic = AppUtil.getBooleanPref(activity, "IS_USE_MIC", true);
        if (isConnected() && isUseMic) {
            PlayerStateHolder holder = PlayerStateHolder.INSTANCE;
            RecordMode recordMode = RecordMode.NORMAL_OPEN;
            AppController modeController = holder.dispatcher;
            if (AppUtils.bothNotNull(modeController, recordMode) && modeController.isReady()) {
                ((AudioEngine) (AudioHandle) modeController.first).setParameter(101, recordMode.getValue());
            }
            final RequestPresenter recordCallback = new RequestPresenter(this, 5, isUseMic);
            final AudioBitrate bitrate = this.audioBitrate;
            final AppController recordController = holder.dispatcher;
            if (AppUtils.bothNotNull(recordController, recordCallback) && recordController.isReady()) {
                // The shared cancelled flag is cleared before the task is created and started.
                RecordState.INSTANCE.cancelled = false;
                final RecordTask task = new RecordTask((AudioHandle) recordController.first, recordCallback, 0);
                // The task goes into the dispatcher's second slot, where stopMicRecording finds it
                // and clears it.
                recordController.second = task;
                task.start(bitrate);
            }
        }
    }

    /**
     * Needs the same two conditions as start, but only checks that the dispatcher is non-null, not
     * that it is ready.
     */
    public void stopMicRecording(final Context context) {
        boolean isUseMic = AppUtil.getBooleanPref(context, "IS_USE_MIC", true);
        isConnected();
        if (isConnected() && isUseMic) {
            final PlayerStateHolder holder = PlayerStateHolder.INSTANCE;
            final AudioBitrate audioBitrate = this.audioBitrate;
            final AppController controller = holder.dispatcher;
            if (controller != null) {
                // The second slot must hold the RecordTask placed there by startMicRecording; an
                // object of any other type makes the cast fail.
                final RecordSession session = (RecordSession) controller.second;
                if (session != null) {
                    final RecordTask task = (RecordTask) session;
                    // Type 0 and every other type take the same step: audioBitrate is applied to
                    // the task's handle when that handle is non-null.
                    switch (task.type) {
                        case 0: {
                            final AudioHandle handle = task.handle;
                            if (handle != null) {
                                ((AudioEngine) handle).setBitrate(audioBitrate);
                            }
                            break;
                        }
                        default: {
                            final AudioHandle handle = task.handle;
                            if (handle != null) {
                                ((AudioEngine) handle).setBitrate(audioBitrate);
                            }
                            break;
                        }
                    }
                    // Clearing the slot means a repeated stop finds null and leaves the engine
                    // alone.
                    controller.second = null;
                }
            }
        }
    }

    /**
     * Runs once per instance; a second call returns before anything changes.
     */
    public void init(final Context context) {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.context = context;
        final AppInfo appInfo = AppConfig.info;
        // True only when the app's package name equals one of the two listed names; it is handed
        // to the SDK as packageMatch.
        final boolean packageNameMatch = "com.velronor.hohemjoy.beta".equals(appInfo.packageName) || "com.velronor.moudle.camera".equals(appInfo.packageName);
        SDKHelper.context = context.getApplicationContext();
        // The client id is the package name, an underscore and the current time in milliseconds,
        // so it differs from one launch to the next.
        SDKHelper.clientId = context.getPackageName() + "_" + System.currentTimeMillis();
        SDKHelper.appKey = "YOUR_SDK_APP_KEY";
        SDKHelper.appValue = "YOUR_SDK_APP_SECRET";
        SDKHelper.packageMatch = packageNameMatch;
        final UUID serviceUuid = BleUuids.SERVICE_UUID;
        // Turns off LogConfig debug output.
        LogConfig.debug = Boolean.FALSE;
        final PlayerStateHolder holder = PlayerStateHolder.INSTANCE;
        final ServiceCallbackAdapter serviceCallback = new ServiceCallbackAdapter(this, 4);
        final AppController serviceController = holder.dispatcher;
        // Each of the three callbacks is attached only if the dispatcher is ready at this moment;
        // because initialized is already true, a later init call returns early and does not attach
        // them.
        if (AppUtils.bothNotNull(serviceController, serviceCallback) && serviceController.isReady()) {
            ((AudioEngine) (AudioHandle) serviceController.first).activity = serviceCallback;
        }
        final CameraActionDispatcher actionCallback = new CameraActionDispatcher(this, 29);
        final AppController actionController = holder.dispatcher;
        if (AppUtils.bothNotNull(actionController, actionCallback) && actionController.isReady()) {
            ((AudioEngine) (AudioHandle) actionController.first).callback = actionCallback;
        }
        final CallbackDispatcher switchCallback = new CallbackDispatcher(this, 22);
        final AppController switchController = holder.dispatcher;
        if (AppUtils.bothNotNull(switchController, switchCallback) && switchController.isReady()) {
            ((AudioEngine) (AudioHandle) switchController.first).player = switchCallback;
        }
        AppUtil.getBooleanPref(context, "IS_USE_MIC", true);
        AppUtil.getBooleanPref(context, "IS_OPEN_PHONE_MIC", false);
        this.externalMicGain = AppUtil.getBooleanPref(context, "USE_EXTERNAL_MIC_GAIN", true);
        // Reads the private preferences file (mode 0) once for each value; each integer default
        // applies when its key has never been saved.
        this.micAddProgress = context.getSharedPreferences("velronor_joy", 0).getInt("MIKE_ADD_PROGRESS", 44);
        this.checkListenerProgress = context.getSharedPreferences("velronor_joy", 0).getInt("CHECK_LISTENER_PROGRESS", 66);
        this.noiseReductionIndex = context.getSharedPreferences("velronor_joy", 0).getInt("NOISE_REDUCTION_INDEX", 0);
        this.soundMixProgress = context.getSharedPreferences("velronor_joy", 0).getInt("SOUND_MIX_PROGRESS", 50);
        this.musicMixEnabled = AppUtil.getBooleanPref(context, "USE_MUSIC_MIX", false);
        this.musicProgress = context.getSharedPreferences("velronor_joy", 0).getInt("MUSIC_PROGRESS", 50);
    }

}
