package hex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hex helpers that the gimbal's packets are written and logged with. */
public class HexUtilsTest {

    @Test
    public void bytesAndHexRoundTripUnsigned() {
        byte[] packet = {(byte) 0xAA, 0x55, 0x0F, (byte) 0xFF};
        assertEquals("aa550fff", HexUtils.bytesToHex(packet));
        assertEquals("AA550FFF", HexUtils.bytesToUpperHex(packet));
        assertArrayEquals(packet, HexUtils.hexToBytes("aA550fFF"));
        assertEquals(255, HexUtils.byteToInt((byte) -1));
        assertEquals((byte) -2, HexUtils.intToByte(-2));
        assertEquals(1, HexUtils.bytesToIntLittleEndian(new byte[]{1, 0, 0, 0}));
    }

    @Test
    public void twoBytesGiveASignedAngleHighByteFirst() {
        // the timelapse key points report tenths of a degree: 0x01C7 = 455, 0xFF88 = -120
        assertEquals(455, HexUtils.toShort((byte) 0x01, (byte) 0xC7));
        assertEquals(-120, HexUtils.toShort((byte) 0xFF, (byte) 0x88));
    }

    @Test(expected = RuntimeException.class)
    public void rejectsANonHexDigit() {
        HexUtils.hexToBytes("0g");
    }
}
