// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * Builder of f2_2. message is the message being built; after build() has handed it out,
 * copyOnWrite() must be called before the next change so the handed-out message stays as it was.
 */
public final class StoredEventParamsBuilder {

    public f2_2 message = new f2_2();

    private boolean built;

    /** Makes message a private copy again if it was handed out by build(). */
    public void copyOnWrite() {
        if (built) {
            message = message.copy();
            built = false;
        }
    }

    public StoredEventParamsBuilder addParam(i2_2 param) {
        copyOnWrite();
        message.params.add(param.param);
        return this;
    }

    public f2_2 build() {
        built = true;
        return message;
    }
}
