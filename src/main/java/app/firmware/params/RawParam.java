/*
 * Holds a byte array and returns that same array, possibly null, as its payload.
 */
package app.firmware.params;

import app.protocol.BaseParam;

public final class RawParam extends BaseParam {

    public final byte[] data;

    public RawParam(byte[] data) {
        super(0);
        this.data = data;
    }

    @Override
    public final byte[] toBytes() {
        return data;
    }
}
