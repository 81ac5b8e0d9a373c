/*
 * Builds a Matrix that maps points in the given preview rectangle onto the camera's active sensor
 * array, mirroring horizontally first for a front-facing lens.
 */
package app.camera4;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

import debug.DebugLog;

public final class SensorToPreviewTransform {
  public final Matrix transform;

  static {
    new RectF(-1000.0f, -1000.0f, 1000.0f, 1000.0f);
  }

  public SensorToPreviewTransform(CameraCharacteristics characteristics, RectF previewRect) {
    // A zero width or height is rejected before any scaling is built.
    if (previewRect.width() == 0.0F || previewRect.height() == 0.0F) {
      throw new IllegalArgumentException("previewRect");
    }
    Rect sensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    DebugLog.log();
    RectF sensorArrayRect = new RectF(sensorArraySize);
    Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
    boolean isFrontCamera = lensFacing != null && lensFacing.intValue() == 0;
    Matrix matrix = new Matrix();
    // mirror horizontally for the front camera
    matrix.setScale(isFrontCamera ? -1.0F : 1.0F, 1.0F);
    matrix.postRotate(0);
    // mapRect writes the mirrored rectangle back into previewRect, so the caller's rectangle
    // changes; for a front lens 0..1080 becomes -1080..0.
    matrix.mapRect(previewRect);
    Matrix sensorToPreviewTransform = new Matrix();
    sensorToPreviewTransform.setRectToRect(previewRect, sensorArrayRect, Matrix.ScaleToFit.FILL);
    // The result applies the mirror first, then the fill scaling, so preview x 0 on a front lens
    // lands on the sensor array's right edge.
    matrix.setConcat(sensorToPreviewTransform, matrix);
    this.transform = matrix;
  }
}
