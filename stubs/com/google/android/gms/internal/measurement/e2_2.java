// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * Builder of f2_2. I is the message being built; after o() has handed it out, b() must be called
 * before the next change so the handed-out message stays as it was.
 */
public final class e2_2 {

    public f2_2 I = new f2_2();

    private boolean built;

    /** Makes I a private copy again if it was handed out by o(). */
    public void b() {
        if (built) {
            I = I.copy();
            built = false;
        }
    }

    public e2_2 e(i2_2 param) {
        b();
        I.params.add(param.param);
        return this;
    }

    public f2_2 o() {
        built = true;
        return I;
    }
}
