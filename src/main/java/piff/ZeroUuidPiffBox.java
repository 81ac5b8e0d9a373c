package piff;

import java.nio.ByteBuffer;
import java.util.UUID;

/*
    Registers this class in the box type map under the all-zero UUID.
*/
public final class ZeroUuidPiffBox extends com.googlecode.mp4parser.boxes.piff.l_2 {
    static {
        // This runs once, at class load. Lookups by this UUID find the class only after it is
        // loaded.
        UUID fromString = UUID.fromString("00000000-0000-0000-0000-000000000000");
        com.googlecode.mp4parser.boxes.piff.l_2.l.put(fromString, ZeroUuidPiffBox.class);
    }

    public ByteBuffer data;
}
