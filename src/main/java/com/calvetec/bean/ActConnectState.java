/*
 * Carries one success flag, which the constructor sets.
 */
package com.calvetec.bean;

public class ActConnectState {

    public boolean isSuccess = false;


    public ActConnectState(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
