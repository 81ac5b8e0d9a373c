/*
 * Builds a five-byte target-info request: the first four bytes of the mask's encoding, followed by
 * one flags byte.
 */
package app.firmware.params;

import math.StringUtils;

import app.bytes.BytesUtils;

import app.protocol.BaseParam;

public final class TargetInfoParam extends BaseParam {
    public byte flags;
    public final int mask;

    public TargetInfoParam(int i) {
        super(0);
        this.mask = i;
        // Flags start at zero. Because the field is public and mutable, toBytes sends whatever
        // value it holds at call time.
        this.flags = (byte) 0;
    }

    @Override
    public final byte[] toBytes() {
        byte[] bytes = new byte[5];
        System.arraycopy(BytesUtils.intToBytes(this.mask), 0, bytes, 0, 4);
        bytes[4] = this.flags;
        return bytes;
    }

    @Override
    public final String toString() {
        return StringUtils.appendField(new StringBuilder("GetTargetInfoParam{mask="), this.mask, '}');
    }
}
