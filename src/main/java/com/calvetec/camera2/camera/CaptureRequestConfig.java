/*
 * Holds a mutable set of capture settings and writes them onto a Camera2 CaptureRequest.Builder.
 * Callers fill the public fields or use the setters, then call applyAll. It clears the AF trigger,
 * scene and effect state, then runs the per-feature apply methods in a fixed order: AF mode and
 * regions, exposure mode with flash and frame-rate range, AE regions, AE lock, exposure
 * compensation, zoom, manual focus distance and white balance. It finally turns off AWB lock, face
 * detection and, where selectable, video stabilisation. applyExposureMode writes back aeMode so it
 * matches the mode just requested.
 */
package com.calvetec.camera2.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Build;
import android.util.Range;

import app.camera4.SyncLock;
import camera.samsung.SamsungCaptureKeys;
import com.calvetec.hohempro.baselib.utils.DeviceChecks;

import java.util.Arrays;
import java.util.Objects;

public final class CaptureRequestConfig {
    public boolean exposureCompensationEnabled;
    public boolean aeLock;
    public boolean fpsRangeForced;
    public boolean manualExposure;
    /**
     * exposureTime, sensitivity and frameDuration are written only by applyExposureMode and only
     * when manualExposure is set; frameDuration is skipped unless it is positive.
     */
    public long exposureTime;
    /**
     * Used only when awbMode is 0 (CONTROL_AWB_MODE_OFF), converted to gains through
     * kelvinToGains.
     */
    public int colorTemperature;
    /**
     * Serves as an output as well as an input: applyExposureMode overwrites it with the AE mode it
     * requested, which is 0 for manual exposure.
     */
    public int aeMode;
    public int afMode;
    public FlashMode flashMode;
    public int sensitivity;
    /**
     * Applied only when manualFocus is true.
     */
    public float focusDistance;
    public int exposureCompensation;
    public long frameDuration;
    public boolean manualFocus;
    public CameraCharacteristics characteristics;
    /**
     * Single-rectangle fallback, used for AE or AF regions when the matching array is null.
     */
    public MeteringRectangle meteringRegion;
    /**
     * cropRegion is applied only below API 30; zoomRatio is applied only on API 30 and later.
     */
    public android.graphics.Rect cropRegion;
    public float zoomRatio;
    public Range fpsRange;
    public MeteringRectangle[] aeRegions;
    public MeteringRectangle[] afRegions;
    /**
     * Gates AF regions only. A value of 0 or less sends no AF regions, while AE regions ignore
     * this count.
     */
    public int meteringAreaCount;
    public int awbMode;

    static {
        new MeteringRectangle(0, 0, 0, 0, 0);
    }

    // 色温（K）转换为 RGGB 白平衡增益
    public static RggbChannelVector kelvinToGains(int kelvin) {
        float temperature = kelvin / 100f;
        float red, green, blue;
        if (temperature <= 66) {
            red = 255;
        } else {
            red = temperature - 60;
            red = (float) (329.698727446 * (Math.pow((double) red, -0.1332047592)));
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        if (temperature <= 66) {
            green = temperature;
            // At 0 K the logarithm is negative infinity, which the clamp below turns into 0.
            green = (float) (99.4708025861 * Math.log(green) - 161.1195681661);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {
            green = temperature - 60;
            green = (float) (288.1221695283 * (Math.pow((double) green, -0.0755148492)));
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }

        if (temperature >= 66) {
            blue = 255;
        } else if (temperature <= 19) {
            blue = 0;
        } else {
            blue = temperature - 10;
            blue = (float) (138.5177312231 * Math.log((double) blue) - 305.0447927307);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }

        synchronized (SyncLock.class) {
            red /= 255f;
            green /= 255f;
            blue /= 255f;

            return new RggbChannelVector(red * 2, green, green, blue * 2);
        }
    }


    /**
     * Like every apply method except applyAll, this returns without change when builder is null.
     */
    public final void applyAeLock(CaptureRequest.Builder builder) {
        if (builder != null) {
            builder.set(CaptureRequest.CONTROL_AE_LOCK, aeLock);
        }
    }

    /**
     * The explicit aeRegions array takes priority, and meteringRegion is wrapped as a one-element
     * array only when that array is null. If both are null, the builder keeps whatever regions it
     * already had.
     */
    public final void applyAeRegions(CaptureRequest.Builder builder) {
        if (builder != null) {
            if (aeRegions != null) {
                builder.set(CaptureRequest.CONTROL_AE_REGIONS, aeRegions);
            } else if (meteringRegion != null) {
                builder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{meteringRegion});
            }
        }
    }

    public final void applyAfMode(CaptureRequest.Builder builder) {
        if (builder != null) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
        }
        Integer currentAfMode = afMode;
        if (currentAfMode != null) {
            currentAfMode.intValue();
        }
        synchronized (SyncLock.class) {
        }
    }

    /**
     * Follows the same priority as AE regions, but nothing is sent unless meteringAreaCount is
     * positive.
     */
    public final void applyAfRegions(CaptureRequest.Builder builder) {
        if (builder != null && meteringAreaCount > 0) {
            if (afRegions != null) {
                builder.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions);
            } else if (meteringRegion != null) {
                builder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{meteringRegion});
            }
        }
        java.util.Arrays.toString(afRegions);
        synchronized (SyncLock.class) {
        }
    }

    /**
     * Compensation is written only while exposureCompensationEnabled is true. Turning it off
     * therefore leaves the builder's earlier value in place instead of resetting it to 0.
     */
    public final void applyExposureCompensation(CaptureRequest.Builder builder) {
        if (builder != null && exposureCompensationEnabled) {
            builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
        }
    }

    /**
     * The range always goes to CONTROL_AE_TARGET_FPS_RANGE when set. On Samsung devices matching
     * isPcamModel, it is first also written to the vendor max and min keys.
     */
    public final void applyFpsRange(CaptureRequest.Builder builder) {
        if (builder != null && fpsRange != null) {
            if (DeviceChecks.manufacturer.equals(DeviceChecks.SAMSUNG_COMPANY_NAME)
                    && DeviceChecks.isPcamModel()) {
                // 三星设备同时设置 MAX_FPS 和 MIN_FPS
                if (SamsungCaptureKeys.RECORDING_MAX_FPS != null) {
                    // Each vendor key is set in its own try block, so a device that rejects one
                    // still gets the other key and the standard range below.
                    try {
                        builder.set(SamsungCaptureKeys.RECORDING_MAX_FPS, (Integer) fpsRange.getUpper());
                    } catch (Throwable t) {
                        synchronized (SyncLock.class) {
                        }
                    }
                }
                if (SamsungCaptureKeys.RECORDING_MIN_FPS != null) {
                    try {
                        builder.set(SamsungCaptureKeys.RECORDING_MIN_FPS, (Integer) fpsRange.getLower());
                    } catch (Throwable t) {
                        SyncLock.log();
                    }
                }
            }
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }

    // region Request Application Methods
    public final void applyAll(CaptureRequest.Builder builder) {
        // applyAll needs a non-null builder, because unlike the helpers it calls set directly and
        // a null builder throws NullPointerException. AF trigger 0 is IDLE, so no pending
        // autofocus trigger carries into repeated requests.
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);

        Integer mode = builder.get(CaptureRequest.CONTROL_SCENE_MODE);
        // Scene mode 0 is DISABLED and control mode 1 is AUTO. When the scene key is null or any
        // scene is active, both are reset so the per-feature 3A settings below take effect.
        if (mode == null || mode != 0) {
            builder.set(CaptureRequest.CONTROL_MODE, 1);
            builder.set(CaptureRequest.CONTROL_SCENE_MODE, 0);
        }

        Integer effectMode = builder.get(CaptureRequest.CONTROL_EFFECT_MODE);
        // Effect mode 0 is OFF.
        if (effectMode == null || effectMode != 0) {
            builder.set(CaptureRequest.CONTROL_EFFECT_MODE, 0);
        }

        applyAfMode(builder);
        applyAfRegions(builder);
        applyExposureMode(builder);           // 包含 AE 模式、闪光灯、FPS Range 等
        applyAeRegions(builder);
        applyAeLock(builder);
        applyExposureCompensation(builder);
        applyZoom(builder);

        if (manualFocus) {
            builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
        }

        applyAwbMode(builder);
        // AWB lock and face detection (mode 0, OFF) are forced off on every call, regardless of
        // the fields.
        builder.set(CaptureRequest.CONTROL_AWB_LOCK, Boolean.FALSE);
        builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, 0);

        // 支持多种防抖模式时关闭视频防抖
        if (characteristics != null) {
            int[] videoStabilizationModes = characteristics.get(
                    CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            // When more than one stabilisation mode is offered, the mode is explicitly set to 0,
            // which is OFF. With one mode or none, the key is left untouched.
            if (videoStabilizationModes != null && videoStabilizationModes.length > 1) {
                synchronized (SyncLock.class) {
                }
                builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 0);
            }
        }
    }

    /**
     * Returns false only for a null builder. With awbMode 0 (OFF), colour correction switches to
     * mode 0 (TRANSFORM_MATRIX) and its gains come from colorTemperature; other AWB modes leave
     * colour correction alone.
     */
    public final boolean applyAwbMode(CaptureRequest.Builder builder) {
        if (builder == null) {
            return false;
        }

        synchronized (SyncLock.class) {
        }
        builder.set(CaptureRequest.CONTROL_AWB_MODE, awbMode);
        if (awbMode == 0) {
            builder.set(CaptureRequest.COLOR_CORRECTION_MODE, 0);
            builder.set(CaptureRequest.COLOR_CORRECTION_GAINS, kelvinToGains(colorTemperature));
        }

        return true;
    }

    public final void applyZoom(CaptureRequest.Builder builder) {
        if (builder != null) {
            // CONTROL_ZOOM_RATIO exists from API 30. Older releases zoom by cropping, and a null
            // cropRegion then leaves the zoom unchanged.
            if (Build.VERSION.SDK_INT >= 30) {
                builder.set(CaptureRequest.CONTROL_ZOOM_RATIO, this.zoomRatio);
            } else {
                Rect rect = this.cropRegion;
                if (rect != null) {
                    builder.set(CaptureRequest.SCALER_CROP_REGION, rect);
                }
            }
        }
    }

    /**
     * The setters only store the value; nothing reaches a request until the matching apply method
     * or applyAll runs.
     */
    public final void setFpsRange(Range value) {
        Objects.toString(value);
        synchronized (SyncLock.class) {
        }
        this.fpsRange = value;
    }

    public final void setAeRegions(MeteringRectangle[] value) {
        java.util.Arrays.toString(value);
        synchronized (SyncLock.class) {
        }
        this.aeRegions = value;
    }


    public final void setAfMode(int value) {
        synchronized (SyncLock.class) {
        }
        this.afMode = value;
    }


    public final void setAfRegions(MeteringRectangle[] value) {
        java.util.Arrays.toString(value);
        synchronized (SyncLock.class) {
        }
        this.afRegions = value;
    }

    public final void applyExposureMode(CaptureRequest.Builder builder) {
        if (builder == null) return;
        // Manual exposure turns AE off and sends sensitivity and exposure time directly. No FPS
        // range is applied in this branch, and the flash can only be torch (for LIGHT) or off.
        if (manualExposure) {
            this.aeMode = 0;
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
            builder.set(CaptureRequest.SENSOR_SENSITIVITY, sensitivity);
            builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
            if (frameDuration > 0) {
                builder.set(CaptureRequest.SENSOR_FRAME_DURATION, frameDuration);
            }
            if (flashMode == FlashMode.LIGHT) {
                builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
            } else {
                builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
            }
        } else {
            // The FPS range is applied when it is present on an allowed model, or whenever
            // fpsRangeForced is set. Even then, applyFpsRange skips a null range.
            if ((fpsRange != null && DeviceChecks.isModelAllowed()) || fpsRangeForced) {
                Objects.toString(fpsRange);
                synchronized (SyncLock.class) {
                }
                applyFpsRange(builder);
            }
            // In auto-exposure mode, flashMode must be non-null because a switch on null throws.
            // ON and AUTO hand flash firing to AE and keep FLASH_MODE off, while LIGHT keeps AE on
            // and lights the torch continuously.
            switch (flashMode) {
                case ON:
                    this.aeMode = CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    break;
                case AUTO:
                    this.aeMode = CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH;
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    break;
                case LIGHT:
                    this.aeMode = CameraMetadata.CONTROL_AE_MODE_ON;
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                    break;
                default:
                    this.aeMode = CameraMetadata.CONTROL_AE_MODE_ON;
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    break;
            }
        }

        // AE 模式名称，用于日志
        Integer currentAeMode = aeMode;
        // Maps the AE mode just set to a short label for the log call below; any value outside the
        // listed constants becomes UNKNOWN.
        String modeStr = (currentAeMode == null) ? "None"
                : (currentAeMode == CameraMetadata.CONTROL_AE_MODE_OFF) ? "OFF"
                : (currentAeMode == CameraMetadata.CONTROL_AE_MODE_ON) ? "ON"
                : (currentAeMode == CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH) ? "AUTO"
                : (currentAeMode == CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH) ? "ALWAYS"
                : (currentAeMode == CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE) ? "REDEYE"
                   : (currentAeMode == CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) ? "EXTERNAL"
                      : "UNKNOWN";
        "putAutoExposureMode: ".concat(modeStr);
        SyncLock.log();
    }

// endregion
}
