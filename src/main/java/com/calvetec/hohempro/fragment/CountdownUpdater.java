/*
 * Refreshes the verification-code button of the account-deletion step-one fragment, reached
 * through the holder timer task, when a timer tick posts it. Mode 0 restores the button's label
 * and enables it again; any other mode turns the label black and shows the holder's remaining
 * seconds. Callers therefore pick the state when constructing each instance.
 */
package com.calvetec.hohempro.fragment;

import android.graphics.Color;

import com.velronor.moment.takesame.TakeSameTimerTask;
import com.calvetec.hohempro.R;

import java.util.Locale;

/**
 * 倒计时更新任务，用于定时更新验证码按钮的状态。
 */
public final class CountdownUpdater implements Runnable {

    // 0：恢复按钮；其他：显示剩余秒数
    // 定时器任务
    public final int mode;
    public final TakeSameTimerTask holder;

    /**
     * 构造函数
     *
     * @param holder 定时器任务
     * @param mode   0 恢复按钮，其他值显示倒计时
     */
    public CountdownUpdater(TakeSameTimerTask holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    /**
     * 更新验证码按钮的状态。
     * 作为定时器触发时执行的任务，更新按钮的文本内容。
     */
    @Override
    public void run() {
        switch (this.mode)
        {
            case 0:
                AccountDeleteStep1Fragment accountDeleteStep1Fragment = (AccountDeleteStep1Fragment) holder.getFragment();
                accountDeleteStep1Fragment.sendCodeButton.setText(R.string.get_verify_code);
                // Only this branch re-enables the button; the countdown branch leaves its enabled
                // state unchanged.
                accountDeleteStep1Fragment.sendCodeButton.setEnabled(true);
                break;
            default:
                AccountDeleteStep1Fragment step1Fragment = (AccountDeleteStep1Fragment) holder.getFragment();
                step1Fragment.sendCodeButton.setTextColor(Color.BLACK);
                // With 42 seconds left the label reads "(42s)"; Locale.US keeps Western digits
                // whatever the device locale is.
                step1Fragment.sendCodeButton.setText(String.format(Locale.US, "(%ds)", holder.getRemainingSeconds()));
                break;
        }

    }
}
