package com.calvetec.hohempro.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvetec.hohempro.R;

/**
 * Dialog of the enterprise chat service row: its button hands over to clickListener (which opens
 * the chat app) and closes the dialog; the cancel text only closes it.
 */
public final class ServiceChatDialog extends Dialog {
    public View.OnClickListener clickListener;

    public ServiceChatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_chat);
        findViewById(R.id.btn_service_chat_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_service_chat_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
