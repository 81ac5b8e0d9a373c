/*
 * Builds a 6-byte header from the shared prefix, overwriting its last four bytes with numbers
 * taken from the packet state according to the mode. Mode 0 writes a 32-bit big-endian time value;
 * any other mode writes count and limit as two-byte pairs.
 */
package app.packet;

import android.os.SystemClock;

import app.di.NtpTimeBase;
import io.buffer.PacketState;
import protocol.PacketHandler;
import protocol.PacketHeaderProvider;

public final class TimestampHeader extends PacketHandler {
    public final int mode;

    public TimestampHeader(int mode) {
        this.mode = mode;
    }

    @Override
    public final byte[] buildHeader(PacketState state) {
        byte[] prefix = PacketHeaderProvider.prefix;

        switch (mode) {
            default: {
                byte[] headers = new byte[6];
                System.arraycopy(prefix, 0, headers, 0, 6);
                // The high byte is the value divided by 255 and the low byte the value masked to 8
                // bits: a count of 600 gives 2 and 88.
                headers[2] = (byte) (state.getCount() / 255 & 0xFF);
                headers[3] = (byte) (state.getCount() & 0xFF);
                headers[4] = (byte) (state.getLimit() / 255 & 0xFF);
                headers[5] = (byte) (state.getLimit() & 0xFF);
                return headers;
            }
            case 0: {
                byte[] headers = new byte[6];
                System.arraycopy(prefix, 0, headers, 0, 6);

                // Without an explicit value, use the time elapsed since the base.
                long time = state.getLimit();
                if (0 == state.getLimit()) {
                    time = SystemClock.elapsedRealtime() - NtpTimeBase.elapsedBase;
                }

                // Only the low 32 bits survive, big-endian: 0x01020304 gives bytes 1, 2, 3, 4.
                headers[2] = (byte) (time >> 24 & 0xFF);
                headers[3] = (byte) (time >> 16 & 0xFF);
                headers[4] = (byte) (time >> 8 & 0xFF);
                headers[5] = (byte) (time & 0xFF);
                return headers;
            }
        }

    }

}
