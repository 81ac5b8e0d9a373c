/*
 * Pairs a delayTime value with an isShow flag, both set in the constructor; only isShow has a
 * getter, while toString prints both.
 */
package com.calvetec.bean;

import math.StringUtils;

public class ConnectHitInfo {
    boolean isShow;
    long delayTime;

    /**
     * The delay comes first in the argument list, in the reverse of the field order.
     */
    public ConnectHitInfo(long delayTime, boolean isShow) {
        this.isShow = isShow;
        this.delayTime = delayTime;
    }

    public final boolean isShow() {
        return this.isShow;
    }

    @Override
    public final String toString() {
        return StringUtils.appendValue(new StringBuilder("ConnectHitInfo{").append("isShow=").append(this.isShow).append(", delayTime="), this.delayTime, '}');
    }
}
