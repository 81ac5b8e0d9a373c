/*
 * Checks the 14-byte frames from DeviceIdUtils against hand-built arrays, and its MD5 hex text
 * against known digests. Every frame starts with 0xAA 0x55 and ends with 0xFF, with a check byte
 * at index 12.
 */
package com.calvetec.hohempro.baselib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 14-byte gimbal commands (types 100 and 103) and the MD5 text of the device id. */
public class DeviceIdUtilsTest {

    /**
     * The value -2 is sent as 0xFF 0xFE, its 16-bit two's complement, high byte first. The check
     * byte is the low byte of the sum of bytes 2 to 11.
     */
    @Test
    public void command103CarriesCommandAndSignedValueHighByteFirst() {
        // 12 + 103 + 0x02 + 0x03 + 0xFF + 0xFE = 629, low byte 0x75
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 12, 0, 0, 103, 2, 3, (byte) 0xFF, (byte) 0xFE, 0, 0, 0x75, (byte) 0xFF},
                DeviceIdUtils.buildCommand103(0x0203, -2));
    }

    @Test
    public void singleCommand103PutsThePageInTheCidField() {
        // 12 + 103 + 1 + 5 = 121 = 0x79
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 12, 0, 0, 103, 0, 0, 0, 0, 1, 5, 0x79, (byte) 0xFF},
                DeviceIdUtils.buildCommand103Single(0x0105));
    }

    @Test
    public void command100CarriesTheResponseInTheValueField() {
        byte[] frame = new byte[14];
        // fillCommand100 writes into an array the caller owns; the same array is filled again
        // below.
        DeviceIdUtils.fillCommand100(0x0A0B, 1, frame);
        // 12 + 100 + 10 + 11 + 1 = 134 = 0x86
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 12, 0, 0, 100, 10, 11, 0, 1, 0, 0, (byte) 0x86, (byte) 0xFF}, frame);
        // A refill with response 0 must equal a fresh buildCommand100, so every byte is rewritten,
        // the old check byte too.
        DeviceIdUtils.fillCommand100(0x0A0B, 0, frame);
        assertArrayEquals(frame, DeviceIdUtils.buildCommand100(0x0A0B));
    }

    @Test
    public void md5HexMatchesTheKnownDigestsWithZeroPadding() {
        // RFC 1321 test suite
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DeviceIdUtils.md5Hex(""));
        // The second byte of this digest is 0x01 and must print as 01; dropping that zero would
        // leave 31 characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceIdUtils.md5Hex("abc"));
    }
}
