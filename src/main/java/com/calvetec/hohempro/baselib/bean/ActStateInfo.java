/*
 * Mutable holder of a single finish flag, set through the constructor.
 */
package com.calvetec.hohempro.baselib.bean;

public class ActStateInfo {

    public boolean isFinish = false;

    public ActStateInfo(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
