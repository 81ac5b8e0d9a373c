/*
 * Shows a long toast with a custom inflated layout, through a lazily created singleton. The
 * double-checked lock on the volatile instance creates only one helper. The view is inflated the
 * first time a message is shown and is reused after that. Each call builds a new Toast on the
 * application context and hands it the same view.
 */
package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetec.hohempro.baselib.R;

public final class SimpleToastHelper {

    public static volatile SimpleToastHelper instance;

    public View view;
    public TextView messageView;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a helper.
     */
    public static SimpleToastHelper getInstance() {
        if (instance == null) {
            synchronized (SimpleToastHelper.class) {
                if (instance == null) {
                    instance = new SimpleToastHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Inflates only while view is null, so the layout comes from the first caller's context and
     * later contexts are ignored.
     */
    public void ensureView(Context context) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.toast_pub_information, null);
            messageView = view.findViewById(R.id.tv_message);
            ImageView icon = view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * A new Toast is made per call, but all of them share one view, so the text set here replaces
     * the text of any toast still on screen.
     */
    public void showText(Context context, String text) {
        ensureView(context);
        Toast finalToast = new Toast(context.getApplicationContext());
        messageView.setText(text);
        finalToast.setView(view);
        finalToast.setDuration(Toast.LENGTH_LONG);
        finalToast.show();
    }


    public void showResId(int messageId, Context context) {
        ensureView(context);
        Toast finalToast = new Toast(context.getApplicationContext());
        // getText keeps any styling in the string resource, which a plain String lookup would
        // drop.
        CharSequence text = context.getResources().getText(messageId);
        messageView.setText(text);
        finalToast.setView(view);
        finalToast.setDuration(Toast.LENGTH_LONG);
        finalToast.show();
    }
}
