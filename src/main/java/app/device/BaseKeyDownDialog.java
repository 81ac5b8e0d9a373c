/*
 * Base dialog that routes key-down events to an Activity instead of handling them itself. It tries
 * the Activity given as context first, then the owner Activity, and falls back to the default
 * Dialog handling only when neither exists. Because onKeyDown is final, subclasses cannot change
 * this routing.
 */
package app.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

public abstract class BaseKeyDownDialog extends Dialog {

    // 控制是否打印调试日志
    public final boolean debugKeyEvent;

    /**
     * Holds the constructor argument rather than getContext(), because a themed Dialog may wrap
     * its context in an object that is not an Activity.
     */
    public final Context mContext;

    public BaseKeyDownDialog(Context context, int themeResId) {
        super(context, themeResId);
        debugKeyEvent = true;
        mContext = context;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 1. 优先尝试转发给 Context (通常是 Activity)
        if (mContext instanceof Activity) {
            if(debugKeyEvent) Log.d("KeyDownSharedDialog", "onKeyDown: mContext " + mContext);
            // Whatever the Activity returns becomes the result, and the Dialog's own onKeyDown is
            // not called in this case.
            return ((Activity) mContext).onKeyDown(keyCode, event);
        }

        // 2. 如果 Context 不是 Activity，尝试转发给 OwnerActivity
        Activity ownerActivity = getOwnerActivity();
        if(debugKeyEvent) Log.d("KeyDownSharedDialog", "onKeyDown: owner activity " + ownerActivity);
        if (ownerActivity != null) {
            return ownerActivity.onKeyDown(keyCode, event);
        }

        // 3. 无法转发，交还给 Dialog 自己处理
        return super.onKeyDown(keyCode, event);
    }

}
