/*
 * Shows custom long toasts through a lazily created shared ToastHelper. Both show methods first
 * make sure the single cached layout view exists, then set its message text and attach that same
 * view to a new Toast built on the application context.
 */
package app.nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.hohempro.baselib.base.BaseLibActivity;

public final class ToastHelper {
    public static volatile ToastHelper instance;

    public View toastView;
    public TextView messageView;

    /**
     * Double-checked locking on the class; the volatile field lets the unlocked check see a
     * finished object.
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    ToastHelper toastHelper = new ToastHelper();
                    toastHelper.toastView = null;
                    instance = toastHelper;
                }
            }
        }
        return instance;
    }

    /**
     * Inflated once with the application context of the first context passed in and reused for
     * every later toast. Only the
     * message text changes.
     */
    public final void ensureToastView(Context context) {
        if (toastView == null) {
            // Inflating with the application context keeps the cached view from holding on to the
            // first caller's activity.
            toastView = LayoutInflater.from(context.getApplicationContext()).inflate(2131558943, null);
            messageView = toastView.findViewById(2131364006);
            ImageView image=toastView.findViewById(2131362915);
        }
    }


    public final void showToast(Context context, String str) {
        ensureToastView(context);
        Toast toast=new Toast(context.getApplicationContext());
        messageView.setText(str);
        toast.setView(toastView);
        // 1 is Toast.LENGTH_LONG.
        toast.setDuration(1);
        toast.show();
    }


    /**
     * Same as showToast, but the text comes from a resource id resolved through the activity's
     * resources, so the id must name a text resource.
     */
    public final void showToastRes(int i,BaseLibActivity context) {
        ensureToastView(context);
        Toast toast=new Toast(context.getApplicationContext());
        messageView.setText(context.getResources().getText(i));
        toast.setView(toastView);
        toast.setDuration(1);
        toast.show();
    }
}
