/*
 * Builds outgoing header bytes and keeps the data of the latest received packet, choosing a layout
 * from the mode given at construction and the state's offset. onReceive stores the state's data in
 * payload, which buildHeader later copies or returns, so a receive has to come first wherever
 * payload is used.
 */
package app.packet;

import com.solvifen.swiss.sdk.a.c.b$k;
import io.buffer.PacketState;
import protocol.PacketHandler;
import protocol.PacketHeaderProvider;

public final class SessionHeader extends PacketHandler {
    public final int mode;
    public byte[] payload = null;

    public SessionHeader(int mode) {
        this.mode = mode;
    }

    @Override
    public final byte[] buildHeader(PacketState state) {
        byte[] headers;
        switch (mode) {
            default:
                headers = new byte[20];
                // Only at this one offset are the 20-byte template and then payload, from byte 4
                // on, copied in; other offsets get 20 zero bytes.
                if (b$k.SN_AUTH_RESPONSE.a() == state.getOffset()) {
                    System.arraycopy(PacketHeaderProvider.template, 0, headers, 0, 20);
                    System.arraycopy(payload, 0, headers, 4, payload.length);
                }
                return headers;
            case 0:
                if (0 == state.getOffset() || 2 == state.getOffset()) {
                    return buildHeaderBytes(state);
                } else if (1 == state.getOffset()) {
                    return payload;
                }
                // Offsets other than 0, 1 and 2 yield null.
                return null;
        }

    }

    @Override
    public final byte[] onReceive(PacketState state) {
        switch (mode) {
            default:
                payload = state.getData();
                return super.onReceive(state);
            case 0:
                payload = state.getData();
                return super.onReceive(state);
        }
    }

    // Prefix followed by the value as a big-endian 32-bit integer.
    public static byte[] buildHeaderBytes(PacketState state) {
        // Bytes 4 to 7 overwrite the tail of the copied prefix: a limit of 300 gives 00 00 01 2C
        // there.
        byte[] msg = new byte[8];
        System.arraycopy(PacketHeaderProvider.prefix, 0, msg, 0, 6);

        msg[3] = 0;

        int tot = state.getLimit();
        msg[4] = (byte) ((tot >> 0x18) & 0xFF);
        msg[5] = (byte) ((tot >> 0x10) & 0xFF);
        msg[6] = (byte) ((tot >> 0x08) & 0xFF);
        msg[7] = (byte) ((tot >> 0x00) & 0xFF);

        return msg;
    }

}
