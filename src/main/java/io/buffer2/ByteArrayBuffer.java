package io.buffer2;

public abstract class ByteArrayBuffer {

    public byte[] data;

    public int length;

    public int position;

    public int readLimit;

    public boolean finished;

    /**
     * Makes room for extra bytes past position. The first call allocates at least 8192 bytes and resets
     * position and length. Later calls at least double the array and copy the old bytes.
     */
    public final void ensureCapacity(int extra) {
        int capacity = position + extra;
        if (data == null || data.length < capacity) {
            if (data == null) {
                data = new byte[Math.max(8192, extra)];
                position = 0;
                length = 0;
            } else {
                byte[] newData = new byte[Math.max(data.length * 2, capacity)];
                System.arraycopy(data, 0, newData, 0, data.length);
                data = newData;
            }
        }
    }
}
