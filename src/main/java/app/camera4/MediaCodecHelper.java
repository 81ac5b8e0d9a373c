/*
 * Scans the device's codecs once and records which mime types have audio or video encoders,
 * keeping the capabilities of one encoder per video mime type. queryCodecs fills the two sets and
 * the map; isVideoConfigSupported and the static isSizeSupported only read the video/avc entry, so
 * they answer false until queryCodecs has run on the instance in CodecHelperHolder. The scan is
 * synchronized and guarded by initialized, while the readers take no lock.
 */
package app.camera4;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.ArraySet;
import android.util.Log;
import android.util.Range;

import com.calvetec.camera2.bean.BitrateMode;
import com.calvetec.camera2.bean.CustomSize;

import java.util.Objects;
import java.util.TreeMap;

/**
 * Collects the audio and video encoders available on the device.
 */

public final class MediaCodecHelper {

    /**
     * Android's encoder bitrate mode constants for constant quality, variable bitrate and constant
     * bitrate, mapped to BitrateMode values in queryCodecs.
     */
    public static final int[] BITRATE_MODE_VALUES = new int[]{0, 1, 2};
    
    /**
     * Set before the scan starts, so every later call returns at once, including one that follows
     * a scan that threw.
     */
    public boolean initialized = false;
    
    public final ArraySet videoMimeTypes = new ArraySet<>();
    
    public final ArraySet audioMimeTypes = new ArraySet<>();
    
    /**
     * Maps each video mime type to the chosen encoder's VideoMediaInfo, sorted by mime type, at
     * most one entry per type.
     */
    public final TreeMap videoInfoByMime = new TreeMap<>();

    public final synchronized void queryCodecs() {
        if (!this.initialized) {
            this.initialized = true;
            long startTime = System.currentTimeMillis();
            // MediaCodecList.ALL_CODECS, so the list is not limited to regular codecs.
            MediaCodecList mediaCodecList = new MediaCodecList(1);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            int length = codecInfos.length;
            SyncLock.trace();
            for (MediaCodecInfo codecInfo : codecInfos) {
                // Codecs reporting no types are skipped; for the rest only the first supported
                // type is examined, so a multi-type codec counts under that type alone.
                if (codecInfo.getSupportedTypes().length != 0) {
                    String name = codecInfo.getName();
                    String type = codecInfo.getSupportedTypes()[0];
                    boolean isEncoder = codecInfo.isEncoder();

                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                    MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
                    MediaCodecInfo.AudioCapabilities audioCapabilities = capabilities.getAudioCapabilities();
                    if (!isEncoder) {
                        // 是否是编码器
                        continue;
                    }
                    MediaCodecInfo.EncoderCapabilities encoderCapabilities = capabilities.getEncoderCapabilities();
                    // A codec with video capabilities is treated as video even if it also reports
                    // audio; audio encoders only add their mime type.
                    if (videoCapabilities != null) {
                        // 视频编码器
                        this.videoMimeTypes.add(type);
                        VideoMediaInfo videoMediaInfo = new VideoMediaInfo(
                                name,
                                type,
                                videoCapabilities.getSupportedWidths(),
                                videoCapabilities.getSupportedHeights(),
                                videoCapabilities.getSupportedFrameRates(),
                                videoCapabilities.getBitrateRange()
                        );

                        // Each supported mode adds one BitrateMode; the set stays empty when the
                        // codec reports no encoder capabilities.
                        if (encoderCapabilities != null) {
                            int length2 = BITRATE_MODE_VALUES.length;
                            for (int i = 0; i < length2; i++) {
                                int mode = BITRATE_MODE_VALUES[i];
                                // 是否支持此编码模式
                                if (encoderCapabilities.isBitrateModeSupported(mode)) {
                                    if (mode != 0) {
                                        if (mode == 1) {
                                            videoMediaInfo.bitrateModes.add(BitrateMode.VariableBitrate);
                                        } else if (mode == 2) {
                                            videoMediaInfo.bitrateModes.add(BitrateMode.ConstantBitrate);
                                        }
                                    } else {
                                        videoMediaInfo.bitrateModes.add(BitrateMode.ConstantQuality);
                                    }
                                }
                            }
                        }

                        // keep the encoder with the larger maximum width and height per mime type
                        final VideoMediaInfo lastInfo = (VideoMediaInfo)this.videoInfoByMime.get(type);
                        // A later encoder replaces the stored one only when both its maximum width
                        // and maximum height are strictly larger: with 1920x1088 stored, 4096x2176
                        // replaces it but 4096x1088 does not, and ties keep the one listed first.
                        if (lastInfo == null ||
                                (videoMediaInfo.widthRange.getUpper()).intValue() >
                                        (lastInfo.widthRange.getUpper()).intValue()
                                && (videoMediaInfo.heightRange.getUpper()).intValue() > (lastInfo.heightRange.getUpper()).intValue()) {
                            videoMediaInfo.toString();
                            this.videoInfoByMime.put(type, videoMediaInfo);
                        }
                    } else if (audioCapabilities != null) {
                        this.audioMimeTypes.add(type);
                    }
                }
            }
            Objects.toString(this.videoMimeTypes);
            Objects.toString(this.audioMimeTypes);
            long endTime = System.currentTimeMillis();
            SyncLock.trace();
        }
    }

    /**
     * 是否支持此配置
     */
    public final boolean isVideoConfigSupported(int width, int height, int fps) {
        // Only the stored video/avc encoder decides; no other mime type is checked.
        VideoMediaInfo videoMediaInfo = (VideoMediaInfo)this.videoInfoByMime.get("video/avc");
        if (videoMediaInfo == null) {
            Log.w("MediaCodecHelper", "isSupportVideoConfig: unsupported video/avc");
            return false;
        }
        Range<Integer> widthRange = videoMediaInfo.widthRange;
        boolean widthSupported = widthRange.contains(Integer.valueOf(width));
        Range<Integer> heightRange = videoMediaInfo.heightRange;
        boolean heightSupported = heightRange.contains(Integer.valueOf(height));
        Range<Integer> fpsRange = videoMediaInfo.fpsRange;
        boolean fpsSupported = fpsRange.contains(Integer.valueOf(fps));
        // Range.contains includes both ends, so with widths 176 to 1920, 1920 passes and 1921
        // fails; all three checks must pass.
        if (!(widthSupported && heightSupported && fpsSupported)) {
            return false;
        }
        return true;
    }

    /**
     * 
     * 是否支持此分辨率
     */
    public static boolean isSizeSupported(CustomSize customSize) {
        // Uses the size's upper frame rate, so a size passes only if its highest rate lies in the
        // encoder's frame rate range.
        if (customSize == null) {
            return false;
        }
        return CodecHelperHolder.codecHelper.isVideoConfigSupported(customSize.getWidth(), customSize.getHeight(), customSize.getUpperFps());
    }
}
