package com.velronor.moudle.camera.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MicInfo;
import com.velronor.moudle.camera.bean.MicType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.solvifen.swiss.provide.enums.State;

import java.util.ArrayList;
import java.util.List;

import adapter.MicAdapter;
import adapter.MicViewBase;
import app.util.AppUtil;
import audio.MicDeviceController;
import device.control.MicController;
import listener.MicSettingsChooseListener;

/**
 * Wireless microphone panel of the camera settings bar: the switches for using the microphone and
 * the phone's own microphone, and the list of microphone rows (gain, monitor, mixer, noise
 * reduction, music) that the settings bar fills. The rows post their changes to handler: 100 gain,
 * 200 monitor, 300 mixer and 400 music progress (obj the value), 500 the auto-gain state (obj "1"
 * for off, "2" for on). Each is shown in its row and sent to the microphone when one is connected.
 */
public class MicView extends RelativeLayout implements MicViewBase {
    public static final int MSG_MIKE_ADD_PROGRESS = 100;
    public static final int MSG_CHECK_LISTENER_PROGRESS = 200;
    public static final int MSG_SOUND_MIX_PROGRESS = 300;
    public static final int MSG_MUSIC_PROGRESS = 400;
    public static final int MSG_MIKE_ADD_STATE = 500;

    public final Context context;
    public final ArrayList<MicInfo> micInfoList = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper(), this::onSettingMessage);
    public MicAdapter micAdapter;
    /** The row list page; the level page is shown instead while a level is picked. */
    public View activeView;
    public View idleView;
    public Switch useMicSwitch;
    public Switch phoneMicSwitch;
    /** Set while the use-mic switch is disabled because music is on. */
    public boolean disabledByMusic;
    // The adapter hands these over as it binds each row.
    public TextView mikeAddProgressText;
    public SeekBar mikeAddSeekBar;
    public TextView checkListenerProgressText;
    public TextView soundMixProgressText;
    public TextView musicProgressText;
    public SeekBar musicSeekBar;
    public MicSettingsChooseListener settingsChooseListener;
    public int rotation = -1;

    public MicView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_mic_settings, this);
        activeView = findViewById(R.id.rl_main);
        idleView = findViewById(R.id.rl_item_main);
        useMicSwitch = findViewById(R.id.sw_use_mic);
        phoneMicSwitch = findViewById(R.id.sw_phone_mic);
        RecyclerView micRecycler = findViewById(R.id.rv_mic);

        useMicSwitch.setChecked(AppUtil.getBooleanPref(context, "IS_USE_MIC", true));
        useMicSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
        phoneMicSwitch.setChecked(AppUtil.getBooleanPref(context, "IS_OPEN_PHONE_MIC", false));
        phoneMicSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

        // The rows stay empty until the settings bar first shows this panel and fills micInfoList.
        micAdapter = new MicAdapter();
        micAdapter.mics = micInfoList;
        micAdapter.levelItems = new ArrayList();
        micAdapter.micView = this;
        micRecycler.setLayoutManager(new LinearLayoutManager(context));
        micRecycler.setAdapter(micAdapter);

        activeView.setVisibility(VISIBLE);
        idleView.setVisibility(GONE);
        rotateView(0);
        AudioDisplayUtils.getInstance().enableOrientationListener(context, new com.google.common.base.MultiListener(this, 9));
    }

    /** Sets the switch state of every row of type: "2" when checked, "1" when not. */
    public static void setMicStateByType(List list, boolean checked, MicType type) {
        for (int i = 0; i < list.size(); i++) {
            MicInfo info = (MicInfo) list.get(i);
            if (info.getType() == type) {
                info.setState(checked ? "2" : "1");
            }
        }
    }

    /**
     * The music switch: saved as the music state, applied to the microphone, and reflected in the
     * rows. While music is on the microphone switch is locked off; it is unlocked with music.
     */
    public void setMusicEnabled(boolean enabled) {
        AppUtil.setStringPref(context, "MUSIC_PROGRESS_STATE", enabled ? "2" : "1");
        setMicStateByType(micInfoList, enabled, MicType.MUSIC);
        MicController.INSTANCE.musicMixEnabled = enabled;
        MicController.INSTANCE.applyState(enabled ? State.OPEN : State.CLOSE);
        if (enabled) {
            if (!disabledByMusic) {
                setMicEnabled(false);
                disabledByMusic = true;
            }
        } else if (disabledByMusic) {
            setMicEnabled(true);
            disabledByMusic = false;
        }
        micAdapter.notifyDataSetChanged();
    }

    public void setMicEnabled(boolean enabled) {
        useMicSwitch.setEnabled(enabled);
    }

    /** Turns the panel content to degrees; a repeated value changes nothing. */
    public void rotateView(int degrees) {
        if (rotation == degrees) {
            return;
        }
        rotation = degrees;
        activeView.setRotation(degrees);
        idleView.setRotation(degrees);
    }

    public void setMicSettingsChooseListener(MicSettingsChooseListener listener) {
        this.settingsChooseListener = listener;
    }

    /**
     * The phone's music volume changed to volume (a stream volume index): the music rows show it
     * as a percentage of the maximum, as when the rows were filled.
     */
    public void setSystemVolume(int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int percent = max <= 0 ? 0 : volume * 100 / max;
        for (int i = 0; i < micInfoList.size(); i++) {
            if (micInfoList.get(i).getType() == MicType.MUSIC) {
                micInfoList.get(i).setProgress(percent);
            }
        }
        if (musicSeekBar != null) {
            musicSeekBar.setProgress(percent);
        }
        if (musicProgressText != null) {
            musicProgressText.setText(String.valueOf(percent));
        }
    }

    private boolean onSettingMessage(Message msg) {
        switch (msg.what) {
            case MSG_MIKE_ADD_PROGRESS: {
                int value = (Integer) msg.obj;
                MicController.INSTANCE.micAddProgress = value;
                showProgress(mikeAddProgressText, value);
                sendDeviceParam(5, value);
                notifyChosen(MicType.MIKE_ADD, value);
                return true;
            }
            case MSG_CHECK_LISTENER_PROGRESS: {
                int value = (Integer) msg.obj;
                MicController.INSTANCE.checkListenerProgress = value;
                showProgress(checkListenerProgressText, value);
                // The monitor level goes to both monitor parameters.
                sendDeviceParam(8, value);
                sendDeviceParam(11, value);
                notifyChosen(MicType.CHECK_LISTENER, value);
                return true;
            }
            case MSG_SOUND_MIX_PROGRESS: {
                int value = (Integer) msg.obj;
                MicController.INSTANCE.soundMixProgress = value;
                showProgress(soundMixProgressText, value);
                sendDeviceParam(16, value);
                notifyChosen(MicType.SOUND_MIX, value);
                return true;
            }
            case MSG_MUSIC_PROGRESS: {
                int value = (Integer) msg.obj;
                MicController.INSTANCE.musicProgress = value;
                showProgress(musicProgressText, value);
                // The music row is the phone's music volume in percent.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, clamp(value) * max / 100, 0);
                notifyChosen(MicType.MUSIC, value);
                return true;
            }
            case MSG_MIKE_ADD_STATE: {
                // "1" is auto gain off: the gain slider is then set by hand.
                boolean autoGainOff = "1".equals(msg.obj);
                if (mikeAddSeekBar != null) {
                    MicAdapter.setSeekBarEnabled(mikeAddSeekBar, autoGainOff, context);
                }
                if (MicController.INSTANCE.isConnected()) {
                    MicDeviceController.INSTANCE.setAutoGainState(autoGainOff ? State.CLOSE : State.OPEN);
                }
                micAdapter.notifyDataSetChanged();
                return true;
            }
            default:
                return false;
        }
    }

    private static void showProgress(TextView text, int value) {
        if (text != null) {
            text.setText(String.valueOf(value));
        }
    }

    private void notifyChosen(MicType type, int value) {
        if (settingsChooseListener != null) {
            settingsChooseListener.onMicSettingChosen(type, value);
        }
    }

    /** Sends a microphone parameter, clamped to 0..100, while a microphone is connected. */
    private static void sendDeviceParam(int param, int value) {
        if (!MicController.INSTANCE.isConnected()) {
            return;
        }
        MicDeviceController.INSTANCE.sendParam(param, clamp(value));
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 100);
    }
}
