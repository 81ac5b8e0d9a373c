package android.support.v4.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.audio.AudioEngine;

/**
 * Main-thread handler of an owner. The two-argument form (kind 1) is the audio engine's handler
 * (AudioEngine.handler): 30004 arrives when a recording starts and starts an NTP sync round on the
 * engine's sync handler (30013); 30021 reports a finished sync and 30016 a sync that timed out.
 * Other kinds only get the base Handler behaviour.
 */
public final class MainThreadHandler extends Handler {
    public final Object target;
    public final Object owner;
    public final int kind;

    public MainThreadHandler(Object target, Object owner) {
        this(target, owner, 1);
    }

    public MainThreadHandler(Object target, Object owner, int kind) {
        super(Looper.getMainLooper());
        this.target = target;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind != 1) {
            super.handleMessage(msg);
            return;
        }
        AudioEngine engine = (AudioEngine) target;
        switch (msg.what) {
            case 30004:
                if (engine.processor != null) {
                    engine.processor.sendEmptyMessage(30013);
                }
                return;
            case 30021:
                Log.d("AudioEngine", "ntp sync done, rounds " + engine.state);
                return;
            case 30016:
                Log.w("AudioEngine", "ntp sync timed out at round " + engine.state);
                return;
            default:
                super.handleMessage(msg);
        }
    }
}
