package com.google.android.gms.internal.measurement;

/**
 * The scripts' "internal.platform" module, which u_2 registers for require; l is the one
 * instance.
 */
public final class b1_2 implements m_2 {
    public static final b1_2 l = new b1_2();

    private b1_2() {
    }

    @Override
    public String toString() {
        return "internal.platform";
    }
}
