/*
 * Pins the exact bytes of the handshake frames PacketCipher builds: the fixed header frame, the
 * layout and trailing check word of an encrypted payload, the MAC frame, and the command bytes
 * chosen by mode.
 */
package ble.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

/** The frames and check words that the gimbal upgrade handshake is built from. */
public class PacketCipherTest {

    @Test
    public void headerFrameIsTypeTwoWithItsChecksum() {
        // 6 + 0 + 0 + 2 = 8
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 6, 0, 0, 2, 8, (byte) 0xFF}, PacketCipher.buildHeaderFrame());
    }

    @Test
    public void encryptedPayloadIsKeySeedPayloadAndXorOfEveryBlock() {
        byte[] payload = {1, 2, 3, 4, 0x10, 0x20, 0x30, 0x40};
        // The result is two 4-byte words, then the payload unchanged, then one check word: 4 + 4 +
        // 8 + 4 gives the 20 bytes asserted below.
        byte[] packet = PacketCipher.INSTANCE.encryptPayload(payload);
        assertArrayEquals(new byte[]{0x12, (byte) 0xA3, 0x55, (byte) 0xF5}, Arrays.copyOfRange(packet, 0, 4));
        assertArrayEquals(new byte[]{0x64, (byte) 0x98, (byte) 0xF0, (byte) 0xAF}, Arrays.copyOfRange(packet, 4, 8));
        assertArrayEquals(payload, Arrays.copyOfRange(packet, 8, 16));
        // 12A355F5 ^ 6498F0AF = 763BA55A; ^ 01020304 = 7739A65E; ^ 10203040 = 6719961E
        assertArrayEquals(new byte[]{0x67, 0x19, (byte) 0x96, 0x1E}, Arrays.copyOfRange(packet, 16, 20));
        assertEquals(20, packet.length);
    }

    @Test
    public void macFrameEndsWithIvXorSeed() {
        // 15A355F5 ^ 325762A5 = 27F43750
        assertArrayEquals(new byte[]{0x15, (byte) 0xA3, 0x55, (byte) 0xF5, 0x32, 0x57, 0x62, (byte) 0xA5,
                0x27, (byte) 0xF4, 0x37, 0x50}, PacketCipher.INSTANCE.buildMacFrame());
    }

    @Test
    public void modeSelectsPairUnpairOrDefaultMask() {
        // Only the second byte depends on the mode: 1 gives 0xA4, 2 gives 0xA5 and 0 falls back to
        // 0xA3, while the other three bytes stay the same.
        assertArrayEquals(new byte[]{-1, (byte) 0xA4, 0x55, (byte) 0xA4}, PacketCipher.INSTANCE.commandForMode(1));
        assertArrayEquals(new byte[]{-1, (byte) 0xA5, 0x55, (byte) 0xA4}, PacketCipher.INSTANCE.commandForMode(2));
        assertArrayEquals(new byte[]{-1, (byte) 0xA3, 0x55, (byte) 0xA4}, PacketCipher.INSTANCE.commandForMode(0));
    }
}
