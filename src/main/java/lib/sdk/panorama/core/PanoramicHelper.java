package lib.sdk.panorama.core;

import hex.HexUtils;
import logging.LogUtil;

/**
 * Gimbal side of the panoramic moment: the camera screen hands it every gimbal packet while the
 * pattern runs, and it notes the panorama step reports (command 0xD1, step in the first payload
 * byte) in the log.
 */
public final class PanoramicHelper {
    private static final byte CMD_PANORAMIC = (byte) 0xD1;

    private PanoramicHelper() {
    }

    public static void handle(byte[] data) {
        if (data == null || data.length < 7 || data[5] != CMD_PANORAMIC) {
            return;
        }
        LogUtil.log("panoramic step " + (data[6] & 0xFF) + ": " + HexUtils.bytesToHex(data));
    }
}
