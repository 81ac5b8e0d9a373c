package lib.app.camera.module.helper;

import android.os.CountDownTimer;
import android.os.Message;

/**
 * Counts the delay down for a DelayTimerHelper: each tick posts message 200 with the seconds
 * left (the handler shows them), the end posts message 800 and marks the helper idle.
 */
public final class DelayTimer extends CountDownTimer {

    public final DelayTimerHelper helper;

    public DelayTimer(DelayTimerHelper helper, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 2990 ms is posted as 2: the rounded seconds minus one.
        Message message = helper.handler.obtainMessage();
        message.what = 200;
        message.obj = (int) Math.round(millisUntilFinished * 0.001) - 1;
        helper.handler.sendMessage(message);
    }

    @Override
    public void onFinish() {
        helper.handler.sendEmptyMessage(800);
        helper.started = false;
        helper.timer = null;
    }
}
