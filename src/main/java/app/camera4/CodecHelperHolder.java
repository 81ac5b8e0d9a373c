/*
 * Holds the one shared MediaCodecHelper that isSizeSupported queries.
 */
package app.camera4;

/**
 * 
 * 音视频编码帮助类单例
 */
public abstract class CodecHelperHolder {

  public static final MediaCodecHelper codecHelper = new MediaCodecHelper();
}
