/*
 * Wraps an arbitrary command payload. toBytes sends it unchanged, or an empty array when it is
 * null, and toString shows it in hex or as "null".
 */
package app.firmware.params;

import com.google.android.gms.internal.measurement.SharedHelpers;

import app.bytes.BytesUtils;

import app.protocol.BaseParam;

public final class DataParam extends BaseParam {
    public final byte[] data;

    public DataParam(byte[] data) {
        super(0);
        this.data = data;
    }

    @Override
    public final byte[] toBytes() {
        byte[] data = this.data;
        // Returns the stored array itself, so later changes to that array alter what is sent.
        return data == null ? new byte[0] : data;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("CustomParam{data=");
        byte[] data = this.data;
        return SharedHelpers.appendClosing(stringBuilder, data == null ? "null" : BytesUtils.toHexString(data.length, data), '}');
    }
}
