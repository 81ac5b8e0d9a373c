/*
 * Cuts the code region of an in-memory firmware image into 512-byte packages for transfer. check()
 * must run first: it reads the little-endian code offset and length and the pwdNumber from the
 * header, then derives the package count, and getCodeBuffer and getCodeBufferPackage depend on all
 * of these. getCodeBufferPackage frames one package with its length and a CRC-32, runs the frame
 * through PacketCipher, and returns the framed plaintext wrapped by PacketCipher bytes. The header
 * getters read fixed byte ranges and need no check().
 */
package com.calvetec.upgrade.presenter;

import androidx.annotation.Keep;

import ble.crypto.PacketCipher;
import hex.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

@Keep
public class GimbalFirmware {

    /**
     * This is used as the byte size of one package, not as a count. Both the package count and the
     * zero-padding target depend on it.
     */
    public static final int MAX_CODE_PACKAGE_COUNT = 512;

    private static final String TAG = "GimbalFirmware";


    /**
     * Holds the whole image, header included. Either constructor sets it once.
     */
    private final byte[] firmwareBuffer;


    /**
     * These fields are parsed by check() and stay zero until it runs.
     */
    private int codeOffset;
    private int codeLength;
    private int codePackageCount;

    private int pwdNumber;


    /**
     * Holds the index last passed to getCodeBufferPackage, or 0 before the first call.
     */
    private int bufferIndex;

    public GimbalFirmware(byte[] firmwareBuffer) {
        this.firmwareBuffer = firmwareBuffer;
    }

    /**
     * Returns false only for a null buffer. A buffer shorter than 52 bytes makes arraycopy throw
     * instead.
     */
    public boolean check() {
        if (firmwareBuffer != null) {

            byte[] tempBuffers = new byte[4];

            System.arraycopy(firmwareBuffer, 0, tempBuffers, 0, 4);
            codeOffset = HexUtils.bytesToIntLittleEndian(tempBuffers);

            System.arraycopy(firmwareBuffer, 4, tempBuffers, 0, 4);
            codeLength = HexUtils.bytesToIntLittleEndian(tempBuffers);
            // This is ceiling division. A 1300-byte code gives 1300 / 512 = 2 with remainder 276,
            // so there are 3 packages.
            codePackageCount = codeLength / MAX_CODE_PACKAGE_COUNT;
            if (codeLength % MAX_CODE_PACKAGE_COUNT > 0) {
                codePackageCount++;
            }


            // the extend message def
            System.arraycopy(firmwareBuffer, 48, tempBuffers, 0, 4);
            pwdNumber = HexUtils.bytesToIntLittleEndian(tempBuffers);

            return true;
        }
        return false;
    }


    /**
     * Slices package packageIndex and clips it at codeOffset + codeLength. With offset 96, length
     * 1300 and index 2, the range 1120 to 1632 is clipped to 1396, which gives the 276-byte last
     * package.
     */
    public byte[] getCodeBuffer(int packageIndex) {
        int endIndex = codeOffset + codeLength;

        int copyStartIndex = codeOffset + packageIndex * MAX_CODE_PACKAGE_COUNT;
        int copyEndIndex = copyStartIndex + MAX_CODE_PACKAGE_COUNT;
        if (copyEndIndex > endIndex) {
            copyEndIndex = endIndex;
        }

        String.format("getCodeBuffer: %d < %d, (%d -> %d) < %d, %d", packageIndex, codePackageCount, copyStartIndex, copyEndIndex, endIndex, codeLength);
        return Arrays.copyOfRange(firmwareBuffer, copyStartIndex, copyEndIndex);
    }

    public byte[] getCodeBufferPackage(int packageIndex) {
        this.bufferIndex = packageIndex;
        byte[] codeBuffer = getCodeBuffer(packageIndex);

        ///////////////////////// 封包部分

        byte[] packageLength = new byte[4];
        // The length field holds the unpadded size in little-endian order, so 276 becomes the
        // bytes 0x14, 0x01, 0, 0.
        int int4 = codeBuffer.length;
        packageLength[0] = (byte) (int4 & 0xFF);
        packageLength[1] = (byte) ((int4 >> 8) & 0xFF);
        packageLength[2] = (byte) ((int4 >> 16) & 0xFF);
        packageLength[3] = (byte) ((int4 >> 24) & 0xFF);

        // 计算CRC32
        PacketCipher packetCipher = PacketCipher.INSTANCE;
        int pwdNumber = getPwdNumber();
        // Computes a CRC-32 with polynomial 0x04C11DB7, an all-ones start value, MSB-first
        // shifting and no final XOR. Each little-endian 32-bit word is XORed in and then given 32
        // shift steps.
        int temple = -1;
        int count = codeBuffer.length / 4;
        for (int i = 0; i < count; i++) {
            int t = (codeBuffer[i * 4] & 0xFF) |
                    (codeBuffer[i * 4 + 1] & 0xFF) << 8 |
                    (codeBuffer[i * 4 + 2] & 0xFF) << 16 |
                    (codeBuffer[i * 4 + 3] & 0xFF) << 24;
            temple ^= t;
            for (int j = 0; j < 32; j++) {
                if ((temple & 0x80000000) != 0) {
                    temple = ((temple << 1) ^ 0x04C11DB7);
                } else {
                    temple = (temple << 1);
                }
            }
        }

        byte[] crcResult = new byte[4];
        // Bytes past the last full word are XORed in one at a time, each as a zero-extended word
        // with its own 32 steps. A 277-byte package would have one such byte.
        int fillBytesCount = codeBuffer.length % 4;
        for (int i = 0; i < fillBytesCount; i++) {
            temple ^= codeBuffer[count * 4 + i] & 0xFF;
            for (int j = 0; j < 32; j++) {
                if ((temple & 0x80000000) != 0) {
                    temple = ((temple << 1) ^ 0x04C11DB7);
                } else {
                    temple = (temple << 1);
                }
            }
        }
        // The CRC covers only the real bytes, before the padding below, and is stored
        // little-endian.
        crcResult[0] = (byte) (temple & 0xFF);
        crcResult[1] = (byte) ((temple >> 8) & 0xFF);
        crcResult[2] = (byte) ((temple >> 16) & 0xFF);
        crcResult[3] = (byte) ((temple >> 24) & 0xFF);

        // Zero-pads short packages to 512 bytes so every frame has one size. getCodeBuffer never
        // returns more than 512 bytes.
        if (codeBuffer.length < 512) {
            byte[] preCodeBuffer = new byte[512 - codeBuffer.length];
            for (int i = 0; i < preCodeBuffer.length; i++) {
                preCodeBuffer[i] = 0;
            }

            byte[] tempCodeBuffer = new byte[codeBuffer.length + preCodeBuffer.length];
            System.arraycopy(codeBuffer, 0, tempCodeBuffer, 0, codeBuffer.length);
            System.arraycopy(preCodeBuffer, 0, tempCodeBuffer, codeBuffer.length, preCodeBuffer.length);

            codeBuffer = tempCodeBuffer;
        }


        //// 尾部是 4个字节的crc32


        byte[] render = new byte[4 + codeBuffer.length + 4];
        // 第一层封包
        System.arraycopy(packageLength, 0, render, 0, 4);
        // The code starts at offset 4 and the CRC lands at 516, which makes a 520-byte frame.
        System.arraycopy(codeBuffer, 0, render, 4, codeBuffer.length);
        System.arraycopy(crcResult, 0, render, 4 + codeBuffer.length, 4);

        // 加密render
        byte[] mask = packetCipher.commandForMode(pwdNumber);
        byte[] keyText = packetCipher.hashSeed;
        byte[] result = PacketCipher.xorBlocks(mask, keyText, render);


        // 二次封包: MASK + Text + 长度 + buffer + crc32 + 加密结果的前4个字节
        byte[] currentAt = packetCipher.commandForMode(pwdNumber);
        // The output holds the commandForMode bytes, then hashSeed, then the length, padded code
        // and CRC as plaintext. Only the last 4 bytes come from the xorBlocks result, so its size
        // is the first two lengths plus 524.
        byte[] byte64 = new byte[currentAt.length + keyText.length + 4 + codeBuffer.length + 4 + 4];

        System.arraycopy(currentAt, 0, byte64, 0, currentAt.length);
        System.arraycopy(keyText, 0, byte64, currentAt.length, keyText.length);

        System.arraycopy(packageLength, 0, byte64, currentAt.length + keyText.length, 4);
        System.arraycopy(codeBuffer, 0, byte64, currentAt.length + keyText.length + 4, codeBuffer.length);
        System.arraycopy(crcResult, 0, byte64, currentAt.length + keyText.length + 4 + codeBuffer.length, 4);

        System.arraycopy(result, 0, byte64, currentAt.length + keyText.length + 4 + codeBuffer.length + 4, 4);

        return byte64;
    }

    /**
     * These range getters return raw little-endian header bytes taken straight from
     * firmwareBuffer.
     */
    public byte[] getCodeLengthBuffer() {
        return Arrays.copyOfRange(firmwareBuffer, 4, 8);
    }

    public byte[] getCodeOffsetBuffer() {
        return Arrays.copyOfRange(firmwareBuffer, 0, 4);
    }

    public byte[] getCrc32Buffer() {
        return Arrays.copyOfRange(firmwareBuffer, 8, 12);
    }

    /**
     * Covers bytes 48 to 96, whose first 4 are the pwdNumber that check() parses.
     */
    public byte[] getExtPartitionBuffer() {
        return Arrays.copyOfRange(firmwareBuffer, 48, 96);
    }

    public byte[] getUpdateDateBuffer() {
        return Arrays.copyOfRange(firmwareBuffer, 12, 24);
    }

    public byte[] getVersionBuffer() {
        return Arrays.copyOfRange(firmwareBuffer, 24, 48);
    }

    /**
     * Reads the whole file into memory in 2048-byte chunks. The loop ends when read returns -1 at
     * end of file.
     */
    public GimbalFirmware(String filePath) throws IOException {

        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileInputStream = new FileInputStream(filePath);
        byte[] buffers = new byte[2048];
        int readLength;
        while ((readLength = fileInputStream.read(buffers)) > 0) {
            arrayOutputStream.write(buffers, 0, readLength);
        }
        fileInputStream.close();

        this.firmwareBuffer = arrayOutputStream.toByteArray();
        arrayOutputStream.close();
    }

    public int getBufferIndex() {
        return bufferIndex;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public int getCodeOffset() {
        return codeOffset;
    }

    public int getCodePackageCount() {
        return codePackageCount;
    }

    /**
     * Returns the internal array itself, so writes through it change the packages built later.
     */
    public byte[] getFirmwareBuffer() {
        return firmwareBuffer;
    }

    public int getPwdNumber() {
        return pwdNumber;
    }
}
