/*
 * RelativeLayout that blocks touches until a stored boolean preference is true. The flag is read
 * on every dispatched event under the key from getFirstGuideIconKey. If the flag is false, or
 * reading it fails, the event is consumed and never reaches the children.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import debug.DebugLog;

import app.util.AppUtil;

public class BaseRelativeLayout extends RelativeLayout {
    public final Context context;
    //公共的key to save the first time the use the function.
    public String firstGuideIconKey;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Boolean firstUseDone = false;
        try {
            firstUseDone = AppUtil.getBooleanPref(context,getFirstGuideIconKey(),false);
        } catch (Exception e) {
            Log.e("BaseRelativeLayout", "Failed to read first-use flag", e);
        }
        DebugLog.getInstance().getClass();
        if(firstUseDone){
            return super.dispatchTouchEvent(ev);
        }else {
            // Returning true marks the event as handled, so neither this layout's children nor its
            // own touch handling receive it.
            return true;
        }
    }

    public String getFirstGuideIconKey() {
        // A null or empty key falls back to HOME_GUIDE_ICON_FLAG, so layouts with no key set share
        // that flag.
        if(firstGuideIconKey == null || firstGuideIconKey.length() == 0){
            return "HOME_GUIDE_ICON_FLAG";
        }else {
            return firstGuideIconKey;
        }
    }

    public void setFirstGuideIconKey(String firstGuideIconKey) {
        this.firstGuideIconKey = firstGuideIconKey;
    }

    public BaseRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
