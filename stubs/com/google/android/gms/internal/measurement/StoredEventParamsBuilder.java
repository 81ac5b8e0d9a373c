// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

/**
 * Builder of StoredEventParams. message is the message being built; after build() has handed it out,
 * copyOnWrite() must be called before the next change so the handed-out message stays as it was.
 */
public final class StoredEventParamsBuilder {

    public StoredEventParams message = new StoredEventParams();

    private boolean built;

    /** Makes message a private copy again if it was handed out by build(). */
    public void copyOnWrite() {
        if (built) {
            message = message.copy();
            built = false;
        }
    }

    public StoredEventParamsBuilder addParam(StoredEventParamBuilder param) {
        copyOnWrite();
        message.params.add(param.param);
        return this;
    }

    public StoredEventParams build() {
        built = true;
        return message;
    }
}
