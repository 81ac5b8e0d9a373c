package piff;

import java.nio.ByteBuffer;
import java.util.UUID;

/*
    Registers this class in the box type map under the all-zero UUID.
*/
public final class ZeroUuidPiffBox extends com.googlecode.mp4parser.boxes.piff.ProtectionSpecificHeader {
    public static final UUID SYSTEM_ID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    static {
        // This runs once, at class load. Lookups by this UUID find the class only after it is
        // loaded.
        UUID fromString = SYSTEM_ID;
        com.googlecode.mp4parser.boxes.piff.ProtectionSpecificHeader.uuidRegistry.put(fromString, ZeroUuidPiffBox.class);
    }

    public ByteBuffer data;

    @Override
    public UUID getSystemId() {
        return SYSTEM_ID;
    }

    /** Keeps the header's bytes as they are; this system has no fields of its own. */
    @Override
    public void parse(ByteBuffer byteBuffer) {
        this.data = byteBuffer;
    }

    @Override
    public ByteBuffer getData() {
        return data;
    }
}
