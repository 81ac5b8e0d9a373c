/*
 * Mutable flag holder; the no-argument constructor leaves isNeedHit false.
 */
package com.calvetec.hohempro.baselib.bean;

public class NeedConnectHit {

    public boolean isNeedHit = false;

    public NeedConnectHit() {
    }

    public NeedConnectHit(boolean isNeedHit) {
        this.isNeedHit = isNeedHit;
    }
}
