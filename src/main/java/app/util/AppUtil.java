/*
 * Static helpers for the app: reading and writing one private SharedPreferences file, choosing
 * localized mode images for a device, compiling and linking OpenGL ES shader programs, AES
 * encryption and decryption, gated logging, and small IO and system queries. The encryption path
 * runs encryptString, then randomBytes for a fresh IV, then aesCBCEncrypt and aesEncrypt, and
 * finally hides the IV hex inside the ciphertext hex. decryptString undoes that mixing and goes
 * through aesCBCDecrypt and aesDecrypt with the same key. The crypto helpers log failures and
 * return an empty string or empty byte array instead of throwing, except createDecryptCipher,
 * which throws its checked exceptions. The GL helpers must run on a thread with a current GL
 * context, and linkGlProgram calls compileShader itself.
 */
package app.util;

import math.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.Api24Compat;
import androidx.core.view.v1_2;

import app.ble2.SteadyDevice;
import app.device.DeviceEventRouter;
import app.utils.AppUtils;
import app.utils.CameraListScreen;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.velronor.remote.R;
import com.calvetec.image_native.VelronorNative;
import com.xiaomi.push.ir;

import debug.DebugLog;
import dispatch.RequestExecutor;
import http.RequestTask;
import logging.ErrorLogger;

import push.PushAwakeHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AppUtil implements v1_2 {

    public static HashMap extras;
    /**
     * Master switch: logDebug, logDebugTagged, logError and logErrorTagged print only when this
     * flag and their own flag below are both true, so clearing it silences all of them at once.
     */
    public static boolean loggingEnabled = true;
    /**
     * Gates debug-level output only, and has no effect while loggingEnabled is false.
     */
    public static boolean debugLogEnabled = true;
    public static boolean errorLogEnabled = true;

    /**
     * Every preference helper uses the single "velronor_joy" file with mode 0 (MODE_PRIVATE).
     */
    public static String getStringPref(Context context, String str, String str2) {
        // Returns str2 when the key str is absent. The context must be non-null here, since only
        // getBooleanPref tolerates a null context.
        return context.getSharedPreferences("velronor_joy", 0).getString(str, str2);
    }

    /**
     * Picks one of four localized image resource ids for the device's model and language, and i
     * selects the slot within the chosen four-element array. Branch order matters: a connected
     * device of type 68 or 66 is checked first, then each isModel check in turn, and anything else
     * falls to the multi-language default set. Example: a non-matching device on a de-DE locale
     * selects the tilt_follow_de group, and i = 2 returns all_lock_de.
     */
    public static int getImageResId(Context context, SteadyDevice steadyDevice, int i) {
        int[] iArr;
        boolean isConnected = steadyDevice.isConnected();
        if (isConnected && (steadyDevice.deviceType == 68 || steadyDevice.deviceType == 66)) {
            // This first branch reads the language from AppUtils.locale, while the later branches
            // read the locale from the context's resource configuration.
            Locale locale = AppUtils.locale;
            String language = locale.getLanguage();
            locale.getCountry();
            if (language.equalsIgnoreCase("ja")) {
                iArr = new int[]{R.mipmap.pf_jp_m5, R.mipmap.ptf_jp_m5, R.mipmap.lock_jp_m5, R.mipmap.pov_jp_m5};
            } else if (language.equalsIgnoreCase("es")) {
                iArr = new int[]{R.mipmap.pf_es_m5, R.mipmap.ptf_es_m5, R.mipmap.lock_es_m5, R.mipmap.pov_es_m5};
            } else if (language.equalsIgnoreCase("zh")) {
                iArr = new int[]{R.mipmap.pf_cn_m5, R.mipmap.ptf_m5_cn, R.mipmap.lock_cn_m5, R.mipmap.pov_cn_m5};
            } else if (language.equalsIgnoreCase("de")) {
                iArr = new int[]{R.mipmap.pf_de_m5, R.mipmap.ptf_de_m5, R.mipmap.lock_de_m5, R.mipmap.pov_de_m5};
            } else if (language.equalsIgnoreCase("fr")) {
                iArr = new int[]{R.mipmap.pf_fr_m5, R.mipmap.ptf_fr_m5, R.mipmap.lock_fr_m5, R.mipmap.pov_fr_m5};
            } else if (language.equalsIgnoreCase("it")) {
                iArr = new int[]{R.mipmap.pf_it_m5, R.mipmap.ptf_it_m5, R.mipmap.lock_it_m5, R.mipmap.pov_it_m5};
            } else if (language.equalsIgnoreCase("ko")) {
                iArr = new int[]{R.mipmap.pf_kr_m5, R.mipmap.ptf_kr_m5, R.mipmap.lock_kr_m5, R.mipmap.pov_kr_m5};
            } else if (language.equalsIgnoreCase("ru")) {
                iArr = new int[]{R.mipmap.pf_ru_m5, R.mipmap.ptf_ru_m5, R.mipmap.lock_ru_m5, R.mipmap.pov_ru_m5};
            } else {
                iArr = new int[]{R.mipmap.pf_en_m5, R.mipmap.ptf_en_m5, R.mipmap.lock_en_m5, R.mipmap.pov_en_m5};
            }
        } else if (steadyDevice.isModelIM6()) {
            Locale locale;
            // From API 24 the configuration holds a locale list, so its first entry is used; older
            // releases expose a single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = Api24Compat.getFirstLocale(context.getResources().getConfiguration().getLocales());
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            // A null locale is treated like Chinese and gets the cn images.
            if (locale == null || locale.getLanguage().equals("zh")) {
                iArr = new int[]{R.mipmap.pf_cn_m6, R.mipmap.ptf_cn_m6, R.mipmap.lock_cn_m6, R.mipmap.pov_cn_m6};
            } else {
                iArr = new int[]{R.mipmap.pf_en_m6, R.mipmap.ptf_en_m6, R.mipmap.lock_en_m6, R.mipmap.pov_en_m6};
            }
        } else if (steadyDevice.isModelIMT2()) {
            if (AppUtils.isChineseLocale()) {
                iArr = new int[]{R.mipmap.pf_cn_mt2, R.mipmap.ptf_cn_mt2, R.mipmap.lock_cn_mt2, R.mipmap.pov_cn_mt2};
            } else {
                iArr = new int[]{R.mipmap.pf_en_mt2, R.mipmap.ptf_en_mt2, R.mipmap.lock_en_mt2, R.mipmap.pov_en_mt2};
            }
        } else if (steadyDevice.isModelISE()) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = Api24Compat.getFirstLocale(context.getResources().getConfiguration().getLocales());
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            String language2 = locale.getLanguage();
            locale.getCountry();
            // Only zh gets distinct images; en and every other language share the en xe set.
            if (language2.equalsIgnoreCase("zh")) {
                iArr = new int[]{R.mipmap.ptf_cn_xe, R.mipmap.pf_cn_xe, R.mipmap.lock_cn_xe, R.mipmap.pov_cn_xe};
            } else if (language2.equalsIgnoreCase("en")) {
                iArr = new int[]{R.mipmap.ptf_en_xe, R.mipmap.pf_en_xe, R.mipmap.lock_en_xe, R.mipmap.pov_en_xe};
            } else {
                iArr = new int[]{R.mipmap.ptf_en_xe, R.mipmap.pf_en_xe, R.mipmap.lock_en_xe, R.mipmap.pov_en_xe};
            }
        } else if (steadyDevice.isModelV2S()) {
            if (!AppUtils.isMainlandChinese()) {
                iArr = new int[]{R.mipmap.ptf_zhhans_v2s, R.mipmap.pf_zhhans_v2s, R.mipmap.lock_zhhans_v2s, R.mipmap.pov_zhhans_v2s};
            } else {
                iArr = new int[]{R.mipmap.ptf_en_v2s, R.mipmap.pf_en_v2s, R.mipmap.lock_en_v2s, R.mipmap.pov_en_v2s};
            }
        } else {
            // The default branch builds every language group up front. iArr starts as the hk group
            // and is replaced only when the language matches one of the tests below.
            int[] iArr2 = {R.mipmap.tilt_follow_cn, R.mipmap.pan_follow_cn, R.mipmap.all_lock_cn, R.mipmap.pov_cn};
            int[] iArr3 = {R.mipmap.tilt_follow_en, R.mipmap.pan_follow_en, R.mipmap.all_lock_en, R.mipmap.pov_en};
            int[] iArr4 = {R.mipmap.tilt_follow_es, R.mipmap.pan_follow_es, R.mipmap.all_lock_es, R.mipmap.pov_es};
            int[] iArr5 = {R.mipmap.tilt_follow_fr, R.mipmap.pan_follow_fr, R.mipmap.all_lock_fr, R.mipmap.pov_fr};
            int[] iArr6 = {R.mipmap.tilt_follow_it, R.mipmap.pan_follow_it, R.mipmap.all_lock_it, R.mipmap.pov_it};
            int[] iArr7 = {R.mipmap.tilt_follow_ja, R.mipmap.pan_follow_ja, R.mipmap.all_lock_ja, R.mipmap.pov_ja};
            int[] iArr8 = {R.mipmap.tilt_follow_ko, R.mipmap.pan_follow_ko, R.mipmap.all_lock_ko, R.mipmap.pov_ko};
            int[] iArr9 = {R.mipmap.tilt_follow_de, R.mipmap.pan_follow_de, R.mipmap.all_lock_de, R.mipmap.pov_de};
            int[] iArr10 = {R.mipmap.tilt_follow_ru, R.mipmap.pan_follow_ru, R.mipmap.all_lock_ru, R.mipmap.pov_ru};
            iArr = new int[]{R.mipmap.tilt_follow_hk, R.mipmap.pan_follow_hk, R.mipmap.all_lock_hk, R.mipmap.pov_hk};
            Locale k;
            if (Build.VERSION.SDK_INT >= 24) {
                k = Api24Compat.getFirstLocale(context.getResources().getConfiguration().getLocales());
            } else {
                k = context.getResources().getConfiguration().locale;
            }
            String language3 = k.getLanguage();
            String country2 = k.getCountry();
            if (language3.equalsIgnoreCase("zh")) {
                // Chinese outside mainland China keeps the traditional (hk) images
                if (country2.equalsIgnoreCase("CN")) {
                    iArr = iArr2;
                }
            } else if (language3.equalsIgnoreCase("en")) {
                iArr = iArr3;
            } else if (language3.equalsIgnoreCase("fr")) {
                iArr = iArr5;
            } else if (language3.equalsIgnoreCase("it")) {
                iArr = iArr6;
            } else if (language3.equalsIgnoreCase("de")) {
                iArr = iArr9;
            } else if (language3.equalsIgnoreCase("es")) {
                iArr = iArr4;
            } else if (language3.equalsIgnoreCase("ko")) {
                iArr = iArr8;
            } else if (language3.equalsIgnoreCase("ru")) {
                iArr = iArr10;
            } else if (language3.equalsIgnoreCase("ja")) {
                iArr = iArr7;
            } else {
                // Unlisted languages fall back to the en group.
                iArr = iArr3;
            }
        }
        if (iArr.length <= 0) {
            return R.mipmap.pf_en_xe;
        }
        // i must be non-negative: a negative i passes this test and makes the array access throw.
        // Any i at or past the array length, which is 4 in every branch, returns slot 0.
        if (i < iArr.length) {
            return iArr[i];
        }
        return iArr[0];
    }

    /**
     * Creates a shader of type i from source str, compiles it, and returns its handle or 0. It
     * must run on a thread with a current GL context. If glCreateShader itself returns 0, that 0
     * falls through to the final return.
     */
    public static int compileShader(int i, String str) {
        int glCreateShader = GLES20.glCreateShader(i);
        if (glCreateShader != 0) {
            GLES20.glShaderSource(glCreateShader, str);
            GLES20.glCompileShader(glCreateShader);
            int[] iArr = new int[1];
            // 35713 is GL_COMPILE_STATUS. A value other than 1 (GL_TRUE) means compilation failed,
            // so the shader is deleted and 0 is returned, which is how linkGlProgram detects the
            // failure.
            GLES20.glGetShaderiv(glCreateShader, 35713, iArr, 0);
            if (iArr[0] != 1) {
                GLES20.glGetShaderInfoLog(glCreateShader);
                DebugLog.report();
                GLES20.glDeleteShader(glCreateShader);
                return 0;
            }
        }
        return glCreateShader;
    }

    public static void setBooleanPref(Context context, String str, boolean z) {
        // commit() writes synchronously, and its boolean result is discarded here.
        SharedPreferences.Editor edit = context.getSharedPreferences("velronor_joy", 0).edit();
        edit.putBoolean(str, z);
        edit.commit();
    }

    /**
     * The value i comes before the key str, matching the argument order of getIntPref.
     */
    public static void setIntPref(Context context, int i, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("velronor_joy", 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static boolean setStringPref(Context context, String str, String str2) {
        SharedPreferences.Editor edit = context.getSharedPreferences("velronor_joy", 0).edit();
        edit.putString(str, str2);
        // Returns commit()'s result, so false means the new value was not written to persistent
        // storage.
        return edit.commit();
    }

    /**
     * The first time, while the CameraListScreen singleton's context is still null, this stores
     * the given context, its availability check and an init action on the singleton, then uploads
     * irVar. If context is null, setup is skipped with an error log but upload is still called.
     * Because the singleton's context then stays null, a later call with a non-null context
     * retries the setup.
     */
    public static void uploadTinyData(Context context, ir irVar) {
        ErrorLogger.log("MiTinyDataClient.upload " + irVar.d());
        if (CameraListScreen.getInstance().context == null) {
            CameraListScreen store = CameraListScreen.getInstance();
            if (context == null) {
                ErrorLogger.error("context is null, MiTinyDataClientImp.init() failed.");
            } else {
                store.context = context;
                store.available = CameraListScreen.checkAvailable(context);
                store.handleAction("com.xiaomi.xmpushsdk.tinydataPending.init");
            }
        }
        CameraListScreen.getInstance().upload(irVar);
    }

    /**
     * Returns "" when LegacyApi.appContext is null, the package is missing, or anything is thrown.
     */
    public static String getAppVersion(String str) {
        Context context = LegacyApi.appContext;
        if (context == null) {
            return "";
        }
        try {
            // str is the package name being queried, not necessarily this app's own, and flags 0
            // asks for no extra PackageInfo data. NameNotFoundException is caught before the
            // general Exception so it gets its own log message.
            return context.getPackageManager().getPackageInfo(str, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.logErrorTagged("h", "getVersion NameNotFoundException : " + e.getMessage());
            return "";
        } catch (Exception e2) {
            AppUtils.logErrorTagged("h", "getVersion: " + e2.getMessage());
            return "";
        } catch (Throwable unused) {
            AppUtils.logErrorTagged("h", "throwable");
            return "";
        }
    }

    /**
     * Null-safe close that swallows IOException after printing its stack trace. closeSecure below
     * differs only in logging a fixed message under the IOUtil tag instead.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends appKey, appValue and a derived checkCode as a form map in an asynchronous RequestTask.
     * The callback is handed to that task wrapped in a DeviceEventRouter together with the
     * constant 8.
     */
    public static void checkSdkAuth(String appKey, String appValue, PushAwakeHelper callback) {
        HashMap<String,String> hashMap = new HashMap<String, String>();
        hashMap.put("appKey", appKey);
        hashMap.put("appValue", appValue);
        String checkCode = null;
        // checkCode is the lowercase hex MD5 of the UTF-8 bytes of the string StringUtils.concat
        // builds from appKey and appValue.
        String str = StringUtils.concat(appKey, appValue);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int i = b & 255;
                // Pads bytes below 16 with a leading zero so each byte becomes two hex digits. For
                // example, 0x0a becomes "0a" rather than "a", which keeps the 16-byte digest at 32
                // characters.
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            checkCode = sb.toString();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If hashing failed, checkCode is still put into the map, as null.
        hashMap.put("checkCode", checkCode);
        RequestExecutor dispatcher = RequestExecutor.instance;
        RequestTask task = new RequestTask("https://sdk.solvifen.com/v1/auth/checkSdk", hashMap, new DeviceEventRouter(callback, 8));
        Executor executor = dispatcher.executor;
        // When the dispatcher's executor is null, nothing is sent and the callback is never passed
        // anywhere.
        if (executor != null) {
            executor.execute(task);
        }
    }

    public static void logDebug(String str) {
        if (debugLogEnabled && loggingEnabled) {
            // Uses the fixed tag mcssdk--- and prefixes the message with MCS-->.
            Log.d("mcssdk---", "MCS-->" + str);
        }
    }

    public static void logDebugTagged(String str, String str2) {
        if (debugLogEnabled && loggingEnabled) {
            Log.d(str, "MCS-->" + str2);
        }
    }

    public static void closeSecure(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                Log.e("IOUtil", "closeSecure IOException");
            }
        }
    }

    /**
     * Builds a decrypting cipher: bArr is the raw AES key, bArr2 the IV, and str the
     * transformation, for example AES/CBC/PKCS5Padding. Unlike the other crypto helpers, it throws
     * its checked exceptions to the caller. The transformation must accept an IV; one that does
     * not, such as ECB, makes init throw InvalidAlgorithmParameterException.
     */
    public static Cipher createDecryptCipher(byte[] bArr, byte[] bArr2, String str)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr2);
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
        Cipher instance = Cipher.getInstance(str);
        // Mode 2 is Cipher.DECRYPT_MODE. The key length must be valid for AES (16, 24 or 32
        // bytes), or init throws InvalidKeyException.
        instance.init(2, secretKeySpec, ivParameterSpec);
        return instance;
    }

    /**
     * Compiles str as the vertex shader (35633, GL_VERTEX_SHADER) and str2 as the fragment shader
     * (35632, GL_FRAGMENT_SHADER), attaches both to a new program, links it and returns the
     * program handle. It returns 0 as soon as either compile yields 0, before any program is
     * created.
     */
    public static int linkGlProgram(String str, String str2) {
        int compileShader = compileShader(35633, str);
        int compileShader2 = compileShader(35632, str2);
        if (compileShader == 0 || compileShader2 == 0) {
            return 0;
        }
        int glCreateProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(glCreateProgram, compileShader);
        GLES20.glAttachShader(glCreateProgram, compileShader2);
        GLES20.glLinkProgram(glCreateProgram);
        if (glCreateProgram == 0) {
            DebugLog.report();
        }
        return glCreateProgram;
    }

    /**
     * Key, IV and transformation all come from VelronorNative for index i, and both key and IV are
     * Base64-decoded with flag 0 (DEFAULT). Any crypto or IO failure returns "".
     */
    public static String decryptStream(InputStream inputStream, int i) {
        try {
            byte[] decode = Base64.decode(VelronorNative.generateKey(i), 0);
            byte[] decode2 = Base64.decode(VelronorNative.generateKeyParam(i), 0);
            String generateType = VelronorNative.generateType(i);
            // The CipherInputStream decrypts while it is read. The caller still owns inputStream,
            // which this method does not close.
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream,
            createDecryptCipher(decode, decode2, generateType));
            byte[] bArr = new byte[1024];
            ByteArrayOutputStream sb = new ByteArrayOutputStream(2048);
            while (true) {
                // Reads up to 1024 decrypted bytes at a time. read returns -1 at end of stream,
                // which ends the loop and builds the result.
                int read = cipherInputStream.read(bArr, 0, 1024);
                if (read > 0) {
                    sb.write(bArr, 0, read);
                } else {
                    byte[] bytes = sb.toByteArray();
                    sb.close();
                    // The bytes are decoded with the platform default charset, because no charset
                    // is passed.
                    return new String(bytes, 0, bytes.length);
                }
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException |
                 InvalidKeyException | IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void o() {
    }

    @Override
    public void I(View view) {
    }

    /**
     * Reverses encryptString: content is the mixed hex string and key is the AES key of at least
     * 16 bytes. Any empty, null or short input is logged and yields "".
     */
    public static String decryptString(String content, byte[] key) {
        boolean isEmpty = TextUtils.isEmpty(content);
        String iv = "";
        if (isEmpty) {
            AppUtils.logSecurityError("CBC", "decrypt 2 content is null");
        } else if (key == null) {
            AppUtils.logSecurityError("CBC", "decrypt 2 key is null");
        } else if (key.length < 16) {
            AppUtils.logSecurityError("CBC", "decrypt 2 key lengh is not right");
        } else {
            // The IV hex is interleaved with the ciphertext hex; split them apart again
            String substring = "";
            if (!TextUtils.isEmpty(content)) {
                try {
                    // The IV hex sits at [6,12), [16,26) and [32,48), so 6 + 10 + 16 = 32 hex
                    // characters, which hexToBytes turns into the 16-byte IV. Content shorter than
                    // 48 characters throws here; the exception is logged and iv stays empty.
                    iv = content.substring(6, 12) + content.substring(16, 26) + content.substring(32, 48);
                } catch (Exception e) {
                    AppUtils.logSecurityError("CBC", "getIv exception : " + e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(content)) {
                try {
                    // The ciphertext hex is made of the remaining ranges [0,6), [12,16), [26,32)
                    // and [48,end), which are exactly the pieces encryptString interleaved with
                    // the IV.
                    substring = content.substring(0, 6) + content.substring(12, 16) + content.substring(26, 32) + content.substring(48);
                } catch (Exception e) {
                    AppUtils.logSecurityError("CBC", "get encryptword exception : " + e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(iv)) {
                if (!TextUtils.isEmpty(substring)) {
                    return aesCBCDecrypt(substring, key, LegacyApi.hexToBytes(iv));
                }
                AppUtils.logSecurityError("CBC", "decrypt 2 encrypt content is null");
            } else {
                AppUtils.logSecurityError("CBC", "decrypt 2 iv is null");
            }
        }
        return "";
    }

    /**
     * Hex-decodes the ciphertext and decrypts it with AES/CBC. An empty array from aesDecrypt
     * becomes "" because a String built from zero bytes is empty, so a failed decrypt also yields
     * "". bArr must be non-null, which decryptString checks before calling.
     */
    private static String aesCBCDecrypt(String str, byte[] bArr, byte[] bArr2) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            AppUtils.logSecurityError("CBC", "decrypt 4 content is null");
            return "";
        } else if (bArr.length < 16) {
            AppUtils.logSecurityError("CBC", "decrypt 4 key lengh is not right");
            return "";
        } else if (bArr2.length < 16) {
            AppUtils.logSecurityError("CBC", "decrypt 4 iv lengh is not right");
            return "";
        } else {
            try {
                str2 = new String(aesDecrypt(LegacyApi.hexToBytes(str), bArr, bArr2), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppUtils.logSecurityError("CBC", " cbc decrypt data error" + e.getMessage());
                str2 = "";
            }
            return str2;
        }
    }

    /**
     * Performs AES/CBC/PKCS5Padding decryption of bArr with key bArr2 and IV bArr3. Every failure,
     * from a bad argument to a cipher exception, is logged and returns an empty array instead of
     * throwing. bArr must be non-null, because its length is read first.
     */
    public static byte[] aesDecrypt(byte[] bArr, byte[] bArr2, byte[] bArr3) {
        byte[] bArr4;
        if (bArr.length == 0) {
            AppUtils.logSecurityError("CBC", "decrypt 6 content length is 0");
            return new byte[0];
        } else if (bArr2 == null) {
            AppUtils.logSecurityError("CBC", "decrypt 6 key is null");
            return new byte[0];
        } else if (bArr2.length < 16) {
            AppUtils.logSecurityError("CBC", "decrypt 6 key length is error");
            return new byte[0];
        } else if (bArr3 == null) {
            AppUtils.logSecurityError("CBC", "decrypt 6 iv is null");
            return new byte[0];
        } else if (bArr3.length < 16) {
            AppUtils.logSecurityError("CBC", "decrypt 6 iv length is error");
            return new byte[0];
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, "AES");
            try {
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(2, secretKeySpec, new IvParameterSpec(bArr3));
                // With padding, the input length must be a multiple of 16, so a truncated
                // ciphertext, for example 31 bytes, raises IllegalBlockSizeException.
                bArr4 = instance.doFinal(bArr);
            } catch (NoSuchAlgorithmException e) {
                AppUtils.logSecurityError("CBC", "NoSuchAlgorithmException: " + e.getMessage());
                return new byte[0];
            } catch (NoSuchPaddingException e2) {
                AppUtils.logSecurityError("CBC", "NoSuchPaddingException: " + e2.getMessage());
                return new byte[0];
            } catch (InvalidKeyException e3) {
                AppUtils.logSecurityError("CBC", "InvalidKeyException: " + e3.getMessage());
                return new byte[0];
            } catch (InvalidAlgorithmParameterException e4) {
                AppUtils.logSecurityError("CBC", "InvalidAlgorithmParameterException: " + e4.getMessage());
                return new byte[0];
            } catch (IllegalBlockSizeException e5) {
                AppUtils.logSecurityError("CBC", "IllegalBlockSizeException: " + e5.getMessage());
                return new byte[0];
            } catch (BadPaddingException e6) {
                // With CBC and PKCS5 padding, a wrong key or altered ciphertext typically shows up
                // as this exception, hence the extra key message.
                AppUtils.logSecurityError("CBC", "BadPaddingException: " + e6.getMessage());
                AppUtils.logSecurityError("CBC", "key is not right");
                return new byte[0];
            }
            return bArr4;
        }
    }

    public static void logError(String str) {
        if (errorLogEnabled && loggingEnabled) {
            Log.e("mcssdk---", "MCS-->" + str);
        }
    }

    public static void logErrorTagged(String str, String str2) {
        if (errorLogEnabled && loggingEnabled) {
            Log.e(str, "MCS-->" + str2);
        }
    }

    /**
     * Encrypts content with a fresh random 16-byte IV and returns the ciphertext hex with the IV
     * hex mixed into it, or "" on any failure. Example: 16 bytes of UTF-8 plaintext pad to 32
     * bytes of ciphertext, which is 64 hex characters, and adding the 32 IV hex characters gives a
     * 96-character result.
     */
    public static String encryptString(String content, byte[] key) {
        boolean isEmpty = TextUtils.isEmpty(content);
        String encryptString = "";
        if (isEmpty) {
            AppUtils.logSecurityError("CBC", "encrypt 2 content is null");
        } else if (key == null) {
            AppUtils.logSecurityError("CBC", "encrypt 2 key is null");
        } else if (key.length < 16) {
            AppUtils.logSecurityError("CBC", "encrypt 2 key lengh is not right");
        } else {
            // If randomBytes fails, it returns an empty array. aesCBCEncrypt rejects that as a
            // short IV, so this method then returns "".
            byte[] randomBytes = randomBytes(16);
            byte[] aesCBCEncrypt = aesCBCEncrypt(content, key, randomBytes);
            if (aesCBCEncrypt != null && aesCBCEncrypt.length != 0) {
                String ivHex = LegacyApi.toHex(randomBytes);
                String cipherHex = LegacyApi.toHex(aesCBCEncrypt);
                if (!TextUtils.isEmpty(ivHex) && !TextUtils.isEmpty(cipherHex)) {
                    // Interleave the IV hex into the ciphertext hex
                    try {
                        // Layout: cipher[0,6), iv[0,6), cipher[6,10), iv[6,16), cipher[10,16),
                        // iv[16,end), cipher[16,end). decryptString reads the IV back from
                        // positions [6,12), [16,26) and [32,48) of the result, so this order and
                        // these lengths must stay in step with it.
                        encryptString = cipherHex.substring(0, 6) + ivHex.substring(0, 6) + cipherHex.substring(6, 10) + ivHex.substring(6, 16) + cipherHex.substring(10, 16) + ivHex.substring(16) + cipherHex.substring(16);
                    } catch (Exception e) {
                        AppUtils.logSecurityError("CBC", "mix exception: " + e.getMessage());
                    }
                }
            }
            return encryptString;
        }
        return "";
    }

    /**
     * UTF-8-encodes str and hands it to aesEncrypt. bArr must be non-null, which encryptString
     * checks first.
     */
    private static byte[] aesCBCEncrypt(String str, byte[] bArr, byte[] bArr2) {
        if (TextUtils.isEmpty(str)) {
            AppUtils.logSecurityError("CBC", "encrypt 5 content is null");
            return new byte[0];
        } else if (bArr.length < 16) {
            AppUtils.logSecurityError("CBC", "encrypt 5 key lengh is not right");
            return new byte[0];
        } else if (bArr2.length < 16) {
            AppUtils.logSecurityError("CBC", "encrypt 5 iv lengh is not right");
            return new byte[0];
        } else {
            try {
                return aesEncrypt(str.getBytes("UTF-8"), bArr, bArr2);
            } catch (UnsupportedEncodingException e) {
                AppUtils.logSecurityError("CBC", " cbc encrypt data error" + e.getMessage());
                return new byte[0];
            }
        }
    }

    /**
     * AES/CBC/PKCS5Padding encryption that mirrors aesDecrypt. Mode 1 is Cipher.ENCRYPT_MODE, and
     * any bad argument or cipher exception is logged and yields an empty array. bArr3, the IV,
     * must be non-null and at least 16 bytes; an IV longer than 16 bytes passes the checks but
     * init rejects it with InvalidAlgorithmParameterException.
     */
    public static byte[] aesEncrypt(byte[] bArr, byte[] bArr2, byte[] bArr3) {
        if (bArr == null) {
            AppUtils.logSecurityError("CBC", "encrypt 6 content is null");
            return new byte[0];
        } else if (bArr.length == 0) {
            AppUtils.logSecurityError("CBC", "encrypt 6 content length is 0");
            return new byte[0];
        } else if (bArr2 == null) {
            AppUtils.logSecurityError("CBC", "encrypt 6 key is null");
            return new byte[0];
        } else if (bArr2.length < 16) {
            AppUtils.logSecurityError("CBC", "encrypt 6 key length is error");
            return new byte[0];
        } else if (bArr3.length < 16) {
            AppUtils.logSecurityError("CBC", "encrypt 6 iv length is error");
            return new byte[0];
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, "AES");
            try {
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(1, secretKeySpec, new IvParameterSpec(bArr3));
                return instance.doFinal(bArr);
            } catch (NoSuchAlgorithmException e) {
                AppUtils.logSecurityError("CBC", "NoSuchAlgorithmException: " + e.getMessage());
                return new byte[0];
            } catch (NoSuchPaddingException e2) {
                AppUtils.logSecurityError("CBC", "NoSuchPaddingException: " + e2.getMessage());
                return new byte[0];
            } catch (InvalidKeyException e3) {
                AppUtils.logSecurityError("CBC", "InvalidKeyException: " + e3.getMessage());
                return new byte[0];
            } catch (InvalidAlgorithmParameterException e4) {
                AppUtils.logSecurityError("CBC", "InvalidAlgorithmParameterException: " + e4.getMessage());
                return new byte[0];
            } catch (IllegalBlockSizeException e5) {
                AppUtils.logSecurityError("CBC", "IllegalBlockSizeException: " + e5.getMessage());
                return new byte[0];
            } catch (BadPaddingException e6) {
                AppUtils.logSecurityError("CBC", "BadPaddingException: " + e6.getMessage());
                return new byte[0];
            }
        }
    }

    /**
     * Fills i random bytes. It prefers the platform's strong SecureRandom on API 26 and later and
     * falls back to SHA1PRNG on older releases or when the strong instance is unavailable. If no
     * generator can be obtained, it returns an empty array instead of throwing, and callers must
     * treat that as a failure.
     */
    public static byte[] randomBytes(int i) {
        byte[] bArr = new byte[i];
        SecureRandom secureRandom = null;
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                secureRandom = SecureRandom.getInstanceStrong();
            }
        } catch (NoSuchAlgorithmException unused) {
            AppUtils.logSecurityError("EncryptUtil", "getSecureRandomBytes: NoSuchAlgorithmException");
        }
        try {
            // secureRandom is null here both below API 26 and when getInstanceStrong threw.
            if (secureRandom == null) {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            secureRandom.nextBytes(bArr);
            return bArr;
        } catch (NoSuchAlgorithmException unused2) {
            AppUtils.logSecurityError("EncryptUtil", "getSecureRandomBytes getInstance: NoSuchAlgorithmException");
            return new byte[0];
        } catch (Exception e) {
            AppUtils.logSecurityError("EncryptUtil", "getSecureRandomBytes getInstance: exception : " + e.getMessage());
            return new byte[0];
        }
    }

    public static String randomBase64String(int i) {
        return LegacyApi.toHex(randomBytes(i));
    }

    /**
     * Unlike the other getters, this one tolerates a null context and a null SharedPreferences by
     * returning the default z.
     */
    public static boolean getBooleanPref(Context context, String str, boolean z) {
        if (context == null) {
            return z;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("velronor_joy", 0);
        if (sharedPreferences == null) {
            return z;
        }
        return sharedPreferences.getBoolean(str, z);
    }

    /**
     * Maps i to a localized camera name: 1 is front, 2 is ultra-wide, 3 is telephoto, and any
     * other value, including 0 or a negative, is back.
     */
    public static String getCameraName(int i, Context context) {
        if (i == 1) {
            return context.getString(R.string.name_front_camera);
        }
        if (i == 2) {
            return context.getString(R.string.name_ultra_wide_camera);
        }
        if (i != 3) {
            return context.getString(R.string.name_back_camera);
        }
        return context.getString(R.string.name_telephoto_camera);
    }

    public static int getIntPref(Context context, int i, String str) {
        // The default i comes before the key str, the same order as setIntPref.
        return context.getSharedPreferences("velronor_joy", 0).getInt(str, i);
    }

    public static int getIntPrefOrMinusOne(Context context, String str) {
        // Returns -1 when the key is absent.
        return context.getSharedPreferences("velronor_joy", 0).getInt(str, -1);
    }

    /**
     * Reads raw resource i line by line with the default charset and returns it with every line
     * ending in "\n", the last one included. A resource containing "a\r\nb" comes back as
     * "a\nb\n". An exception mid-read is printed and whatever was read so far is returned.
     */
    public static String readRawResource(int i, Context context) {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(i)));
        StringBuffer stringBuffer = new StringBuffer();
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuffer.append(readLine);
                stringBuffer.append("\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Returns free space on external storage in KB: block size times available blocks, divided by
     * 1024. For example, 4096-byte blocks with 1000 available give 4096000 / 1024 = 4000. When
     * storage is not mounted or the query throws, it returns 1048576 instead.
     */
    public static long getAvailableStorageKb() {
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                return (statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong()) / 1024;
            }
        } catch (Exception unused) {
        }
        return 1048576;
    }

    public static String getStringPrefOrEmpty(Context context, String str) {
        // Returns "" for an absent key; the context must be non-null.
        return context.getSharedPreferences("velronor_joy", 0).getString(str, "");
    }
}
