package app.common.util;

import android.content.Context;
import android.os.Build;

import app.common2.CommonUtils;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.velronor.remote.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Facts about the phone and its gimbal that the camera screens decide on: the phone model and the
 * model lists that restrict slow motion and high frame rates, the lens names, the background
 * music files of the moment templates, and the key packets of the gimbal.
 */
public final class DeviceUtil {

    public static final String SAMSUNG = "samsung";

    public static final String model = Build.MODEL;
    public static final String device = Build.DEVICE;
    public static final String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);

    /** Models (Build.MODEL) whose slow motion is off unless config allows their device. */
    public static final Set<String> slowMotionRestrictedModels = new HashSet<>();
    /** Models (Build.MODEL) that record high frame rates only on a high-performance phone. */
    public static final Set<String> highFpsRestrictedModels = new HashSet<>();

    /** The restriction lists sent by the server, by device name (Build.DEVICE). */
    public static final CameraConfig config = new CameraConfig();

    private DeviceUtil() {
    }

    /** Device lists of the server's camera configuration; empty until the server fills them. */
    public static final class CameraConfig {
        public final List<String> slowMotionRestrictedDevices = new ArrayList<>();
        public final List<String> slowMotionAllowedDevices = new ArrayList<>();
        public final List<String> highFpsRestrictedDevices = new ArrayList<>();

        public List<String> getSlowMotionRestrictedDevices() {
            return slowMotionRestrictedDevices;
        }

        public List<String> getSlowMotionAllowedDevices() {
            return slowMotionAllowedDevices;
        }

        public List<String> getHighFpsRestrictedDevices() {
            return highFpsRestrictedDevices;
        }
    }

    public static boolean isModel(String name) {
        return model != null && model.equalsIgnoreCase(name);
    }

    /** A 64-bit phone with at least eight cores. */
    public static boolean isHighPerformance() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 && Runtime.getRuntime().availableProcessors() >= 8;
    }

    /** The unpacked music file of a moment template, under the app's asset folder. */
    public static String getMusicPath(String fileName) {
        return FilePathUtils.getInstance().getAssetsDirPath() + File.separator + "music" + File.separator + fileName;
    }

    /** Lens index as in the lens list: 0 back, 1 front, 2 ultra wide, 3 telephoto. */
    public static String getLensLabel(Context context, int lensIndex) {
        switch (lensIndex) {
            case 1:
                return context.getString(R.string.name_front_camera);
            case 2:
                return context.getString(R.string.name_ultra_wide_camera);
            case 3:
                return context.getString(R.string.name_telephoto_camera);
            default:
                return context.getString(R.string.name_back_camera);
        }
    }

    /** A 9-byte gimbal control frame (0xAA 0x55 head, 0xFF tail). */
    public static boolean isGimbalCtrlCommand(byte[] packet) {
        return CommonUtils.isValidFrame(packet);
    }

    /** The key action of a gimbal key packet, or Integer.MIN_VALUE when it is none. */
    public static int parseKeyAction(byte[] packet) {
        return CommonUtils.parseModelCode(packet);
    }

    /**
     * The model whose front camera gets no high-speed fps boost, and the maker whose record
     * surface stays off the request while recording is off (above API 30). The tree names
     * neither, so they are empty and match no device until one is set.
     */
    public static String FRONT_LIMITED_MODEL = "";
    public static String RECORD_SURFACE_BRAND = "";
}
