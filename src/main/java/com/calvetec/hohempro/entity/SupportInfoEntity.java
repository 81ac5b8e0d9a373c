/*
 * Abstract base giving support entries a type code fixed at construction; TYPE_NORMAL is 0 and
 * TYPE_QRCODE is 1, and any int is accepted.
 */
package com.calvetec.hohempro.entity;

public abstract class SupportInfoEntity {
    public static final int TYPE_QRCODE = 1;
    public static final int TYPE_NORMAL = 0;
    private int type;

    public SupportInfoEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
