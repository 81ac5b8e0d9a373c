/*
 * Base dialog for BLE screens. It subscribes to EventBus only while resumed, and connection status
 * and hint events are delivered on the main thread to handlers that subclasses override. It also
 * offers a window style helper that subclasses call once the dialog exists.
 */
package app.devicedialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.ConnectHitInfo;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * BLE基础对话框
 */
public class BleBaseDialog extends DialogFragment {
    
    /**
     * The empty handlers give the class the subscriber methods EventBus needs for register to
     * succeed, and serve as hooks for subclasses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BleConnectStatus status) {
        // 子类实现
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ConnectHitInfo info) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Exceptions from the framework dismissal are printed and swallowed, so a failing
        // dismissal does not reach the caller.
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so a paused dialog receives no events and registration
        // is never repeated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
    
    /**
     * 对话框贴底、全宽显示, 点击外部不关闭
     */
    public final void applyWindowStyle() {
        Dialog dialog = getDialog();
        // Returns quietly when no dialog or window exists yet, leaving the style unapplied.
        if (dialog == null) return;
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) return;
        
        window.setBackgroundDrawableResource(2131100621);
        // Zero decor padding lets the content reach the window edges. The edited attributes take
        // effect only once they are passed back to setAttributes.
        window.getDecorView().setPadding(0, 0, 0, 0);
        
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = 80;
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
    }
}
