/*
 * Builds fixed 14-byte command frames and keeps a per-install device ID in a text file. Each frame
 * starts with 0xAA 0x55 and then holds a length byte of 12, two zero bytes and a type byte (100,
 * 103 or 104). Three big-endian 16-bit fields follow: command ID, value and CID. The frame ends
 * with a one-byte checksum over bytes 2 to 11 and a final 0xFF. getDeviceId reads device.txt from
 * FilePathUtils' info directory; when that file is absent, empty or unreadable, it hashes a random
 * UUID and writes the result back through saveDeviceId, so later calls return the same value.
 */
package com.calvetec.hohempro.baselib.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public final class DeviceIdUtils {

    /**
     * Set lazily by getInstance under the class lock; volatile so the unlocked first check sees a
     * fully built object.
     */
    public static volatile DeviceIdUtils instance = null;
    /**
     * Kept apart from instance and set without locking by getSharedInstance, so the two getters
     * hand out different objects.
     */
    public static DeviceIdUtils defaultInstance;

    public static DeviceIdUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceIdUtils.class) {
                if (instance == null) {
                    instance = new DeviceIdUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Type 104 frame with commandID in bytes 6-7 and zero in the value and CID fields; only the
     * low 16 bits of commandID are sent, high byte first.
     */
    public static byte[] buildCommand104(int commandID) {
        byte[] data = new byte[14];
        int index = 0;
        data[index++] = (byte) 0xAA;
        data[index++] = (byte) 0x55;
        data[index++] = (byte) 12;
        data[index++] = (byte) 0;
        data[index++] = (byte) 0;/*保留*/
        data[index++] = (byte) 104;
        // Shift then cast keeps bits 8-15; for 0x0102 this byte is 0x01 and the next is 0x02.
        data[index++] = (byte) (commandID >> 8);//CmdID byte[2];
        data[index++] = (byte) (commandID & 0x00FF);
        data[index++] = (byte) (0 >> 8);//Value byte[4];
        data[index++] = (byte) (0 & 0x00FF);
        data[index++] = (byte) (0 >> 8);//CID byte[6]
        data[index++] = (byte) (0 & 0x00FF);
        // Adds bytes 2 through 11 as signed Java bytes; the later byte cast keeps the low 8 bits,
        // which equals an unsigned sum mod 256. For commandID 0x0102 the sum is 12+104+1+2 = 119,
        // so CHK is 0x77.
        int CHK = 0;
        for (int i = 2; i <= 11; i++) {
            CHK += data[i];
        }
        data[index++] = (byte) (CHK);
        // index is 13 here, the last slot, so the end marker closes the frame.
        data[index] = (byte) 0xFF;
        return data;
    }

    /**
     * Same layout and checksum as buildCommand104, with type byte 100.
     */
    public static byte[] buildCommand100(int commandID) {
        byte[] data = new byte[14];
        int index = 0;
        data[index++] = (byte) 0xAA;
        data[index++] = (byte) 0x55;
        data[index++] = (byte) 12;
        data[index++] = (byte) 0;
        data[index++] = (byte) 0;/*保留*/
        data[index++] = (byte) 100;
        data[index++] = (byte) (commandID >> 8);//CmdID byte[2];
        data[index++] = (byte) (commandID & 0x00FF);
        data[index++] = (byte) (0 >> 8);//Value byte[4];
        data[index++] = (byte) (0 & 0x00FF);
        data[index++] = (byte) (0 >> 8);//CID byte[6]
        data[index++] = (byte) (0 & 0x00FF);
        int CHK = 0;
        for (int i = 2; i <= 11; i++) {
            CHK += data[i];
        }
        data[index++] = (byte) (CHK);
        data[index] = (byte) 0xFF;
        return data;
    }

    /**
     * Type 103 frame that also carries value, high byte at 8 and low byte at 9; bits above 16 are
     * dropped.
     */
    public static byte[] buildCommand103(int commandID, int value) {
        byte[] data = new byte[14];
        int index = 0;
        data[index++] = (byte) 0xAA;
        data[index++] = (byte) 0x55;
        data[index++] = (byte) 12;
        data[index++] = (byte) 0;
        data[index++] = (byte) 0;/*保留*/
        data[index++] = (byte) 103;
        data[index++] = (byte) (commandID >> 8);//CmdID byte[2];
        data[index++] = (byte) (commandID & 0x00FF);
        data[index++] = (byte) (value >> 8);//Value byte[4];
        data[index++] = (byte) (value & 0x00FF);
        data[index++] = (byte) (0 >> 8);//CID byte[6]
        data[index++] = (byte) (0 & 0x00FF);
        int CHK = 0;
        for (int i = 2; i <= 11; i++) {
            CHK += data[i];
        }
        data[index++] = (byte) (CHK);
        data[index] = (byte) 0xFF;
        return data;
    }

    /**
     * Type 103 frame with command ID and value zeroed and alienPage in the last field, bytes
     * 10-11.
     */
    public static byte[] buildCommand103Single(int alienPage) {
        byte[] data = new byte[14];
        int index = 0;
        data[index++] = (byte) 0xAA;
        data[index++] = (byte) 0x55;
        data[index++] = (byte) 12;
        data[index++] = (byte) 0;
        data[index++] = (byte) 0;/*保留*/
        data[index++] = (byte) 103;
        data[index++] = (byte) 0;//CmdID byte[2];
        data[index++] = (byte) 0;
        data[index++] = (byte) 0;//Value byte[4];
        data[index++] = (byte) 0;
        data[index++] = (byte) (alienPage >> 8);
        data[index++] = (byte) (alienPage & 0x00FF);
        int CHK = 0;
        for (int i = 2; i <= 11; i++) {
            CHK += data[i];
        }
        data[index++] = (byte) (CHK);
        data[index] = (byte) 0xFF;
        return data;
    }

    /**
     * 写设备唯一标识
     *
     * @param mContext
     * @param deviceId 需要保存的 设备id
     */
    public static void saveDeviceId(Context mContext, String deviceId) {
        // FileOutputStream truncates device.txt, so the ID replaces any earlier content; it is
        // written as UTF-8.
        try {
            String dirPath = FilePathUtils.getInstance().getInfoDirPath(mContext);

            String stampPath = dirPath + File.separator + "device.txt";

            File stampFile = new File(stampPath);

            try (FileOutputStream fis = new FileOutputStream(stampFile);
                 OutputStreamWriter osr = new OutputStreamWriter(fis, "UTF-8")) {

                osr.write(deviceId);

                osr.close();
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller cannot tell whether the ID was
            // stored; if it was not, the next getDeviceId creates a new one.
            e.printStackTrace();
        }
    }

    /**
     * 对设备唯一标识符进行MD5运算
     *
     * @param value 需要运算的字符串
     * @return md5运算的结果，运算失败时返回空字符换
     */
    public static String md5Hex(String value) {
        try {
            // A null value throws inside this try and ends as the empty string; getBytes uses the
            // platform default charset.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(value.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                int v = b[i];
                // Adding 256 turns a signed byte such as -1 into 255.
                if (v < 0) {
                    v += 256;
                }

                // Values below 16 get a leading zero so each byte yields two hex digits, 32
                // characters for the digest; 0x0A becomes 0a, not a.
                if (v < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(v));
            }
            String s = sb.toString();
            return s.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获得设备唯一标识
     *
     * @param context
     * @return 当前设备唯一标识
     */
    public static String getDeviceId(Context context) {
        String retId;
        String ss = null;
        try {
            String dirPath = FilePathUtils.getInstance().getInfoDirPath(context);
            String stampPath = dirPath + File.separator + "device.txt";
            File stampFile = new File(stampPath);
            // A missing file gives the empty string, which leads to a new ID below.
            if (!stampFile.exists()) {
                ss = "";
            } else {
                Log.i("tagalOg", "file Path" + stampFile.getAbsolutePath());
                StringBuffer sb = new StringBuffer();
                // The whole file is read character by character with no trimming, so a trailing
                // newline would become part of the ID.
                try (FileInputStream fis = new FileInputStream(stampFile);
                     InputStreamReader sr = new InputStreamReader(fis, "UTF-8");
                     BufferedReader br = new BufferedReader(sr)) {
                    int ch = 0;
                    while ((ch = br.read()) > -1) {
                        sb.append((char) ch);
                    }

                    br.close();
                }

                ss = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure also falls through to generating a new ID, which then overwrites the
            // file.
            ss = null;
            Log.i("tagalOg", "e : " + e.toString());
        }

        if (ss != null && ss.length() > 0) {
            return ss;
        }
        StringBuilder sb = new StringBuilder();
        try {
            if (sb.length() <= 0) {
                // 32 hex characters of a random UUID are hashed, so the stored ID is 32 lowercase
                // hex characters.
                String value = UUID.randomUUID().toString().replace("-", "");
                sb.append(value);
            }

            retId = md5Hex(sb.toString());
            // md5Hex gives an empty string on failure; that result is returned but not saved.
            if (retId.length() > 0) {
                saveDeviceId(context, retId);
            }
        } catch (Exception e) {
            // If generation throws, a fixed fallback string is returned and nothing is saved.
            retId = "DS_EXAMPLE_1245";
        }
        return retId;
    }


    public static DeviceIdUtils getSharedInstance() {
        if (defaultInstance == null) {
            defaultInstance = new DeviceIdUtils();
        }
        return defaultInstance;
    }

    // Fills a 14-byte type 100 frame in place
    public static void fillCommand100(int commandID, int response, byte[] data) {
        // Like buildCommand100 but writes into the caller's array and puts response in the value
        // field; data needs at least 14 slots or the writes throw.
        int index = 0;
        data[index++] = (byte) 0xAA;
        data[index++] = (byte) 0x55;
        data[index++] = (byte) 12;
        data[index++] = (byte) 0;
        data[index++] = (byte) 0;/*保留*/
        data[index++] = (byte) 100;
        data[index++] = (byte) (commandID >> 8);//CmdID byte[2];
        data[index++] = (byte) (commandID & 0x00FF);
        data[index++] = (byte) (response >> 8);//Value byte[4];
        data[index++] = (byte) (response & 0x00FF);
        data[index++] = (byte) (0 >> 8);//CID byte[6]
        data[index++] = (byte) (0 & 0x00FF);
        int CHK = 0;
        // data.length - 3 is 11 for a 14-byte array, the same range the other builders sum.
        for (int i = 2; i <= data.length - 3; i++) {
            CHK += data[i];
        }
        data[index++] = (byte) (CHK);
        data[index] = (byte) 0xFF;
    }
}
