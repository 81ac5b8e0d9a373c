/*
 * Serializes a firmware-update block request as an offset address followed by a block length in
 * one byte array, and gives it a readable toString. The int-only constructor leaves both fields at
 * zero and passes its argument to the base class; BlockResponseParam builds on that constructor.
 */
package app.firmware.params;

import math.StringUtils;

import app.bytes.BytesUtils;

import app.protocol.BaseParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BlockParam extends BaseParam {
    public int nextUpdateBlockLen;
    public int nextUpdateBlockOffsetAddr;

        public BlockParam(int nextUpdateBlockOffsetAddr, int nextUpdateBlockLen) {
        super(0);
        this.nextUpdateBlockOffsetAddr = nextUpdateBlockOffsetAddr;
        this.nextUpdateBlockLen = nextUpdateBlockLen;
    }

    @Override
    public byte[] toBytes() {
        // The buffer is fixed at six bytes. If the two helpers return more than six bytes
        // together, put throws BufferOverflowException. If they return fewer, the tail stays zero.
        ByteBuffer allocate = ByteBuffer.allocate(6);
        allocate.order(ByteOrder.BIG_ENDIAN);
        allocate.put(BytesUtils.intToBytes(this.nextUpdateBlockOffsetAddr));
        allocate.put(BytesUtils.shortToBytes(this.nextUpdateBlockLen));
        return allocate.array();
    }

    @Override
    public String toString() {
        return StringUtils.appendField(new StringBuilder("FirmwareUpdateBlockParam{nextUpdateBlockOffsetAddr=")
                        .append(this.nextUpdateBlockOffsetAddr).append(", nextUpdateBlockLen="),
                this.nextUpdateBlockLen, '}');
    }

    public BlockParam(int i) {
        super(i);
    }
}
