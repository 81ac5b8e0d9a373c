/*
 * Keeps fixed byte sequences on a shared instance and builds frames from them. xorBlocks folds a
 * key, a seed and a payload into a 4-byte check, and concatArrays joins four arrays.
 * encryptPayload runs both with cipherKey and hashSeed, and buildMacFrame does the same for ivBase
 * and macSeed with no payload. buildHeaderFrame returns a fixed 8-byte frame with a sum byte.
 */
package ble.crypto;

import java.util.Locale;

import debug.DebugLog;

import hex.HexUtils;

public final class PacketCipher {
    /**
     * Assigned as the last step of the static block. Its arrays are public and mutable, so a write
     * by one caller is seen by every other holder of INSTANCE.
     */
    public static final PacketCipher INSTANCE;
    public byte[] ackCmd;
    public byte[] ackPrefix;
    public byte[] cipherKey;
    public byte[] defaultCmd;
    public byte[] frameHeader;
    public byte[] frameTail;
    public byte[] handshakeHeader;
    public byte[] hashSeed;
    public byte[] ivBase;
    public byte[] keyA;
    public byte[] macSeed;
    public byte[] pairCmd;
    public byte[] pingCmd;
    public byte[] resetCmd;
    public byte[] seedKey;
    public byte[] statusCmd;
    public byte[] syncCmd;
    public byte[] unpairCmd;
    public byte[] zeroBlock;

    // 4-byte XOR check: key ^ hashSeed, then XORed with each whole 4-byte block of the payload
    public static byte[] xorBlocks(byte[] key, byte[] hashSeed, byte[] payload) {
        int length = payload.length;
        byte[] result = new byte[4];
        // Block 0 seeds the result, and block n XORs payload bytes 4(n-1) to 4(n-1)+3, so the loop
        // runs blockCount + 1 times. A 10-byte payload folds in bytes 0 to 7 and ignores bytes 8
        // and 9. An empty payload gives key ^ hashSeed, and key and hashSeed need at least 4 bytes
        // each.
        int blockCount = length / 4;
        for (int block = 0; block <= blockCount; block++) {
            if (block == 0) {
                for (int i = 0; i < 4; i++) {
                    result[i] = (byte) (key[i] ^ hashSeed[i]);
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    result[i] = (byte) (result[i] ^ payload[((block - 1) * 4) + i]);
                }
            }
        }
        return result;
    }

    public static byte[] concatArrays(byte[] key, byte[] hashSeed, byte[] payload, byte[] digest) {
        // The layout is key, hashSeed, payload and digest back to back. With a 4-byte key, seed
        // and digest and a 5-byte payload, the digest starts at offset 13 of 17.
        byte[] result = new byte[key.length + hashSeed.length + payload.length + digest.length];
        System.arraycopy(key, 0, result, 0, key.length);
        System.arraycopy(hashSeed, 0, result, key.length, hashSeed.length);
        System.arraycopy(payload, 0, result, key.length + hashSeed.length, payload.length);
        System.arraycopy(digest, 0, result, key.length + hashSeed.length + payload.length, digest.length);
        return result;
    }

    public static byte[] buildHeaderFrame() {
        byte[] frame = new byte[8];
        frame[0] = -86;
        frame[1] = 85;
        frame[2] = 6;
        frame[3] = 0;
        frame[4] = 0;
        frame[5] = 2;
        // checksum over bytes 2..5
        int sum = 0;
        for (int i = 2; i <= 5; i++) {
            sum += frame[i];
        }
        // Bytes 2 to 5 are 6, 0, 0 and 2, so frame[6] is 8.
        frame[6] = (byte) sum;
        frame[7] = -1;
        return frame;
    }

    public final byte[] encryptPayload(byte[] payload) {
        byte[] key = this.cipherKey;
        byte[] hashSeed = this.hashSeed;
        // With the 4-byte key and seed from the static block, the returned array is payload.length
        // + 12 bytes.
        byte[] digest = xorBlocks(key, hashSeed, payload);
        DebugLog.getInstance();
        char[] chars = new char[8];
        int digestIdx = 0;
        for (int i = 0; i < 4; i++) {
            byte b = digest[i];
            int idx = digestIdx + 1;
            // Widening a negative byte to int brings in sign bits, and the mask after >>> drops
            // them so the index stays 0 to 15.
            chars[digestIdx] = HexUtils.HEX_DIGITS[(b >>> 4) & 0x0f];
            digestIdx = idx + 1;
            chars[idx] = HexUtils.HEX_DIGITS[b & 0x0f];
        }
        new String(chars).toUpperCase(Locale.ENGLISH);
        return concatArrays(key, hashSeed, payload, digest);
    }

    public final byte[] commandForMode(int mode) {
        // 1 gives pairCmd, 2 gives unpairCmd and any other value gives defaultCmd. The field array
        // itself is returned, so editing it changes the shared instance.
        if (mode == 1) {
            return this.pairCmd;
        }
        if (mode == 2) {
            return this.unpairCmd;
        }
        return this.defaultCmd;
    }

    public final byte[] buildMacFrame() {
        // Gives the same bytes as xorBlocks(ivBase, macSeed, empty payload) followed by joining.
        // The frame is ivBase, macSeed and their XOR, 12 bytes with the arrays set below.
        byte[] xorOutput = new byte[4];
        for (int i = 0; i <= 0; i++) {
            if (i == 0) {
                for (int j = 0; j < 4; j++) {
                    xorOutput[j] = (byte) (this.ivBase[j] ^ this.macSeed[j]);
                }
            }
        }
        byte[] tail = xorOutput;
        byte[] result = new byte[this.ivBase.length + this.macSeed.length + tail.length];
        System.arraycopy(this.ivBase, 0, result, 0, this.ivBase.length);
        System.arraycopy(this.macSeed, 0, result, this.ivBase.length, this.macSeed.length);
        System.arraycopy(tail, 0, result, this.ivBase.length + this.macSeed.length, tail.length);
        return result;
    }

    public static final byte[] SEED = {17, 34, 51, 68, 85, 102};

    static {
        // The fields are filled on a local, and the object is published to INSTANCE only at the
        // end.
        PacketCipher instance = new PacketCipher();
        instance.pingCmd = new byte[]{-86, 85, 7, 0, 0, 102, 2, 111, -1};
        instance.keyA = new byte[]{64, -93, 85, -11, 50, 87, 98, -91, 114, -12, 55, 80};
        instance.handshakeHeader = new byte[]{-86, 85, 7, 0, 0, 102, 1, 110, -1};
        instance.frameHeader = new byte[]{85, 85, 82, 0, 0, 0, 0, 0, 0, -4};
        instance.frameTail = new byte[]{85, 85, 82, 1, 2, 3, 0, 0, 0, 2};
        instance.seedKey = new byte[]{0, -93, 85, -11, 120, 86, 52, 18, 120, -11, 97, -25};
        instance.ackCmd = new byte[]{89, -93, 85, -92};
        instance.cipherKey = new byte[]{18, -93, 85, -11};
        instance.pairCmd = new byte[]{-1, -92, 85, -92};
        instance.unpairCmd = new byte[]{-1, -91, 85, -92};
        instance.resetCmd = new byte[]{39, -93, 85, -11};
        instance.syncCmd = new byte[]{53, -93, 85, -11};
        instance.ivBase = new byte[]{21, -93, 85, -11};
        instance.ackPrefix = new byte[]{0, -93, 85, -92};
        instance.defaultCmd = new byte[]{-1, -93, 85, -92};
        instance.macSeed = new byte[]{50, 87, 98, -91};
        instance.statusCmd = new byte[]{113, -17, 98, -91};
        instance.hashSeed = new byte[]{100, -104, -16, -81};
        instance.zeroBlock = new byte[]{0, 0, 0, 0};
        INSTANCE = instance;
    }
}
