/*
 * Carries one video encoder's name, mime type and supported width, height, frame rate and bitrate
 * ranges, plus a set of bitrate modes that queryCodecs fills after construction.
 */
package app.camera4;

import android.util.Range;

import com.calvetec.camera2.bean.BitrateMode;

import java.util.TreeSet;

public  final class VideoMediaInfo {

  public final String name;

  /**
   * 视频编码的类型信息
   */
  public final String mimeType;

  public final Range<Integer> widthRange;

  public final Range<Integer> heightRange;

  /**
   * Frame rates the encoder supports; the size check tests a size's upper rate against it.
   */
  public final Range<Integer> fpsRange;

  public final Range<Integer> bitrateRange;

  /**
   * Sorted set, so each mode appears once and toString lists them in sorted order; starts empty.
   */
  public final TreeSet<BitrateMode> bitrateModes;

  public VideoMediaInfo(String name, String mimeType,
                 Range<Integer> widthRange,
                 Range<Integer> heightRange,
                 Range<Integer> fpsRange,
                 Range<Integer> bitrateRange) {
    this.bitrateModes = new TreeSet<>();
    this.name = name;
    this.mimeType = mimeType;
    this.widthRange = widthRange;
    this.heightRange = heightRange;
    this.fpsRange = fpsRange;
    this.bitrateRange = bitrateRange;
  }

  @Override
  public String toString() {
    return "VideoMediaInfo{name='" + this.name + '\'' + ", mimeType='" + this.mimeType + '\'' + ", widthRange=" +
        this.widthRange + ", heightRange=" + this.heightRange + ", fpsRange=" + this.fpsRange + ", bitrateRange=" +
        this.bitrateRange + ", bitrateModes=" + this.bitrateModes + '}';
  }
}
