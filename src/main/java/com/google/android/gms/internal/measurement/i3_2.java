package com.google.android.gms.internal.measurement;

/**
 * One holder with several roles, picked by kind: kind 21 is the interpreter of the
 * measurement scripts (com.google.firebase.messaging.u_2 builds its root scope with it); as a
 * sample-stream format holder (com.calvetec.hohempro.baselib.utils.NotchHelper.read) and as the
 * player-state holder of app.transport.EventStoreTask, I holds the current value.
 */
public final class i3_2 {

    public final int l;
    public Object I;

    public i3_2(int kind) {
        this.l = kind;
    }
}
