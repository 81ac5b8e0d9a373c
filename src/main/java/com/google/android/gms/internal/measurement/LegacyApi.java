package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.util.Size;

import com.solvifen.swiss.sdk.device.option.RecordOption;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The legacy HTTP client's URL table, plus the small helpers the app keeps beside it: coroutine
 * start, hex conversion, debug logging, the preview transform and the microphone mode byte.
 *
 * Every URL is BASE_URL plus a path. BASE_URL is the one setting for the whole table: the system
 * property "app.api.baseUrl" when it is set (another server that offers the same API), else
 * the app's own host.
 */
public final class LegacyApi {

    private static final String TAG = "LegacyApi";

    public static final String BASE_URL = baseUrl(System.getProperty("app.api.baseUrl"));

    /** Send the SMS (phone) verification code; register and password reset. */
    public static final String SEND_SMS_CODE_URL = BASE_URL + "user/sendSmsCode";
    /** Register an account. */
    public static final String REGISTER_URL = BASE_URL + "user/register";
    /** Password reset: check the verification code. */
    public static final String CHECK_VERIFY_CODE_URL = BASE_URL + "user/checkVerifyCode";
    /** Password reset: set the new password. */
    public static final String RESET_PASSWORD_URL = BASE_URL + "user/resetPassword";
    /** Log in with phone or e-mail and password. */
    public static final String LOGIN_URL = BASE_URL + "user/login";
    /** User info: read (GET) and saved (POST). */
    public static final String USER_INFO_URL = BASE_URL + "user/userInfo";
    /** Avatar upload: returns the presigned upload URL. */
    public static final String AVATAR_UPLOAD_URL = BASE_URL + "user/avatarUploadUrl";
    /** Country list. */
    public static final String COUNTRY_LIST_URL = BASE_URL + "common/countryList";
    /** Release page: product types. */
    public static final String RELEASE_TYPE_LIST_URL = BASE_URL + "release/typeList";
    /** Release page: release tags. */
    public static final String RELEASE_TAG_LIST_URL = BASE_URL + "release/tagList";
    /** Product files and videos (manuals, tutorials, support). */
    public static final String PRODUCT_FILE_LIST_URL = BASE_URL + "product/fileList";
    /** Product types. */
    public static final String PRODUCT_TYPE_LIST_URL = BASE_URL + "product/typeList";
    /** Device activation report. */
    public static final String DEVICE_ACTIVATE_URL = BASE_URL + "device/activate";
    /** User agreement page. */
    public static final String AGREEMENT_URL = BASE_URL + "page/agreement";
    /** Service terms page, Chinese. */
    public static final String SERVICE_TERMS_ZH_URL = BASE_URL + "page/service?lang=zh";
    /** Service terms page, other languages. */
    public static final String SERVICE_TERMS_EN_URL = BASE_URL + "page/service?lang=en";
    /** Privacy policy page, Chinese. */
    public static final String PRIVACY_ZH_URL = BASE_URL + "page/privacy?lang=zh";
    /** Privacy policy page, other languages. */
    public static final String PRIVACY_EN_URL = BASE_URL + "page/privacy?lang=en";
    /** Send the e-mail verification code. */
    public static final String SEND_EMAIL_CODE_URL = BASE_URL + "user/sendEmailCode";
    /** Refresh the login token. */
    public static final String REFRESH_TOKEN_URL = BASE_URL + "user/refreshToken";
    /** Help centre. */
    public static final String HELP_CENTER_URL = BASE_URL + "help/center";
    /** Latest firmware version for a product. */
    public static final String FIRMWARE_VERSION_URL = BASE_URL + "firmware/version";
    /** Devices bound to the account. */
    public static final String BOUND_DEVICES_URL = BASE_URL + "device/boundList";
    /** Bind a device to the account. */
    public static final String BIND_DEVICE_URL = BASE_URL + "device/bind";
    /** Product list. */
    public static final String PRODUCT_LIST_URL = BASE_URL + "product/list";
    /** Course videos. */
    public static final String COURSE_VIDEO_LIST_URL = BASE_URL + "course/videoList";
    /** Account deletion: send the verification code. */
    public static final String CLOSE_SEND_CODE_URL = BASE_URL + "user/close/sendCode";
    /** Account deletion: state of a close request; the close id is appended. */
    public static final String CLOSE_STATE_URL = BASE_URL + "user/close/state/";
    /** Account deletion: check the code and open a close request. */
    public static final String CLOSE_VERIFY_URL = BASE_URL + "user/close/verify";
    /** Account deletion: confirm the close request. */
    public static final String CLOSE_CONFIRM_URL = BASE_URL + "user/close/confirm";
    /** Feature-limit configuration. */
    public static final String LIMITED_FUNCTIONS_URL = BASE_URL + "config/limitedFunctions";

    /** Application context for lookups that have no context of their own; null until set. */
    public static Context appContext;

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private LegacyApi() {
    }

    private static String baseUrl(String configured) {
        String url = configured == null || configured.trim().isEmpty()
                ? "https://api.vendor.example/" : configured.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Starts a coroutine in the scope. Mask bit 1 means "no context given", as in Kotlin's default
     * arguments; the coroutine starts at once.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context,
                        Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block,
                        int mask) {
        CoroutineContext ctx = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, block);
    }

    /** Runs the block on this thread until it completes and returns its result. */
    public static <T> T runBlocking(Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block)
            throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** Lower-case hex of the bytes, two characters each. */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            sb.append(HEX[(value >> 4) & 0xF]).append(HEX[value & 0xF]);
        }
        return sb.toString();
    }

    /** Hex of the bytes with the separator between bytes, e.g. "0a:ff:10". */
    public static String toHexSeparated(String separator, byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int pos = 0; pos < bytes.length; pos++) {
            if (pos > 0) {
                sb.append(separator);
            }
            sb.append(HEX[(bytes[pos] >> 4) & 0xF]).append(HEX[bytes[pos] & 0xF]);
        }
        return sb.toString();
    }

    /** Bytes of a hex string (either case); an odd trailing character is ignored. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int pos = 0; pos < out.length; pos++) {
            int high = Character.digit(hex.charAt(pos * 2), 16);
            int low = Character.digit(hex.charAt(pos * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            out[pos] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /** Debug log line under this class's tag. */
    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    /** Debug log line under the caller's tag. */
    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Matrix that maps points of a frame of size "from" onto a view of size "to". */
    public static Matrix frameToViewMatrix(Size from, Size to) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0f, 0f, from.getWidth(), from.getHeight()),
                new RectF(0f, 0f, to.getWidth(), to.getHeight()), Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /** The reverse of frameToViewMatrix: maps points of the view of size "to" back onto the frame of size "from". */
    public static Matrix viewToFrameMatrix(Size from, Size to) {
        Matrix matrix = new Matrix();
        frameToViewMatrix(from, to).invert(matrix);
        return matrix;
    }

    /**
     * Microphone record-mode byte from four settings: bit 4 the first, bit 3 the second, bits 1-2
     * the third (0-3) and bit 0 the fourth.
     */
    public static int recordModeByte(RecordOption first, RecordOption second, RecordOption third, RecordOption fourth) {
        return (first.ordinal() & 1) << 4
                | (second.ordinal() & 1) << 3
                | (third.ordinal() & 3) << 1
                | (fourth.ordinal() & 1);
    }
}
