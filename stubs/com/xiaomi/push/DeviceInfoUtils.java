package com.xiaomi.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stand-in for the Mi Push SDK's device info helper (the SDK is a vendor push service and cannot
 * run here): the device values a registration message carries.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    /** The device's Android id, or null when it cannot be read. */
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The device maker and model. */
    public static String getDeviceModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The device's total memory in MB from /proc/meminfo, or -1 when it cannot be read. */
    public static int getTotalMemoryMb() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return (int) (Long.parseLong(kb) / 1024);
                }
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }
}
