/*
 * Shows a centred long toast whose content view is turned to match the screen orientation.
 * showWithOrientation maps the current OrientationType to a rotation number. showWithRotation
 * resolves the string resource. showMessage sets the text, shows the shared Toast and then applies
 * the rotation. The singleton's rotation field caches the last rotation applied, so the view is
 * only rotated again when that number changes.
 */
package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.R;
import device.control.OrientationManager;

/**
 * One view and one Toast are shared by all messages. The view is inflated from the application
 * context of the first caller, and later contexts are not used for it.
 */
public final class ToastHelper {

    public static volatile ToastHelper instance;

    public View contentView;
    public TextView messageView;

    public static volatile Toast toast;

    /**
     * Starts at -1, a value no caller passes, so the first applyRotation call always sets the view
     * rotation.
     */
    public int rotation;

    /**
     * rotation is set to -1 before the helper is published to instance, so any thread that sees
     * the instance also sees the sentinel.
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    ToastHelper helper = new ToastHelper();
                    helper.rotation = -1;
                    instance = helper;
                }
            }
        }
        return instance;
    }

    public void showWithOrientation(int messageId, Context context) {
        OrientationType orientationType = OrientationManager.getInstance().orientation;
        int rotation = 0;
        // LANDSCAPE gives 90, REVERSE_LANDSCAPE gives 360, and every other orientation gives 0;
        // applyRotation only tells 90 and 270 apart from the rest.
        switch (orientationType) {
            case LANDSCAPE:  //横屏
                rotation = 90;
                break;
            case REVERSE_LANDSCAPE://反向横屏
                rotation = 360;
                break;
            default:
                rotation = 0;
                break;
        }
        showWithRotation(context,messageId, rotation);
    }

    public void showWithRotation(Context context, int messageId, int rotation) {
        CharSequence text = context.getResources().getText(messageId);
        showMessage(rotation,context, text);
    }


    public void showMessage(int rotation, Context context, CharSequence message) {
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            contentView = inflater.inflate(R.layout.toast_pub_joy_information, null);
            messageView = contentView.findViewById(R.id.tv_pro_message);
        }
        // The Toast is created once and reused, so each call must set the view, duration and
        // gravity again before show.
        if (toast == null) {
            synchronized (ToastHelper.class) {
                toast = new Toast(context.getApplicationContext());
            }
        }
        final Toast finalToast = toast;

        messageView.setText(message);
        finalToast.setView(contentView);
        finalToast.setDuration(Toast.LENGTH_LONG);
        finalToast.setGravity(Gravity.CENTER, 0, 0);
        finalToast.show();
        // Runs after show, on the same view object, so the new rotation applies to the toast now
        // on screen.
        applyRotation(rotation);
    }

    public void applyRotation(int rotation) {
        // Skips the work when the rotation is unchanged, e.g. two LANDSCAPE messages in a row
        // rotate the view only once.
        if (rotation == this.rotation) {
            return;
        }
        this.rotation = rotation;

        // Example: 90 (landscape) or 270 leave the view upright at 0 degrees, while 0 and 360 both
        // turn it to -90 degrees.
        if( rotation ==270 || rotation == 90){
            contentView.setRotation(0);
        }else{
            contentView.setRotation(-90);
        }
    }
}
