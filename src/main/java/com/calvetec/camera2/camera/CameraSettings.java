/*
 * Builds a snapshot of one camera's capabilities, either from camera2 CameraCharacteristics
 * (create) or from the legacy Camera.Parameters (createLegacy), and stores it in public fields and
 * lists that callers read afterwards. Each factory fills a fresh instance in a fixed order,
 * because later steps use earlier results. Flash availability decides which flash modes are
 * listed, and the pixel-rate cap decides which 60 fps video sizes are kept. The YUV size list is
 * the source of the custom video sizes. Checks from DeviceChecks, DeviceUtil and MediaCodecHelper
 * decide 60 fps and high-speed support and which size and frame rate pairs are accepted. Any field
 * a factory does not reach keeps its declared default.
 */
package com.calvetec.camera2.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.ArraySet;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import app.camera4.MediaCodecHelper;
import app.common.util.DeviceUtil;

import com.calvetec.camera2.bean.CustomSize;
import com.calvetec.camera2.camera.features.AEMode;
import com.calvetec.camera2.camera.features.AFMode;
import com.calvetec.camera2.camera.features.AWBMode;
import com.calvetec.camera2.camera.features.Resolution;
import com.calvetec.hohempro.baselib.utils.DeviceChecks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import util.SizeComparator;

/**
 * A class that captures all aspects of what is possible with the underlying camera device.
 * It can be used to query what camera modes are possible and the corresponding parameters.
 */
public final class CameraSettings
{
    private static final String TAG = "CameraFeature";

    // 焦距
    public float focalLength;

    /**
     * Equivalent focal length on a 35 mm sensor, rounded to a whole number. It is derived in
     * create from focalLength and the sensor diagonal, and is never set by createLegacy.
     */
    public float focalLength35mm;

    // 视场范围
    public float fieldOfView;

    // 最小对焦距离
    public float minFocusDistance;

    /**
     * Hyperfocal distance reported by the lens, or 0 when the camera2 key is absent.
     */
    public float hyperfocalDistance;

    // AF区域
    public int maxFocusAreas;

    // AE区域
    public int maxMeteringAreas;

    // 是否有闪光灯
    public boolean hasFlash;

    /**
     * True only when the device reports that AE lock is available; a missing key counts as false.
     */
    public boolean aeLockAvailable;

    /**
     * Set when the capability list contains LOGICAL_MULTI_CAMERA; on API 28 and above it also
     * enables filling physicalCameraIds.
     */
    public boolean isLogicalMultiCamera;

    /**
     * Set by the MANUAL_SENSOR capability; the same case also sets isManualPostProcessing.
     */
    public boolean isManualSensor;

    public boolean isManualPostProcessing;

    /**
     * Clockwise sensor rotation in degrees as reported by the device; 0 when camera2 omits the
     * key.
     */
    public int sensorOrientation;

    /**
     * Starts from the CONSTRAINED_HIGH_SPEED_VIDEO capability, is forced true when high-speed
     * sizes exist, and is cleared again when no usable high-speed size remains.
     */
    public boolean isHighSpeedVideo;

    public boolean isFrontFacing;

    /**
     * Physical camera ids behind a logical camera. It stays empty for non-logical cameras and
     * below API 28.
     */
    public final ArrayList<String> physicalCameraIds = new ArrayList<>();

    /**
     * Raw camera2 AF mode integers, including any value that has no AFMode mapping, unlike
     * afModes.
     */
    public final ArrayList<Integer> afModeValues = new ArrayList<>();

    /**
     * Every capability integer the device reports, in reported order, including the ones the
     * switch in create ignores.
     */
    public final ArrayList<Integer> capabilityValues = new ArrayList<>();

    /**
     * Sorted with SizeComparator whenever it is non-empty.
     */
    public final ArrayList<Size> jpegSizes = new ArrayList<>(); // jpeg 尺寸

    public final ArrayList<Size> rawSizes = new ArrayList<>(); // raw 尺寸

    /**
     * Filled from YUV_420_888 sizes when supported, otherwise from unsorted SurfaceTexture sizes.
     * Custom video sizes are picked from this list.
     */
    public final ArrayList<Size> yuvSizes = new ArrayList<>(); // yuv 尺寸

    /**
     * Only the HD, FHD and UHD sizes found in yuvSizes appear here, one entry per accepted frame
     * rate.
     */
    public final ArrayList<CustomSize> customVideoSizes = new ArrayList<>(); // 自定义视频尺寸列表 包含了帧率信息

    /**
     * Only fixed-rate 16:9 sizes 720 or 1080 pixels high below 480 fps that pass the codec check
     * are kept, and the list is emptied for front cameras.
     */
    public final ArrayList<CustomSize> highSpeedVideoSizes = new ArrayList<>(); // 高速录制时 所支持尺寸

    public final ArrayList<AFMode> afModes = new ArrayList<>(); // 自动对焦模式

    public final ArrayList<AEMode> aeModes = new ArrayList<>(); // 自动曝光-flash模式

    public final ArrayList<AWBMode> awbModes = new ArrayList<>(); // 自动白平衡模式

    /**
     * FlashMode.OFF is added whenever AE mode OFF is supported; the other flash modes are added
     * only when hasFlash is true.
     */
    public final ArrayList<FlashMode> aeFlashModes = new ArrayList<>(); // 拍照时 闪光灯模式

    /**
     * Frame rates offered for normal video. create adds 24, 25 and 30 when the AE target ranges
     * reach 30, and adds 60 only after the device checks pass.
     */
    public final ArraySet<Integer> fpsSet = new ArraySet<>();

    /**
     * Largest height among HD, FHD and UHD sizes present in yuvSizes; it stays 0 when none match.
     */
    public int maxVideoHeight = 0;

    /**
     * Upper bound on width × height × fps, used only to accept or reject 60 fps video sizes. Later
     * assignments in create overwrite earlier ones, so the final pixel-rate cap always wins.
     */
    public int maxPixelRate = 0;

    /**
     * Defaults of 1.0 mean no zoom. Below API 30, camera2 sets only maxZoomRatio, from the max
     * digital zoom.
     */
    public float minZoomRatio = 1.0F;

    public float maxZoomRatio = 1.0F;

    public String cameraId;

    /**
     * Active pixel array rectangle in sensor coordinates; null if the key is absent or the legacy
     * factory is used.
     */
    public Rect activeArraySize;

    /**
     * Physical sensor width and height, in millimetres for camera2; used for the diagonal in
     * create.
     */
    public SizeF physicalSensorSize;

    /**
     * Exposure time limits in nanoseconds from SENSOR_INFO_EXPOSURE_TIME_RANGE; they stay 0 when
     * the range is absent.
     */
    public long exposureTimeMin;
    public long exposureTimeMax;
    /**
     * Fallback ISO bounds kept when the sensitivity range is missing, and always kept by
     * createLegacy.
     */
    public long minIso = 100L;
    public long maxIso = 3200L;

    /**
     * True only when the stream map supports YUV_420_888; it decides whether SurfaceTexture sizes
     * are used as the YUV fallback.
     */
    public boolean hasYuvOutput;

    /**
     * 1.0 when the minimum focus distance exceeds 1 diopter, meaning focus closer than one metre,
     * otherwise 0.
     */
    public float closeFocusFlag = 0.0F;

    /**
     * Starts true and is set false when the capability list contains BACKWARD_COMPATIBLE.
     */
    public boolean isFullySupported = true;

    public boolean isLegacyDevice = false;


    /**
     * Exposure compensation range in steps; multiply by exposureCompensationStep to get EV. With a
     * range of [-12, 12] and a step of 1/6 the usable span is ±2 EV. All three stay 0 when camera2
     * reports no range.
     */
    public int minExposureCompensation = 0;
    public int maxExposureCompensation = 0;
    public float exposureCompensationStep = 0.0F;

    public CameraSettings()
    {
    }

    /**
     * Returns null when the device reports no capabilities, so callers must check the result.
     * Otherwise every step reads its own key and falls back to a default when the key is absent.
     */
    public static CameraSettings create(String cameraId, CameraCharacteristics characteristics)
    {
        CameraSettings settings = new CameraSettings();
        settings.cameraId = cameraId;
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        settings.isFrontFacing = facing == CameraCharacteristics.LENS_FACING_FRONT;

        final int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

        // 传感器角度
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing orientation is stored as 0.
        settings.sensorOrientation = sensorOrientation != null ? sensorOrientation : 0;

        // 获取当前相机所支持的能力
        final int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // An empty or absent capability array ends the build early; the partially filled object is
        // discarded.
        if (capabilities == null || capabilities.length <= 0) {
            Log.w("TAG", "generateCameraFeature: null capabilities");
            return null;
        }

        for (int capability : capabilities) {
            switch (capability) {
                case CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE:
                    settings.isFullySupported = false;
                    break;

                case CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR:
                    settings.isManualSensor = true;
                    settings.isManualPostProcessing = true;
                    break;

                case CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING:
                    settings.isManualPostProcessing = true;
                    break;

                case CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT:
                    // Depth (for example, time of flight)
                    Log.w(TAG, "create: notice, depth camera!");
                    break;

                case CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO:
                    settings.isHighSpeedVideo = true;
                    break;

                case CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA:
                    settings.isLogicalMultiCamera = true;
                    break;

                default:
                    break;
            }
            // Each capability is recorded after the switch, so unrecognised values are kept too.
            settings.capabilityValues.add(capability);
        }

        // 该相机设备支持流合并。 具有此功能的逻辑多相机设备在逻辑相机的物理相机设备上具有独立的功能和要求。这使相机开发人员可以通过高级（逻辑相机）API直接访问底层相机。

        if (settings.isLogicalMultiCamera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getPhysicalCameraIds exists only from API 28, hence the version check above.
            final Set<String> physicalCameraIds = characteristics.getPhysicalCameraIds();
            if (null != physicalCameraIds) {
                settings.physicalCameraIds.addAll(physicalCameraIds);
            }
        }

        // 传感器物理尺寸
        settings.physicalSensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);

        // 像素阵列的最大二维尺寸
        Size sensorPixelArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);

        // 活动数组区域
        settings.activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        final float[] apertures = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);

        final float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);

        // Picks the longest available focal length. For [4.38, 6.0] the loop keeps 6.0; a single
        // entry is used as is, and an absent array leaves 0.
        if (focalLengths != null && focalLengths.length > 0) {
            settings.focalLength = focalLengths[0];

            if (focalLengths.length > 1) {
                for (int i = 1; i < focalLengths.length; i++) {
                    float focus = focalLengths[i];
                    if (focus > settings.focalLength) {
                        settings.focalLength = focus;
                    }
                }
            }
        }

        // 近似对角线
        float approxDiagonalInches = (float) Math.sqrt(
                Math.pow((float) settings.physicalSensorSize.getWidth(), 2) +
                        Math.pow((float) settings.physicalSensorSize.getHeight(), 2)
        );

        // 35 mm sensor  diagonal：43.27mm
        float conversionFactor = 43.27f / approxDiagonalInches;

        // Scales by the ratio of the full-frame diagonal to this sensor's diagonal. For a 6.17 ×
        // 4.55 mm sensor the diagonal is about 7.67, the factor about 5.64, and a 4.38 mm lens
        // gives 24.7, stored as 25.
        settings.focalLength35mm = Math.round(settings.focalLength * conversionFactor);

        // Field of view
        if (settings.focalLength > 0) {

            // Diagonal field of view in radians, from 2·atan(d / 2f). With d = 7.67 and f = 4.38
            // this is 2·atan(0.875), about 1.44 rad. It is skipped when no focal length was found,
            // leaving 0.
            settings.fieldOfView = (float) (2 * Math.atan(approxDiagonalInches / (2 * settings.focalLength)));
        }

        // 是否有闪光灯
        final Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

        // AE锁定
        final Boolean aeLockAvailable = characteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);

        // AWB锁定
        final Boolean awbLockAvailable = characteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE);

        // AF区域最大值
        final Integer afRegionCount = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);

        // AE
        final Integer aeRegionCount = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);

        // AWB
        final Integer awbRegionCount = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);

        // 支持的数字最大变焦系数
        final Float maxDigitalZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

        final Float minimumFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

        // 超焦距
        final Float hyperFocalDistance = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);

        // 支持的对焦模式
        final int[] availableAfModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

        // 支持的 自动曝光-flash模式
        final int[] availableAeModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);

        // 支持的 白平衡模式
        final int[] availableAwbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);

        // 曝光补偿 范围
        final Range<Integer> availableAeCompensationRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

        // The unit of the step size (returned aeCompStepRational) is defined as EV
        final Rational availableAeCompensationStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);

        // A null Boolean counts as false for both flags.
        settings.hasFlash = null != flashAvailable && flashAvailable;
        settings.aeLockAvailable = null != aeLockAvailable && aeLockAvailable;

        if (null != awbLockAvailable) {
            // awb锁定
            awbLockAvailable.booleanValue();
        }

        // 区域个数
        settings.maxFocusAreas = null != afRegionCount ? afRegionCount : 0;
        settings.maxMeteringAreas = null != aeRegionCount ? aeRegionCount : 0;
        if (null != awbRegionCount) {
            awbRegionCount.intValue();
        }

        // 最大变焦
        settings.maxZoomRatio = null != maxDigitalZoom ? maxDigitalZoom : 1.0F;

        settings.minFocusDistance = null != minimumFocusDistance ? minimumFocusDistance : 0.0F;

        // 最小对焦距离
        if (settings.minFocusDistance > 1) {
            settings.closeFocusFlag = 1.0f;
        }


        settings.hyperfocalDistance = null != hyperFocalDistance ? hyperFocalDistance : 0.0F;


        if (null != availableAfModes) {
            for (int i : availableAfModes) {
                // Raw value stored before mapping, so values without an AFMode still appear in
                // afModeValues.
                settings.afModeValues.add(i);

                AFMode afMode = null;
                switch (i) {
                    case CameraCharacteristics.CONTROL_AF_MODE_OFF:
                        // 手动对焦
                        afMode = AFMode.OFF;
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_AUTO:
                        // 自动对焦 适合大部分场景
                        afMode = AFMode.AUTO;
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_MACRO:
                        // 自动对焦 适合近距离
                        afMode = AFMode.MACRO;
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                        afMode = AFMode.CONTINUOUS_VIDEO;
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                        // 持续对焦
                        afMode = AFMode.CONTINUOUS_PICTURE;
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_EDOF:
                        // 景深扩展
                        afMode = AFMode.EDOF;
                        break;
                }

                if (null != afMode) {
                    settings.afModes.add(afMode);
                }
            }
        }

        // hasFlash is already set above; AE modes that imply flash add a flash mode only when
        // hasFlash is true.
        if (null != availableAeModes) {
            for (int i : availableAeModes) {
                AEMode aeMode = null;
                switch (i) {
                    case CameraCharacteristics.CONTROL_AE_MODE_OFF:
                        aeMode = AEMode.OFF;
                        // OFF is listed even on cameras without a flash, so the flash mode list
                        // always offers turning it off when AE can be disabled.
                        settings.aeFlashModes.add(FlashMode.OFF);
                        break;
                    case CameraCharacteristics.CONTROL_AE_MODE_ON:
                        aeMode = AEMode.ON;
                        if (settings.hasFlash) {
                            settings.aeFlashModes.add(FlashMode.LIGHT);
                        }
                        break;
                    case CameraCharacteristics.CONTROL_AE_MODE_ON_AUTO_FLASH:
                        aeMode = AEMode.ON_AUTO_FLASH;
                        if (settings.hasFlash) {
                            settings.aeFlashModes.add(FlashMode.AUTO);
                        }
                        break;
                    case CameraCharacteristics.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                        aeMode = AEMode.ON_ALWAYS_FLASH;
                        if (settings.hasFlash) {
                            settings.aeFlashModes.add(FlashMode.ON);
                        }
                        break;
                    case CameraCharacteristics.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
                        // Red-eye and external flash AE modes are listed as AE modes but add no
                        // entry to aeFlashModes.
                        aeMode = AEMode.ON_AUTO_FLASH_REDEYE;
                        break;
                    case CameraCharacteristics.CONTROL_AE_MODE_ON_EXTERNAL_FLASH:
                        aeMode = AEMode.ON_EXTERNAL_FLASH;
                        break;

                }
                if (aeMode != null) {
                    settings.aeModes.add(aeMode);
                }
            }
        }

        // Unknown AWB values fall through the default case and are dropped.
        if (null != availableAwbModes) {

            for (int i : availableAwbModes) {
                AWBMode awbMode = null;
                switch (i) {
                    case CameraCharacteristics.CONTROL_AWB_MODE_OFF:
                        awbMode = AWBMode.OFF;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_AUTO:
                        awbMode = AWBMode.AUTO;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                        awbMode = AWBMode.CLOUDY_DAYLIGHT;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_FLUORESCENT:
                        awbMode = AWBMode.FLUORESCENT;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_INCANDESCENT:
                        awbMode = AWBMode.INCANDESCENT;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_DAYLIGHT:
                        awbMode = AWBMode.DAYLIGHT;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_SHADE:
                        awbMode = AWBMode.SHADE;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_TWILIGHT:
                        awbMode = AWBMode.TWILIGHT;
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_WARM_FLUORESCENT:
                        awbMode = AWBMode.WARM_FLUORESCENT;
                        break;
                    default:
                        break;
                }

                if (null != awbMode) {
                    settings.awbModes.add(awbMode);
                }
            }
        }

        // The step is read only when a range exists. A missing step is stored as 0, so the range
        // alone must not be used to convert steps to EV.
        if (null != availableAeCompensationRange) {
            settings.minExposureCompensation = availableAeCompensationRange.getLower();
            settings.maxExposureCompensation = availableAeCompensationRange.getUpper();

            settings.exposureCompensationStep = null != availableAeCompensationStep ? availableAeCompensationStep.floatValue() : 0.0F;

            if (settings.minExposureCompensation != settings.maxExposureCompensation
                    && settings.exposureCompensationStep > 0) {
                // 可以调节曝光补偿
            }
        }

        // CONTROL_ZOOM_RATIO_RANGE exists from API 30. Its lower bound can be below 1.0 on cameras
        // with a wider lens, and its upper bound overrides the digital zoom read earlier.
        if (Build.VERSION.SDK_INT >= 30) {
            Range<Float> zoomRatioRange = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);


            if (zoomRatioRange != null) {
                settings.minZoomRatio = zoomRatioRange.getLower();
                settings.maxZoomRatio = zoomRatioRange.getUpper();
            }
        }

        // 这里面的key：
        // android.depth.availableDepthStreamConfigurations -> [outputSize, outputFormat, outputDirection]
        // android.info.availableHighSpeedVideoConfigurations -> [outputSize, outputFormat，minFps, maxFps， dynamicRange]
        //noinspection ConstantConditions
        final StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);


        // 高速录制的流所支持的格式是固定的。
        Size[] highSpeedVideoSizes = map.getHighSpeedVideoSizes();

        // 是否具备高帧率录制条件
        boolean highSpeedCapable = settings.isHighSpeedVideo;

        if (null != highSpeedVideoSizes && highSpeedVideoSizes.length > 0) {
            settings.isHighSpeedVideo = true;

            for (Size size : highSpeedVideoSizes) {
                // 需要比例16:9
                if ((float) size.getHeight() / size.getWidth() != 0.5625f) {
                    continue;
                }

                // 不处理720p以下
                if (size.getHeight() < 720) {
                    continue;
                }

                // V2271A 只启用低于 FHD 的尺寸
                if (DeviceChecks.model.equals("V2271A")
                        && size.getWidth() >= 1920) {
                    continue;
                }

                final Range<Integer>[] highSpeedVideoFPSRangesFor = map.getHighSpeedVideoFpsRangesFor(size);

                if (null != highSpeedVideoFPSRangesFor) {
                    for (Range<Integer> fpsRange : highSpeedVideoFPSRangesFor) {

                        // Only fixed-rate ranges such as [120, 120] are used; a variable range
                        // like [30, 120] is ignored for both the list and the pixel rate.
                        if (Objects.equals(fpsRange.getUpper(), fpsRange.getLower())) {
                            // Fixed rates of 480 and above still raise maxPixelRate but never
                            // become high-speed sizes.
                            if (fpsRange.getUpper() < 480) {
                                if (size.getHeight() == 1080 || size.getHeight() == 720) {
                                    final CustomSize customSize = new CustomSize(size, fpsRange.getLower());

                                    if (MediaCodecHelper.isSizeSupported(customSize)) {
                                        settings.highSpeedVideoSizes.add(customSize);
                                    }
                                }
                            }

                            // 保存最大像素率
                            settings.maxPixelRate = Math.max(
                                    settings.maxPixelRate,
                                    size.getWidth() * size.getHeight() * fpsRange.getUpper()
                            );

                        }
                    }
                }
            }

            // 排除前置摄像头的高速录制
            if (settings.isFrontFacing) {
                // Front cameras still count as high-speed capable for the 60 fps decision, but
                // list no high-speed sizes.
                settings.highSpeedVideoSizes.clear();
            }
            if (settings.highSpeedVideoSizes.isEmpty()) {
                // 要么是前置, 要么是没有合适的
                settings.isHighSpeedVideo = false;
            }
            highSpeedCapable = true;
        }


        if (map.isOutputSupportedFor(ImageFormat.YUV_420_888)) {
            settings.hasYuvOutput = true;
            // getOutputSizes result is copied in, then sorted so the list order comes from
            // SizeComparator.
            settings.yuvSizes.addAll(
                    Arrays.asList(
                            map.getOutputSizes(ImageFormat.YUV_420_888)
                    )
            );

            if (settings.yuvSizes.size() > 0) {
                Collections.sort(settings.yuvSizes, new SizeComparator());
            }
        }

        Size[] imageSizes = map.getOutputSizes(SurfaceTexture.class);
        // When YUV_420_888 is unsupported, preview surface sizes stand in as the YUV list; they
        // are added unsorted.
        if (null != imageSizes && !settings.hasYuvOutput) {
            Collections.addAll(settings.yuvSizes, imageSizes);
        }

        imageSizes = map.getOutputSizes(Surface.class);

        if (map.isOutputSupportedFor(ImageFormat.JPEG)) {
            settings.jpegSizes.addAll(
                    Arrays.asList(map.getOutputSizes(ImageFormat.JPEG))
            );

            if (settings.jpegSizes.size() > 0) {
                Collections.sort(settings.jpegSizes, new SizeComparator());
            }

        }

        // RAW_SENSOR sizes are collected only when the stream map supports that format.
        if (map.isOutputSupportedFor(ImageFormat.RAW_SENSOR)) {
            settings.rawSizes.addAll(
                    Arrays.asList(
                            map.getOutputSizes(ImageFormat.RAW_SENSOR)
                    )
            );

            if (settings.rawSizes.size() > 0) {
                Collections.sort(settings.rawSizes, new SizeComparator());
            }

        }

        // 这个大一点的就是设备支持的
        final Range<Integer>[] aeTargetFpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        int maxFPS = 0;
        // Finds the highest upper bound among the AE target ranges. For [15, 30] and [30, 30] it
        // is 30, which enables the 24, 25 and 30 fps set.
        for (Range<Integer> fpsRange : aeTargetFpsRanges) {
            if (fpsRange.getUpper() > maxFPS) {
                maxFPS = fpsRange.getUpper();
                continue;
            }
        }

        final ArraySet<Integer> fpsSet = settings.fpsSet;
        if (maxFPS >= 30) {
            // 标准设置值
            fpsSet.add(24);
            fpsSet.add(25);
            fpsSet.add(30);
        }

        // Build.SOC_MODEL exists from API 31. For the listed SoC model strings and camera id "0"
        // only, the pixel rate cap is set to UHD at 60 fps and 60 fps becomes a candidate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final String socModel = Build.SOC_MODEL;
            if (socModel != null) {
                switch (socModel) {
                    case "SDM845":
                    case "SM8150-AC":
                    case "SM8250-AB":
                    case "SM8250-AC":
                    case "SM8250":
                    case "SM8350-AC":
                    case "SM8350":
                    case "SM8450":
                    case "SM8475":
                    case "MSM8998":
                        if ("0".equals(settings.cameraId)) {
                            final Size size = Resolution.UHD.getSize();
                            settings.maxPixelRate = size.getWidth() * size.getHeight() * 60;
                            highSpeedCapable = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // A device counts as high fps if its model matches HIGH_FPS_MODEL or its brand and model
        // appear in the getSupportHfrEx list.
        boolean isHighFpsDevice = DeviceChecks.HIGH_FPS_MODEL.equals(DeviceChecks.model);
        if (!isHighFpsDevice) {
            final List<?> highFpsDevices = DeviceChecks.limitedFunctions.getSupportHfrEx();
            isHighFpsDevice = null != highFpsDevices && highFpsDevices.contains(DeviceChecks.brandModel);
        }

        // Only back cameras of such devices get the UHD × 60 pixel rate cap; 3840 × 2160 × 60 is
        // 497,664,000.
        final boolean backHighFpsDevice = isHighFpsDevice && !settings.isFrontFacing;
        if (backHighFpsDevice) {
            // 后置摄像头按 4K60 的像素率
            final Size size = Resolution.UHD.getSize();
            settings.maxPixelRate = size.getWidth() * size.getHeight() * 60;
        }

        // 60 fps is considered only when either the device lists or the high-speed stream checks
        // qualified the camera.
        if (backHighFpsDevice || highSpeedCapable) {
            final String model = DeviceChecks.model;
            final boolean modelAllowed;
            // The manufacturer checks decide which models may offer 60 fps. One manufacturer
            // constant rejects models starting with "SM-A", a second rejects its single excluded
            // model, and every other manufacturer rejects the two fixed model strings.
            if (DeviceChecks.SAMSUNG_COMPANY_NAME.equals(DeviceChecks.manufacturer)) {
                modelAllowed = !model.startsWith("SM-A");
            } else if (DeviceChecks.MODEL_EXCLUSION_MANUFACTURER.equals(DeviceChecks.manufacturer)) {
                modelAllowed = !model.equals(DeviceChecks.EXCLUDED_MODEL);
            } else {
                modelAllowed = !model.equals("MT2110") && !model.equals("MT2111");
            }

            if (modelAllowed) {
                // A model counts as restricted if it is in DeviceChecks.restrictedModels or its
                // Build.DEVICE is in the configured restricted list.
                boolean limitedFps = DeviceChecks.restrictedModels.contains(model);
                if (!limitedFps) {
                    final List<?> limitedFpsDevices = DeviceUtil.config.getHighFpsRestrictedDevices();
                    limitedFps = null != limitedFpsDevices && limitedFpsDevices.contains(Build.DEVICE);
                }

                // Unrestricted models get 60 fps. Restricted models get it only if they match
                // HIGH_FPS_MODEL or are in the getSupportHfrEx list.
                if (!limitedFps) {
                    fpsSet.add(60);
                } else if (DeviceChecks.HIGH_FPS_MODEL.equals(DeviceChecks.model)) {
                    fpsSet.add(60);
                } else {
                    final List<?> highFpsDevices = DeviceChecks.limitedFunctions.getSupportHfrEx();
                    if (null != highFpsDevices && highFpsDevices.contains(DeviceChecks.brandModel)) {
                        fpsSet.add(60);
                    }
                }
            }
        }

        // Runs after every other pixel rate assignment, so on these devices the cap of 1920 × 1080
        // × 60 = 124,416,000 always wins and UHD at 60 fps is rejected below while FHD at 60 fps
        // still passes.
        if (DeviceChecks.model.equals(DeviceChecks.PIXEL_RATE_LIMITED_MODEL)
                || DeviceChecks.PIXEL_RATE_LIMITED_MANUFACTURER.equals(DeviceChecks.manufacturer)) {
            // 像素率上限 1920x1080@60
            settings.maxPixelRate = 1920 * 1080 * 60;
        }


        // Video sizes come only from yuvSizes entries equal to the HD, FHD or UHD resolution. Each
        // match is paired with every frame rate in fpsSet, so fpsSet must be complete before this
        // loop.
        for (Size size : settings.yuvSizes) {
            if (Resolution.UHD.getSize().equals(size)
                    || Resolution.HD.getSize().equals(size)
                    || Resolution.FHD.getSize().equals(size)
            ) {
                settings.maxVideoHeight = Math.max(size.getHeight(),
                        settings.maxVideoHeight);

                for (int fps : fpsSet) {
                    CustomSize customSize = null;
                    if (fps == 60) {
                        // 60fps  这里需要注意
                        if (size.getWidth() * size.getHeight() * fps <= settings.maxPixelRate) {
                            customSize = new CustomSize(size, fps);
                        }

                    } else {
                        customSize = new CustomSize(size, fps);
                    }

                    // 确定像素率以及硬编码支持
                    if (MediaCodecHelper.isSizeSupported(customSize)) {
                        settings.customVideoSizes.add(customSize);
                    }
                }

            }
        }


        // 每一帧的最大可能持续时间（以纳秒为单位）
        final Long frameDuration = characteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
        if (null != frameDuration) {
            frameDuration.longValue();
        }

        // 曝光时间范围（纳秒）
        final Range<Long> exposureTimeRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        // Exposure limits stay 0 when the range is absent.
        if (null != exposureTimeRange) {
            settings.exposureTimeMin = exposureTimeRange.getLower();
            settings.exposureTimeMax = exposureTimeRange.getUpper();
        }

        // ISO 值（ISO 算术单位，即线性增益，乘以 100）
        final Range<Integer> sensitivityRanges = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        // Otherwise the declared defaults of 100 and 3200 remain.
        if (null != sensitivityRanges) {
            settings.minIso = sensitivityRanges.getLower();
            settings.maxIso = sensitivityRanges.getUpper();
        }

        return settings;

    }

    /**
     * Legacy counterpart of create. It reads one Camera.CameraInfo and one Camera.Parameters and
     * never returns null. Frame rates come only from the preview fps ranges, with no pixel-rate
     * cap on 60 fps.
     */
    public static CameraSettings createLegacy(Integer cameraId, Camera.CameraInfo ci, Camera.Parameters params) {
        // 保底 24帧以上
        final ArraySet<Integer> fpsSet = new ArraySet<>();
        final ArrayList<CustomSize> yuvResolutions = new ArrayList<>();


        CameraSettings settings = new CameraSettings();
        // The integer id is stored as text to match the camera2 string ids.
        settings.cameraId = cameraId.toString();

        // 朝向与传感器角度
        settings.isFrontFacing = ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        settings.sensorOrientation = ci.orientation;

        List<int[]> fps = params.getSupportedPreviewFpsRange();
        // Legacy fps ranges are scaled by 1000. Each range contributes its upper bound in fps when
        // that is at least 24. For [15000, 30000] and [30000, 30000] the set becomes {30}, while
        // [7500, 15000] adds nothing.
        for (int[] f : fps) {
            final int max = Math.max(f[0], f[1]);
            if (max / 1000 >= 24) {
                fpsSet.add(max / 1000);
            }
        }

        // The local set gathers the rates first and is then copied into the settings.
        settings.fpsSet.addAll(fpsSet);

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();

        for (Camera.Size size : previewSizes) {
            // Every preview size becomes a YUV size, in the order the parameters return them.
            settings.yuvSizes.add(new Size(size.width, size.height));

            Size s = new Size(size.width, size.height);
            // Only HD, FHD and UHD preview sizes become video sizes, one per frame rate that
            // passes the codec check.
            if (Resolution.HD.getSize().equals(s)
                    || Resolution.FHD.getSize().equals(s)
                    || Resolution.UHD.getSize().equals(s)
            ) {
                for (int fp : fpsSet) {
                    CustomSize customSize = new CustomSize(s, fp);
                    if (MediaCodecHelper.isSizeSupported(customSize)) {
                        yuvResolutions.add(customSize);
                    }
                }
            }
        }

        ArrayList<Size> picSizes = new ArrayList<>();
        for (Camera.Size ps : pictureSizes) {
            picSizes.add(new Size(ps.width, ps.height));
        }

        settings.jpegSizes.addAll(picSizes);


        // Video sizes are sorted by CustomSize's own ordering and JPEG sizes by SizeComparator.
        // Preview sizes in yuvSizes are left unsorted.
        Collections.sort(yuvResolutions);
        Collections.sort(settings.jpegSizes, new SizeComparator());

        settings.customVideoSizes.addAll(yuvResolutions);


        if (params.isZoomSupported()) {
            int maxZoom = params.getMaxZoom();
            List<Integer> zoomRatios = params.getZoomRatios();
            // Zoom ratios are hundredths and maxZoom indexes the list. For example, maxZoom 30
            // with entry 400 gives 4.0. A maxZoom of 0 or one outside the list leaves 1.0.
            if (maxZoom < zoomRatios.size() && maxZoom > 0) {
                settings.maxZoomRatio = (float) zoomRatios.get(maxZoom) * 0.01f;
            }
        }


        List<String> sfms = params.getSupportedFocusModes();

        if (null != sfms) {
            for (String mode : sfms) {
                AFMode afMode = null;
                switch (mode) {
                    case Camera.Parameters.FOCUS_MODE_AUTO:
                        afMode = AFMode.AUTO;
                        break;
                    case Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE:
                        afMode = AFMode.CONTINUOUS_PICTURE;
                        break;
                    case Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO:
                        afMode = AFMode.CONTINUOUS_VIDEO;
                        break;
                    case Camera.Parameters.FOCUS_MODE_EDOF:
                        afMode = AFMode.EDOF;
                        break;
                    // Fixed and infinity focus have no AFMode, so they add nothing; the literal
                    // "off" maps to AFMode.OFF.
                    case Camera.Parameters.FOCUS_MODE_FIXED:
                        break;
                    case Camera.Parameters.FOCUS_MODE_INFINITY:
                        break;
                    case Camera.Parameters.FOCUS_MODE_MACRO:
                        afMode = AFMode.MACRO;
                        break;
                    case "off":
                        afMode = AFMode.OFF;
                        break;
                }

                if (null != afMode) {
                    settings.afModes.add(afMode);
                }
            }
        }


        List<String> supportedFlashModes = params.getSupportedFlashModes();

        // A single flash mode is treated as no flash, so at least two entries are needed to set
        // hasFlash.
        if (null != supportedFlashModes && supportedFlashModes.size() >= 2) {
            settings.hasFlash = true;
        }

        List<String> supportedWhiteBalance = params.getSupportedWhiteBalance();
        // OFF is added before the supported modes, so it is always the first entry even when the
        // camera lists no white balance modes.
        settings.awbModes.add(AWBMode.OFF);
        if (null != supportedWhiteBalance) for (String awb : supportedWhiteBalance) {
            switch (awb) {
                case Camera.Parameters.WHITE_BALANCE_AUTO:
                    settings.awbModes.add(AWBMode.AUTO);
                    break;
                case Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT:
                    settings.awbModes.add(AWBMode.CLOUDY_DAYLIGHT);
                    break;
                case Camera.Parameters.WHITE_BALANCE_DAYLIGHT:
                    settings.awbModes.add(AWBMode.DAYLIGHT);
                    break;
                case Camera.Parameters.WHITE_BALANCE_FLUORESCENT:
                    settings.awbModes.add(AWBMode.FLUORESCENT);
                    break;
                case Camera.Parameters.WHITE_BALANCE_INCANDESCENT:
                    settings.awbModes.add(AWBMode.INCANDESCENT);
                    break;
                case Camera.Parameters.WHITE_BALANCE_SHADE:
                    settings.awbModes.add(AWBMode.SHADE);
                    break;
                case Camera.Parameters.WHITE_BALANCE_TWILIGHT:
                    settings.awbModes.add(AWBMode.TWILIGHT);
                    break;
                case Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT:
                    settings.awbModes.add(AWBMode.WARM_FLUORESCENT);
                    break;
            }
        }


        settings.aeLockAvailable = params.isAutoExposureLockSupported();
        params.getAutoWhiteBalanceLock();


        // Legacy compensation bounds are step indices, as in camera2; the float step gives the EV
        // per index.
        settings.minExposureCompensation = params.getMinExposureCompensation();
        settings.maxExposureCompensation = params.getMaxExposureCompensation();

        settings.exposureCompensationStep = params.getExposureCompensationStep();

        // Legacy focal length is used directly; focalLength35mm and fieldOfView are not derived
        // here.
        settings.focalLength = params.getFocalLength();

        // Area counts of 0 mean the camera does not accept focus or metering regions.
        settings.maxFocusAreas = params.getMaxNumFocusAreas();
        settings.maxMeteringAreas = params.getMaxNumMeteringAreas();
        return settings;
    }
}
