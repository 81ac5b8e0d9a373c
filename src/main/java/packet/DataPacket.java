package packet;

import java.util.Arrays;

/**
 * Bytes handed to the OTA data thread: type 1 for data received from the device, with the raw
 * bytes in data.
 */
public final class DataPacket {
    public int type;
    public byte[] data;

    @Override
    public String toString() {
        return "DataPacket{type=" + type + ", data=" + Arrays.toString(data) + "}";
    }
}
