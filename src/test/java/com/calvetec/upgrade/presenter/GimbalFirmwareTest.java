package com.calvetec.upgrade.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The firmware image header and the transfer packets that the gimbal update sends. */
public class GimbalFirmwareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 96-byte header (offset, length, extension word at 48, little-endian) followed by the code. */
    private static byte[] image(int codeLength, int mode, byte[] codeStart) {
        byte[] image = new byte[96 + codeLength];
        image[0] = 96;
        image[4] = (byte) codeLength;
        image[5] = (byte) (codeLength >> 8);
        image[48] = (byte) mode;
        System.arraycopy(codeStart, 0, image, 96, codeStart.length);
        return image;
    }

    @Test
    public void headerGivesTheSlicesOfTheCode() {
        GimbalFirmware firmware = new GimbalFirmware(image(1300, 0, new byte[0]));
        assertTrue(firmware.check());
        assertEquals(96, firmware.getCodeOffset());
        assertEquals(1300, firmware.getCodeLength());
        assertEquals(3, firmware.getCodePackageCount());
        assertEquals(512, firmware.getCodeBuffer(0).length);
        assertEquals(276, firmware.getCodeBuffer(2).length);
        assertFalse(new GimbalFirmware((byte[]) null).check());
    }

    @Test
    public void packetCarriesMaskLengthPaddedCodeCrcAndCheck() {
        byte[] code = {0x78, 0x56, 0x34, 0x12};
        GimbalFirmware firmware = new GimbalFirmware(image(4, 1, code));
        firmware.check();
        byte[] packet = firmware.getCodeBufferPackage(0);
        assertEquals(4 + 4 + 4 + 512 + 4 + 4, packet.length);
        // mode 1 picks the pairing mask; then the key text
        assertArrayEquals(new byte[]{-1, -92, 85, -92}, Arrays.copyOfRange(packet, 0, 4));
        assertArrayEquals(new byte[]{100, -104, -16, -81}, Arrays.copyOfRange(packet, 4, 8));
        // length of the real bytes, then the code padded with zeros to 512 bytes
        assertArrayEquals(new byte[]{4, 0, 0, 0}, Arrays.copyOfRange(packet, 8, 12));
        assertArrayEquals(code, Arrays.copyOfRange(packet, 12, 16));
        assertArrayEquals(new byte[508], Arrays.copyOfRange(packet, 16, 524));
        // CRC-32/MPEG-2 of the word 0x12345678 is 0xDF8A8A2B, sent little-endian
        assertArrayEquals(new byte[]{0x2B, -118, -118, -33}, Arrays.copyOfRange(packet, 524, 528));
        // XOR check over mask ^ key and every 4-byte block of length + code + CRC
        assertArrayEquals(new byte[]{-52, -32, 27, -58}, Arrays.copyOfRange(packet, 528, 532));
        assertEquals(0, firmware.getBufferIndex());
    }

    @Test
    public void downloadedFileIsReadWhole() throws Exception {
        // longer than the 2 KB read buffer
        byte[] image = image(5000, 0, new byte[]{1, 2, 3});
        image[image.length - 1] = 9;
        File file = folder.newFile("gimbal.bin");
        Files.write(file.toPath(), image);
        GimbalFirmware firmware = new GimbalFirmware(file.getPath());
        assertArrayEquals(image, firmware.getFirmwareBuffer());
        assertTrue(firmware.check());
        assertEquals(5000, firmware.getCodeLength());
    }
}
