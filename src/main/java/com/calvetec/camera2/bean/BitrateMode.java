package com.calvetec.camera2.bean;

/**
 * Bitrate modes a video encoder supports. The order follows MediaCodecInfo.EncoderCapabilities:
 * constant quality (0), variable bitrate (1) and constant bitrate (2).
 */
public enum BitrateMode {
    ConstantQuality,
    VariableBitrate,
    ConstantBitrate
}
