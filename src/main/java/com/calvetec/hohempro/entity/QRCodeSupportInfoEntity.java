package com.calvetec.hohempro.entity;

import android.content.Context;

import com.calvetec.hohempro.R;

/**
 * The last row of the domestic support list: the QR code of the official account with its caption.
 */
public class QRCodeSupportInfoEntity extends SupportInfoEntity {
    private final int resIcon;
    private final String content;

    public QRCodeSupportInfoEntity(Context context) {
        super(TYPE_QRCODE);
        this.resIcon = R.mipmap.img_support_qr_code;
        this.content = context.getString(R.string.str_support_wx_offical_account);
    }

    public int getResIcon() {
        return resIcon;
    }

    public String getContent() {
        return content;
    }
}
