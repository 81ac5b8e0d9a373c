/*
 * Checks the gimbal frame codec against frames the app already uses. A heartbeat built by
 * PacketCodec must equal the app's constant, and frames from DeviceIdUtils must pass
 * PacketBuffer's validity and type checks. Frames with a changed checksum, tail, length or header
 * must fail those checks.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ble.crypto.PacketCipher;
import codec.PacketCodec;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import org.junit.Test;

/** The gimbal's frame layout: AA 55, length, sequence, 0, command, payload, checksum, FF. */
public class GimbalFrameTest {

    @Test
    public void builtFramesMatchTheAppsFixedFrames() {
        // the heartbeat the app sends as a constant is the same frame the codec builds
        assertArrayEquals(PacketCipher.INSTANCE.pingCmd,
                PacketCodec.buildPacket((byte) 0, (byte) 102, new byte[]{2}));
        assertTrue(PacketBuffer.isValidFrame(PacketCipher.INSTANCE.pingCmd));
        byte[] stateQuery = DeviceIdUtils.buildCommand104(0x0102);
        assertTrue(PacketBuffer.isValidFrame(stateQuery));
        assertTrue(new PacketBuffer(stateQuery).matchesType((byte) 104));
        assertFalse(new PacketBuffer(stateQuery).matchesType((byte) 0x91));
    }

    @Test
    public void rejectsBrokenFrames() {
        byte[] frame = DeviceIdUtils.buildCommand104(7);
        byte[] badChecksum = frame.clone();
        // In this frame index 12 holds the checksum and index 13 the FF tail, so the bump and the
        // zeroed byte each break one of them.
        badChecksum[12]++;
        assertFalse(PacketBuffer.isValidFrame(badChecksum));
        byte[] noTail = frame.clone();
        noTail[13] = 0;
        assertFalse(PacketBuffer.isValidFrame(noTail));
        byte[] truncated = java.util.Arrays.copyOf(frame, 10);
        assertFalse(PacketBuffer.isValidFrame(truncated));
        // This has the eight bytes of a header frame, but its first two bytes are swapped.
        assertFalse(PacketBuffer.isValidFrame(new byte[]{0x55, (byte) 0xAA, 6, 0, 0, 1, 7, -1}));
    }
}
