package com.github.barteksc.pdfviewer;

import android.os.Handler;

import app.gimbal.upgrade.UpgradeListener;

/**
 * State of one gimbal activation session: the log tag, the handler the BLE requests are posted on,
 * the screen that shows the result, and whether the device has accepted the challenge answer.
 */
public final class ActivationSession {
    /** Log tag of the session. */
    public final Object logTag = "ActivatiSteadyXActivity";
    /** The {@link Handler} the delayed requests run on. */
    public final Object handler;
    /** The {@link UpgradeListener} screen that shows the activation state. */
    public final Object listener;
    /** Set once the device confirms the challenge answer (command 115); until then no state is shown. */
    public boolean challengeAccepted;

    public ActivationSession(Handler handler, UpgradeListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
