package io.buffer;

import java.io.Serializable;

/**
 * Serializable holder for a byte buffer and three ints (offset, count and limit), read and written
 * only through plain accessors. Nothing here checks that the ints fit inside the buffer, so
 * callers must keep them consistent themselves.
 */
public final class PacketState implements Serializable {
    private byte[] data;
    private int offset = 0;
    private int count = 0;
    private int limit = 0;

    public final int getCount() {
        return count;
    }
    public final void setCount(int count) {
        this.count = count;
    }

    public final int getLimit() {
        return limit;
    }
    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final byte[] getData() {
        return data;
    }
    /**
     * Stores the array reference itself, so later writes to the caller's array show through
     * getData.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
    public final int getOffset() {
        return offset;
    }
}
