/*
 * Combines an abstract player-host contract with a companion of static helpers for a camera and
 * gimbal app. The helpers cover cookie storage through the platform CookieManager, screen and
 * window setup, video metadata reading, the gimbal settings list, frame parsing, key derivation
 * and AES decryption, push manifest checks, small file and byte utilities, and a blocking login
 * refresh. The cookie helpers share the companion fields initialized, cookieEnabled, cookieManager
 * and preferences: getCookie and setCookie call initCookieManager lazily, and saveTargetCookieName
 * writes nothing while preferences is still null. deriveAesKey builds on shiftBytes and xorBytes,
 * and its result fits aesDecrypt; loadKeyValueFile, saveKeyValueFile, addTrafficStat and
 * parseTrafficStat share the "key%%%value" and "rx#tx" text formats; parseKey and formatKey mirror
 * each other. The push check methods throw PushManifestException at the first mismatch they find.
 */
package app.common2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.Build
import android.preference.PreferenceManager
import android.support.v4.media.CookieMonitorTask
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.CookieManager

import androidx.appcompat.view.ActionMode
import androidx.core.view.InsetsAndMediaHelper
import androidx.emoji2.text.PushBackgroundTask
import androidx.fragment.app.PushManifestException

import anet.channel.thread.ThreadPoolExecutorFactory
import anet.channel.util.ALog

import com.google.android.gms.internal.measurement.SharedHelpers
import com.google.android.gms.internal.measurement.LegacyApi
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.bean.PtzSettingsBean
import com.velronor.net.base.IHttpResponse
import com.velronor.network.bean.UserLoginModel
import com.velronor.network.usecase.convertTokenCoroutine
import com.velronor.settings.type.PtzSettingType
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.xiaomi.mipush.sdk.MessageHandleService
import com.xiaomi.mipush.sdk.PushMessageHandler
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.xiaomi.mipush.sdk.AssemblePushType
import com.xiaomi.push.AppInfoUtils
import com.xiaomi.push.IOUtils
import com.xiaomi.push.service.bj

import keyinfo.PerKeyInfo

import app.utils.AppUtils
import app.utils.DeviceInfo2
import app.utils.PushContext
import app.utils.PushRegistrar
import app.utils.ReceiverConfig

import app.ble2.BleServerHolder
import delegate.Delegate
import com.calvetec.hohempro.baselib.utils.ZoomStateCallback
import logging.ErrorLogger
import encoding.ByteEncoder
import math.StringUtils
import app.util.AppUtil as PrefsStore

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Subclasses supply the player and window behaviour behind the abstract members, while the helpers
 * in the companion are static and need no instance.
 */
abstract class CommonUtils {

    /**
     * The default reports the key-up as not handled; subclasses that consume keys override it and
     * return true.
     */
    open fun onKeyUp(keyCode: KeyEvent): Boolean = false

    /**
     * Returns whether the event was consumed; unlike onKeyUp it has no default, so every concrete
     * subclass must decide.
     */
    abstract fun handleKeyEvent(keyCode: Int, status: KeyEvent): Boolean

    abstract fun setTitle(title: CharSequence?)

    abstract fun setTypeface(typeface: Typeface, typefaceStyle: Boolean)

    /** Return host context. */
    abstract fun getHostContext(): Context

    /**
     * The lifecycle hooks default to no-ops, so subclasses override only the ones that hold
     * resources.
     */
    open fun onHostPause() {}

    open fun onHostResume() {}

    open fun onHostDestroy() {}

    /**
     * Returns null by default, so no Delegate is created for the action mode callback unless a
     * subclass overrides it.
     */
    open fun createDelegate(host: ActionMode.Callback): Delegate? = null

    /**
     * A capability flag separate from isFullScreen; it defaults to false, so fullscreen support
     * must be declared by overriding it.
     */
    open fun supportsFullscreen(): Boolean = false

    abstract fun getPlayerType(): Int

    /** Release player and related resources. */
    abstract fun releasePlayer()

    /**
     * Defaults to false, so hosts without recording never report an active recording.
     */
    open fun isRecording(): Boolean = false

    abstract fun setOrientation(orientation: Int)

    /**
     * Return whether controls are locked.
     */
    open fun isLocked(): Boolean = false

    /**
     * Return whether audio is muted.
     */
    open fun isMuted(): Boolean = false

    /** Show controls. */
    abstract fun showControls()

    /** Hide controls. */
    abstract fun hideControls()

    /** Set muted state. */
    abstract fun setMuted(isMuted: Boolean)

    /** Handle back press. */
    abstract fun onBackPressed()

    /** Whether fullscreen is enabled. */
    abstract fun isFullScreen(): Boolean

    /** Enable or disable fullscreen. */
    abstract fun setFullScreen(isFullScreen: Boolean)

    /** Set autoplay state. */
    abstract fun setAutoPlay(isAutoPlay: Boolean)

    companion object {
        // The log tag for every cookie read, write and setup message below.
        private const val TAG = "anet.CookieManager"

        @JvmField
        var appConfig: ZoomStateCallback? = null

        /** Screen density of the app's display metrics, set by BaseApplication.onCreate. */
        @JvmField
        var density = 0f

        // Becomes true after the first initCookieManager attempt, whether it succeeded or not. It
        // is volatile, so a write on one thread is visible to reads on others.
        @Volatile
        @JvmField
        var initialized = false

        // Cleared by initCookieManager when setup throws; once it is false, getCookie returns null
        // and setCookie does nothing, even though initialized is true.
        @JvmField
        var cookieEnabled = true


        // Assigned from CookieManager.getInstance in initCookieManager and null until then, which
        // is why every use goes through a safe call.
        @JvmField
        var cookieManager: CookieManager? = null

        // The default shared preferences of the context passed to initCookieManager;
        // saveTargetCookieName writes nothing while this is null.
        @JvmField
        var preferences: SharedPreferences? = null

        @JvmField
        var scale = 1.0f


        /**
         * Return the cookie stored for the url.
         */
        @Synchronized
        @JvmStatic
        fun getCookie(url: String?): String? {
            // Returns null when the global cookie switch is off, when lazy setup has no app
            // context, or when setup failed. Otherwise it returns the CookieManager value for the
            // url, which is null when there is none or the read threw. It runs under the companion
            // lock it shares with setCookie and initCookieManager, so concurrent first calls do
            // not both run setup.
            var cookie: String? = null
            // The NetworkConfig switch is checked before any setup, so while it is off this method
            // never calls initCookieManager.
            if (!NetworkConfig.isCookieEnabled) {
                return null
            }
            // Lazy setup runs only when AppContextHolder holds a context; if it is null,
            // initialized stays false, this call returns null and the next call tries again.
            if (!initialized) {
                AppContextHolder.appContext?.let { initCookieManager(it) }
            }
            if (initialized && cookieEnabled) {
                try {
                    cookie = cookieManager?.getCookie(url)
                } catch (e: Throwable) {
                    ALog.e(TAG, "get cookie failed. url=$url", null, e)
                }
                // A monitor task is queued on every read that got past the checks, including a
                // read that threw and left cookie null.
                ThreadPoolExecutorFactory.submitCookieMonitor(CookieMonitorTask(url, cookie, 6))
                return cookie
            }
            return null
        }

        /**
         * Return available scene adapters.
         */
        @JvmStatic
        fun getSceneAdapterNames(context: Context): Array<String> {
            val adapters =
                context.resources.getStringArray(R.array.scene_adapter)
            // Swaps the first two entries of the resource array, so the array must hold at least
            // two entries whenever SharedHelpers.isV2S() is true.
            if (SharedHelpers.isV2S()) {
                val firstAdapter: String = adapters[0]
                adapters[0] = adapters[1]
                adapters[1] = firstAdapter
            }
            return adapters
        }

        /**
         * Return formatted duration string.
         */
        @JvmStatic
        fun formatDuration(duration: Long): String {
            // Milliseconds are truncated to whole seconds first. For example, 3,725,000 ms becomes
            // 3725 s, which splits into 1 h, 2 min and 5 s and prints as "01:02:05"; 65,000 ms
            // prints as "01:05".
            val totalSeconds = (duration / 1000).toInt()
            // Anything under one second, including zero and negative values, prints as "00:00".
            if (totalSeconds <= 0) return "00:00"

            // Hours do not wrap at 24, so long durations keep growing the first field.
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds / 60) % 60
            val seconds = totalSeconds % 60

            return if (hours > 0) {
                "${padTwoDigits(hours)}:${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
            } else {
                "${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
            }
        }

        /**
         * Return the shorter side of the screen.
         */
        @JvmStatic
        fun getMinScreenSide(context: Context): Int {
            // getScreenSize already orders the sides, so this always equals its height, the
            // smaller real display dimension.
            val screenSize = getScreenSize(context)
            return minOf(screenSize.width, screenSize.height)
        }

        /**
         * Build the settings list shown on the gimbal settings page.
         */
        @JvmStatic
        fun getPtzSettingsList(
            context: Context
        ): ArrayList<PtzSettingsBean> {
            // Walks every PtzSettingType in declaration order and pairs each with the entry at the
            // same index of R.array.gimbalsettings_type. That array must therefore stay aligned
            // with the enum order and hold an entry for every type whose name is read from it.
            // Types are dropped by product and connection state, and each kept bean gets a
            // starting title with isOpen false. Every call builds a new list.
            val settingsList = ArrayList<PtzSettingsBean>()

            val settingsTitles = context.resources.getStringArray(R.array.gimbalsettings_type)
            Log.d("test", "getPtzSettingsList: ${settingsTitles?.size}, ${settingsTitles?.contentToString()}")
            settingsTitles?.let { titles ->
                val settingTypes = PtzSettingType.values()
                AudioDisplayUtils.getInstance()
                // productIsBitF decides which pair of types is hidden below, and bleReady decides
                // whether AI_MINOR_ADJUSTMENTS appears at all.
                val productIsBitF = AudioDisplayUtils.isBitF()
                AudioDisplayUtils.getInstance()
                val bleReady = BleServerHolder.server.isConnected()
                settingTypes.forEachIndexed { index, settingType ->
                    val shouldSkip = when {
                        productIsBitF -> {
                            settingType == PtzSettingType.ROLL_AUTO_ROTATION || settingType == PtzSettingType.LEFT_RIGHT_JOYSTICK
                        }
                        else -> {
                            settingType == PtzSettingType.RESTORE_AI_SETTINGS || settingType == PtzSettingType.CTR_AB_DURATION
                        }
                    }
                    // A skipped type adds no bean, but index still counts every enum value, so
                    // later types keep reading their own title entry.
                    if (shouldSkip) return@forEachIndexed
                    if (!bleReady && settingType == PtzSettingType.AI_MINOR_ADJUSTMENTS) {
                        return@forEachIndexed
                    }
                    // Two types take their names from dedicated strings instead of the array, so
                    // the array entries at their indices are never read; every other kept type
                    // uses titles[index].
                    val name = when (settingType) {
                        PtzSettingType.AI_MINOR_ADJUSTMENTS ->
                            context.getString(R.string.ai_positioning_calibration)
                        PtzSettingType.RESTORE_AI_SETTINGS ->
                            context.getString(R.string.restore_ai_factory_settings)
                        else -> titles[index]
                    }
                    // name and ptzSettingType are set for every bean; the when below adds only
                    // title and isOpen, plus type for one setting.
                    val bean = PtzSettingsBean().apply {
                        this.name = name
                        ptzSettingType = settingType
                    }

                    when (settingType) {
                        PtzSettingType.WORKING_MODE -> {
                            var workView = context.resources.getStringArray(R.array.works_moudle)
                            if (SharedHelpers.isV2S()) {
                                // With isV2S true, the title becomes the original second
                                // working-mode entry. The reorder reads indices 0 to 3, so
                                // R.array.works_moudle must hold at least four entries, and the
                                // rebuilt array keeps only those four.
                                workView = arrayOf(workView[1], workView[0], workView[2], workView[3])
                            }
                            bean.title = workView[0]
                            bean.isOpen = false
                        }
                        PtzSettingType.FOLLOW_SPEED -> {
                            // The same swap as in getSceneAdapterNames, repeated inline: with
                            // isV2S true, the title is the original second scene adapter entry.
                            val adapters = context.resources.getStringArray(R.array.scene_adapter)
                            if (SharedHelpers.isV2S()) {
                                val firstAdapter: String = adapters[0]
                                adapters[0] = adapters[1]
                                adapters[1] = firstAdapter
                            }
                            bean.title = adapters[0]
                            bean.isOpen = false
                        }
                        PtzSettingType.LR_JOYSTICK_SPEED,
                        PtzSettingType.UD_JOYSTICK_SPEED,
                        PtzSettingType.MOTOR_RESPONSE -> {
                            // The three speed and response types all start on the first entry of
                            // R.array.level.
                            bean.title = context.resources.getStringArray(R.array.level)[0]
                            bean.isOpen = false
                        }
                        PtzSettingType.CTR_AB_DURATION -> {
                            bean.title = context.resources.getStringArray(R.array.ab_durations)[0]
                            bean.isOpen = false
                        }
                        PtzSettingType.UD_JOYSTICK_REVERSE,
                        PtzSettingType.LR_JOYSTICK_REVERSE,
                        PtzSettingType.ROLL_AUTO_ROTATION,
                        PtzSettingType.AI_MINOR_ADJUSTMENTS -> {
                            bean.title = ""
                            bean.isOpen = false
                        }
                        PtzSettingType.LEFT_RIGHT_JOYSTICK -> {
                            bean.title = ""
                            bean.isOpen = false
                            bean.type = 2
                        }
                        PtzSettingType.AUTO_CALIBRATION,
                        PtzSettingType.RESTORE_SETTINGS,
                        PtzSettingType.RESTORE_AI_SETTINGS ->
                        {
                            // Stores the four-letter string "null", not a null reference, and sets
                            // name and ptzSettingType again to the values already assigned above.
                            bean.title = "null"
                            bean.name = name
                            bean.isOpen = false
                            bean.ptzSettingType = settingType
                        }
                        else -> {}
                    }
                    // Types that fall into the empty else branch are still added, with name and
                    // type set and title and isOpen left at the bean's own initial values.
                    settingsList.add(bean)
                }
            }

            return settingsList
        }

        /**
         * Return screen size with width as [Size.width].
         */
        @JvmStatic
        fun getScreenSize(mContext: Context): Size {
            // The sides come from getRealMetrics, the full display size including system bar
            // areas. They are ordered so Size.width is the longer side in either orientation: a
            // 1080 by 2400 portrait display gives Size(2400, 1080).
            val displayMetrics = DisplayMetrics()
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return Size(
                maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels),
                minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
            )
        }

        /**
         * Return screen size in pixels.
         */
        @JvmStatic
        fun getScreenPixels(context: Context): IntArray {
            // Unlike getScreenSize, the values keep the current orientation, with width at index 0
            // and height at index 1. They come from getMetrics, which can be smaller than the real
            // display when system bar areas are left out.
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val result = IntArray(2)
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            result[0] = displayMetrics.widthPixels
            result[1] = displayMetrics.heightPixels
            return result
        }

        /** Parse [PerKeyInfo] from key string. */
        @JvmStatic
        fun parseKey(key: String?): PerKeyInfo? {
            // Expects the "type#key#version#index" form written by formatKey. A null or empty
            // string, fewer than four parts, or any empty part returns null, and parts after the
            // fourth are ignored.
            var keyInfo: PerKeyInfo? = null
            try {
                // The key field must not contain '#', because the split would then shift version
                // and index into the wrong parts.
                val parts = if (TextUtils.isEmpty(key)) null else key!!.split("#").toTypedArray()
                if (parts != null && parts.size >= 4 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(
                        parts[1]
                    ) && !TextUtils.isEmpty(parts[2]) && !TextUtils.isEmpty(parts[3])
                ) {
                    keyInfo = PerKeyInfo()
                    keyInfo.type = parts[0].toInt()
                    keyInfo.key = parts[1]
                    keyInfo.version = parts[2].toInt()
                    keyInfo.index = parts[3].toInt()
                }
            } catch (ignored: Exception) {
                // Number format failures in type, version or index end up here and are logged.
                ErrorLogger.logMessage("parse per key error")
            }
            return keyInfo
        }

        /**
         * Return status bar height in pixels.
         */
        @JvmStatic
        fun getStatusBarHeight(window: Window): Int {
            // Uses the top of the window's visible display frame as the bar height. When that top
            // is 0, for example in a fullscreen layout, it falls back to the platform dimen
            // resource status_bar_height.
            val rect = Rect()
            val decorView: View = window.decorView
            window.decorView.getWindowVisibleDisplayFrame(rect)
            if (rect.top == 0) {
                try {
                    val resourceId = window.context.resources.getIdentifier(
                        "status_bar_height",
                        "dimen",
                        "android",
                    )
                    // A missing resource gives identifier 0, so the method returns 0. Exceptions
                    // and assertion errors during the lookup are printed and also leave 0.
                    if (resourceId > 0) {
                        rect.top = window.context.resources.getDimensionPixelSize(resourceId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (e: AssertionError) {
                    e.printStackTrace()
                }
            }
            return rect.top
        }

        /**
         * Estimate video bitrate.
         */
        @JvmStatic
        fun calculateBitrate(width: Int, height: Int, fps: Int): Int {
            // The bitrate is width × height × fps × a bits-per-pixel factor chosen by resolution
            // and frame rate. For 1920×1080 at 30 fps the factor is 0.25, giving 62,208,000 × 0.25
            // = 15,552,000; at 60 fps it is 0.20, giving 24,883,200.
            val bppFactor = if (width == 1920 && height == 1080) {
                // For 1080p the exact rates 60 and 120 are matched first, every other rate under
                // 240 gets 0.25, and 240 or more gets 0.08.
                when {
                    fps == 60 -> 0.20f
                    fps == 120 -> 0.15f
                    fps < 240 -> 0.25f
                    else -> 0.08f
                }
            } else if (width == 3840 && height == 2160) {
                // 4K under 60 fps uses 0.15 and at 60 fps or more uses 0.08. 720p uses 0.15 only
                // from 120 fps, and every other size or rate falls through to 0.25.
                if (fps < 60) 0.15f else 0.08f
            } else if (width == 1280 && height == 720 && fps >= 120) {
                0.15f
            } else {
                0.25f
            }
            // The pixel rate is multiplied as Int before the factor is applied.
            return (height * width * fps * bppFactor).toInt()
        }

        /**
         * Return video duration in seconds.
         */
        @JvmStatic
        fun getVideoDurationSeconds(videoPath: String): Int {
            // Reads the duration metadata in milliseconds and divides by 1000 with truncation, so
            // "12999" gives 12. A missing value, an unreadable file or a non-numeric string gives
            // 0. The retriever is released in finally, and a failing release is ignored.
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(videoPath)
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                duration?.toInt()?.div(1000) ?: 0
            } catch (e: Exception) {
                0
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Return video duration in milliseconds.
         */
        @JvmStatic
        fun getVideoDurationMillis(videoPath: String): Int {
            // Same as getVideoDurationSeconds without the division: the stored millisecond value
            // is returned as is, and failures give 0.
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(videoPath)
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                duration?.toInt() ?: 0
            } catch (e: Exception) {
                0
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                }
            }
        }

        /** Return video height after orientation adjustment. */
        @JvmStatic
        fun getVideoHeight(videoPath: String): Int {
            // Returns the height as seen after rotation: for rotation metadata "90" or "270" the
            // stored width is used, so a 1920×1080 stream tagged 90 reports 1920. Callers must
            // expect exceptions: errors from setDataSource reach the caller after release, and a
            // missing value makes Integer.parseInt throw NumberFormatException.
            val retriever = MediaMetadataRetriever()
            var height: String? = null
            try {
                retriever.setDataSource(videoPath)
                val orientation: String? =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                height =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val width: String? =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                if ("90" == orientation || "270" == orientation) {
                    height = width
                }
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return Integer.parseInt(height)
        }

        /** Return video width after orientation adjustment. */
        @JvmStatic
        fun getVideoWidth(videoPath: String): Int {
            // Mirrors getVideoHeight: for rotation "90" or "270" the stored height is returned, so
            // the same 1920×1080 stream tagged 90 reports 1080. Exceptions behave the same way.
            val retriever = MediaMetadataRetriever()
            var width: String? = null
            try {
                retriever.setDataSource(videoPath)
                val orientation: String? =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                width =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height: String? =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                if ("90" == orientation || "270" == orientation) {
                    width = height
                }
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return Integer.parseInt(width)
        }

        /**
         * Full-screen window of a camera screen: no status bar, drawn into the display cutout and
         * with the navigation bar hidden.
         */
        @JvmStatic
        fun setupWindow(window: Window) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // From API 28 the preview may draw into the notch along the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
            hideNavigationBar(window)
        }

        /**
         * Hide system navigation bars.
         */
        @JvmStatic
        fun hideNavigationBar(window: Window) {
            val decorView: View = window.decorView
            // From API 31 the WindowInsetsController is first passed to
            // InsetsAndMediaHelper.showBarsBySwipe and then hides only the navigation bars; if the
            // controller is null, nothing changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && window.decorView != null) {
                val insetsController: WindowInsetsController? = window.insetsController
                if (insetsController != null) {
                    InsetsAndMediaHelper.showBarsBySwipe(insetsController)
                    insetsController.hide(WindowInsets.Type.navigationBars())
                }
            } else {
                // Older releases get the legacy flags in one assignment, which replaces any
                // systemUiVisibility bits set earlier instead of adding to them. IMMERSIVE_STICKY
                // lets a swipe show the bars briefly while keeping the hidden state.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }

        /**
         * Return whether the file is a video file.
         */
        @JvmStatic
        fun isVideoFile(filePath: String): Boolean {
            // A file counts as video when its duration metadata parses to more than zero
            // milliseconds, so a readable file with duration 0 returns false without the extension
            // test. A missing duration makes Integer.parseInt throw, and any exception falls back
            // to a case-sensitive extension test: an unreadable "clip.mp4" is still true, while
            // "clip.MP4" is false.
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(filePath)
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                Integer.parseInt(duration) > 0
            } catch (e: Exception) {
                filePath.endsWith(".mp4") || filePath.endsWith(".mov")
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Validate a packet frame format.
         */
        @JvmStatic
        fun isValidFrame(data: ByteArray): Boolean {
            // A valid frame is exactly nine bytes, starting with 0xAA 0x55 and ending with 0xFF;
            // 255.toByte() is the byte -1, the same bit pattern as 0xFF. The six middle bytes are
            // not checked.
            return data.size == 9 && data[0] == 0xAA.toByte() && data[1] == 0x55.toByte() && data[data.size - 1] == 255.toByte()
        }

        /**
         * Convert packed version to string.
         */
        @JvmStatic
        fun toVersionString(version: Short): String {
            // Splits the short into its top four bits, the next four bits and the low byte,
            // printed as three dot-separated fields, so 0x1203 gives "1.2.3". Each field is
            // printed as a signed byte, and the first field is sign-extended, so 0xF203 starts
            // with -1.
            return ((version.toInt() shr 12).toByte()
                .toString() + "." + ((version.toInt() shr 8).toByte().toInt() and 15).toByte() + "." + (version.toInt() and 255).toByte())
        }

        /** Load key-value entries from file. */
        @JvmStatic
        fun loadKeyValueFile(filePath: String?): HashMap<String, String> {
            // Reads "key%%%value" lines as written by saveKeyValueFile. An empty path or a missing
            // file yields an empty map, and a read error is logged while the entries read so far
            // are returned.
            val data = HashMap<String, String>()
            if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
                var reader: BufferedReader? = null
                var currentLine: String?
                try {
                    reader = BufferedReader(FileReader(filePath))
                    while (reader.readLine().also { currentLine = it } != null) {
                        // Only the first two parts are used, so "a%%%b%%%c" stores a → b. Lines
                        // with an empty key or value are skipped, and a later line with the same
                        // key overwrites the earlier one.
                        val kv = currentLine!!.split("%%%").toTypedArray()
                        if (kv.size >= 2 && !TextUtils.isEmpty(kv[0]) && !TextUtils.isEmpty(
                                kv[1]
                            )
                        ) {
                            data[kv[0]] = kv[1]
                        }
                    }
                } catch (ex: Exception) {
                    ErrorLogger.logThrowable(ex)
                } finally {
                    IOUtils.closeQuietly(reader)
                }
            }
            return data
        }

        /**
         * Derive AES key by given keys.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun deriveAesKey(
            mainKey: ByteArray,
            seed1: ByteArray,
            seed2: ByteArray,
            salt: ByteArray,
            keyLength: Int,
        ): SecretKeySpec {
            // All three inputs must be exactly 16 bytes, or IllegalArgumentException is thrown;
            // salt can be any length. mainKey is shifted in place, so the caller's array has
            // changed after this returns.
            require(!(mainKey.size != 16 || seed1.size != 16 || seed2.size != 16)) { "invalid data for generating the key." }

            // shift mainKey bytes.
            shiftBytes(mainKey, -4)

            // xor mainKey and seed1.
            var keyData = xorBytes(mainKey, seed1)

            // shift keyData bytes.
            shiftBytes(keyData, 6)

            // xor keyData and seed2.
            keyData = xorBytes(keyData, seed2)

            // The ByteEncoder form of the mixed 16 bytes becomes the PBKDF2 password, so any
            // change to the shift amounts, the seeds or the encoder gives a different key.
            val key = ByteEncoder.encode(keyData)
            // PBEKeySpec takes password, salt, iteration count and key length in bits. keyLength
            // therefore acts as the iteration count here, and the derived key is always 128 bits,
            // a 16-byte AES key.
            val spec = PBEKeySpec(key.toCharArray(), salt, keyLength, 128)
            val secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec)

            // secret.encoded holds the raw PBKDF2 output, wrapped as an AES key spec that
            // aesDecrypt can use.
            return SecretKeySpec(secret.encoded, "AES")
        }

        /**
         * Parse model code from payload.
         * @return Int [model code]/[MIN_VALUE]
         */
        @JvmStatic
        fun parseModelCode(payload: ByteArray): Int {
            // Accepts two frame shapes. An 18-byte frame needs the 0xAA 0x55 header, the 0xFF
            // trailer and 0xB1 at index 5, and is looked up by bytes 7 and 8; a 9-byte frame must
            // pass isValidFrame and is looked up by bytes 5 and 6. Every unmatched case, including
            // an 18-byte frame that fails its header checks, returns Int.MIN_VALUE.
            if (payload.size == 18) {
                val lastIndex = payload.size - 1
                // The non-short-circuit and evaluates all four comparisons; none can go out of
                // range, because the length was already checked to be 18.
                if ((payload[0] == 0xAA.toByte()) and
                    (payload[1] == 0x55.toByte()) and
                    (payload[lastIndex] == 0xFF.toByte()) and
                    (payload[5] == 0xB1.toByte())
                ) {
                    // Byte 7 picks a group and byte 8 a member. In the first four groups, byte 8
                    // values 1 to 5, 17 and 18 map to seven consecutive codes, so byte 7 0xA2 with
                    // byte 8 17 returns 0x96. A byte 7 outside the five listed values leaves the
                    // when and reaches the final Int.MIN_VALUE.
                    when (payload[7]) {
                        // payload[8].toInt() is sign-extended, so only the small positive values
                        // listed can match.
                        0xA1.toByte() -> return when (payload[8].toInt()) {
                            1 -> 0x81
                            2 -> 0x82
                            3 -> 0x83
                            4 -> 0x84
                            5 -> 0x85
                            17 -> 0x86
                            18 -> 0x87
                            else -> Int.MIN_VALUE
                        }
                        0xA2.toByte() -> return when (payload[8].toInt()) {
                            1 -> 0x91
                            2 -> 0x92
                            3 -> 0x93
                            4 -> 0x94
                            5 -> 0x95
                            17 -> 0x96
                            18 -> 0x97
                            else -> Int.MIN_VALUE
                        }
                        5.toByte() -> return when (payload[8].toInt()) {
                            1 -> 0x41
                            2 -> 0x42
                            3 -> 0x43
                            4 -> 0x44
                            5 -> 0x45
                            17 -> 0x46
                            18 -> 0x47
                            else -> Int.MIN_VALUE
                        }
                        6.toByte() -> return when (payload[8]) {
                            1.toByte() -> 0x51
                            2.toByte() -> 0x52
                            3.toByte() -> 0x53
                            4.toByte() -> 0x54
                            5.toByte() -> 0x55
                            17.toByte() -> 0x56
                            18.toByte() -> 0x57
                            else -> Int.MIN_VALUE
                        }
                        // This group matches byte 8 values 0x20, 0x21 and 0x22, and its codes do
                        // not follow their order: 0x21 gives 0x58, while 0x20 gives 0x5A.
                        0x13.toByte() -> return when (payload[8]) {
                            0x20.toByte() -> 0x5A
                            0x21.toByte() -> 0x58
                            0x22.toByte() -> 0x59
                            else -> Int.MIN_VALUE
                        }
                    }
                }
            } else if (isValidFrame(payload)) {
                // In the nine-byte shape, byte 5 selects the table and byte 6 the entry. The codes
                // under 0xA5 do not follow the order of byte 6: for example, 3 gives 0xA2 and 5
                // gives 0xA1.
                when (payload[5]) {
                    0xA5.toByte() -> return when (payload[6]) {
                        1.toByte() -> 0x21
                        2.toByte() -> 0x22
                        3.toByte() -> 0xA2
                        4.toByte() -> 0xA3
                        5.toByte() -> 0xA1
                        9.toByte() -> 0x23
                        else -> Int.MIN_VALUE
                    }
                    // For 0xB0, any byte 6 other than 2 yields 119, so this branch never returns
                    // Int.MIN_VALUE.
                    0xB0.toByte() -> return if (payload[6].toInt() == 2) 120 else 119
                }
            }
            return Int.MIN_VALUE
        }

        /**
         * Verify push services from manifest.
         */
        @JvmStatic
        fun checkPushServices(context: Context, packageInfo: PackageInfo) {
            // Checks the services declared in packageInfo against a table of required class names,
            // each with an expected permission and exported flag. The first service that is
            // disabled, wrongly exported, guarded by the wrong permission or missing causes a
            // PushManifestException. Paired services must then share a process, and the services
            // map records the processName of each matched service for those checks.
            val services: MutableMap<String, String?> = HashMap()
            val requirements: MutableMap<String, ReceiverConfig> = HashMap()
            // PushMessageHandler must be exported and MessageHandleService must not be; an empty
            // permission string in ReceiverConfig means the permission is not checked.
            requirements[PushMessageHandler::class.java.canonicalName] = ReceiverConfig("", true)
            requirements[MessageHandleService::class.java.canonicalName] = ReceiverConfig("", false)
            PushContext.context
            // The XM services are required unless the device check passes and none of them is declared.
            var requireXmServices = true
            if (DeviceInfo2.getInstance(context).hasXMMessageService()) {
                requireXmServices = false
                val xmServiceNames = arrayOf("com.xiaomi.push.service.XMJobService", "com.xiaomi.push.service.XMPushService")
                searchLoop@ for (service in packageInfo.services!!) {
                    val name = service.name
                    if (name != null) {
                        // Each declared service is compared with both XM service names, and the
                        // first match ends the whole search.
                        for (i in 0 until 2) {
                            if (TextUtils.equals(xmServiceNames[i], name)) {
                                requireXmServices = true
                                break@searchLoop
                            }
                        }
                    }
                }
            }
            if (requireXmServices) {
                // XMJobService must be guarded by BIND_JOB_SERVICE, as the platform requires for
                // job services, and neither XM service may be exported.
                requirements["com.xiaomi.push.service.XMJobService"] =
                    ReceiverConfig("android.permission.BIND_JOB_SERVICE", false)
                requirements["com.xiaomi.push.service.XMPushService"] = ReceiverConfig("", false)
            }
            PushContext.requireNonNull(context, "context")
            PushRegistrar.getInstance(context).setMessageTypes(AssemblePushType.ASSEMBLE_PUSH_FCM)
            PushRegistrar.getInstance(context).setMessageTypes(AssemblePushType.ASSEMBLE_PUSH_COS)
            if (packageInfo.services != null) {
                for (service in packageInfo.services) {
                    // Each required service is removed from the table when found, so a second
                    // declaration with the same name is not checked again, and the loop stops
                    // early once the table is empty.
                    if (!TextUtils.isEmpty(service.name) && requirements.containsKey(service.name)) {
                        val config: ReceiverConfig = requirements.remove(service.name)!!
                        // A matched service declared with android:enabled false fails here.
                        if (true != service.enabled) {
                            throw PushManifestException(
                                String.format(
                                    "<service android:name=\"%1\$s\" .../> in AndroidManifest "
                                            + "had the wrong enabled attribute, which should be android:enabled=%2\$b.",
                                    service.name, true,
                                )
                            )
                        }
                        // exported must equal the table's flag either way: an exported
                        // MessageHandleService fails just as an unexported PushMessageHandler
                        // does.
                        if (config.exportedFlag != service.exported) {
                            throw PushManifestException(
                                String.format(
                                    "<service android:name=\"%1\$s\" .../> in AndroidManifest "
                                            + "had the wrong exported attribute, which should be android:exported=%2\$b.",
                                    service.name, config.exportedFlag,
                                )
                            )
                        }
                        val checkPermission = config.permission
                        // The permission is checked only when the table names one, which among the
                        // entries set here is only XMJobService.
                        if (!TextUtils.isEmpty(checkPermission) && !TextUtils.equals(checkPermission, service.permission)) {
                            throw PushManifestException(
                                String.format(
                                    "<service android:name=\"%1\$s\" .../> in AndroidManifest "
                                            + "had the wrong permission attribute, which should be android:permission=\"%2\$s\".",
                                    service.name, checkPermission
                                )
                            )
                        }
                        services[service.name] = service.processName
                        if (requirements.isEmpty()) {
                            break
                        }
                    }
                }
            }
            // Anything still in the table was not declared, and the message names one leftover
            // chosen by HashMap iteration order.
            if (!requirements.isEmpty()) {
                throw PushManifestException(
                    String.format(
                        "<service android:name=\"%1\$s\" .../> is missing or disabled "
                                + "in AndroidManifest.", requirements.keys.iterator().next()
                    )
                )
            }
            // Both handler entries must be present by now, or the check above would have thrown,
            // so this compares their process names; two null process names count as equal.
            if (!TextUtils.equals(
                    services[PushMessageHandler::class.java.canonicalName],
                    services[MessageHandleService::class.java.canonicalName]
                )
            ) {
                throw PushManifestException(
                    String.format(
                        "\"%1\$s\" and \"%2\$s\" must be running in the same process.",
                        PushMessageHandler::class.java.canonicalName, MessageHandleService::class.java.canonicalName
                    )
                )
            }
            // The XM pair is compared only when both were matched, which happens only when they
            // were required and declared.
            if (services.containsKey("com.xiaomi.push.service.XMJobService")
                && services.containsKey("com.xiaomi.push.service.XMPushService")
                && !TextUtils.equals(
                    services["com.xiaomi.push.service.XMJobService"],
                    services["com.xiaomi.push.service.XMPushService"]
                )
            ) {
                throw PushManifestException(
                    String.format(
                        "\"%1\$s\" and \"%2\$s\" must be running in the same process.",
                        "com.xiaomi.push.service.XMJobService", "com.xiaomi.push.service.XMPushService"
                    )
                )
            }
        }

        /**
         * Verify receiver flags.
         */
        @JvmStatic
        fun checkReceiverFlags(receiver: ActivityInfo, flags: Array<Boolean>) {
            // flags[0] is the expected enabled value and flags[1] the expected exported value, so
            // the array must hold at least two entries. enabled is checked first, so a receiver
            // wrong in both is reported for enabled.
            if (flags[0] != receiver.enabled) {
                throw PushManifestException(
                    String.format(
                        "<receiver android:name=\"%1\$s\" .../> in AndroidManifest "
                                + "had the wrong enabled attribute, which should be android:enabled=%2\$b.",
                        receiver.name, flags[0],
                    )
                )
            }
            if (flags[1] != receiver.exported) {
                throw PushManifestException(
                    String.format(
                        "<receiver android:name=\"%1\$s\" .../> in AndroidManifest "
                                + "had the wrong exported attribute, which should be android:exported=%2\$b.",
                        receiver.name,
                        flags[1],
                    )
                )
            }
        }

        /**
         * Set a single cookie value.
         */
        @Synchronized
        @JvmStatic
        fun setCookie(url: String?, cookie: String?) {
            // Writes one cookie string for the url through the platform CookieManager and flushes
            // it to persistent storage right away. It is gated like getCookie, and failures are
            // logged instead of thrown.
            if (!NetworkConfig.isCookieEnabled) {
                return
            }
            // The same lazy setup as in getCookie; without an app context the write is dropped.
            if (!initialized) {
                AppContextHolder.appContext?.let { initCookieManager(it) }
            }
            if (initialized && cookieEnabled) {
                try {
                    cookieManager?.setCookie(url, cookie)
                    cookieManager?.flush()
                } catch (e: Throwable) {
                    ALog.e(
                        TAG,
                        "set cookie failed.",
                        null,
                        e,
                        "url",
                        url,
                    )
                }
            }
        }

        /**
         * Close [Closeable] and log exceptions.
         */
        @JvmStatic
        fun closeLogged(closeable: Closeable?) {
            // Only IOException is caught and logged; a RuntimeException from close still
            // propagates, unlike closeQuietly, which swallows every Exception.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    AppUtils.logErrorTagged("IOUtil", "closeSecure IOException")
                }
            }
        }

        /**
         * Set cookies from response headers.
         */
        @JvmStatic
        fun setCookiesFromHeaders(url: String?, headers: Map<String, MutableList<String>>?) {
            // Every value of every Set-Cookie or Set-Cookie2 header, matched case-insensitively,
            // is stored separately through setCookie, so each value takes the companion lock and
            // flushes on its own. A null url or header map does nothing, and an exception is
            // logged and stops the remaining headers.
            var cookieValue: String?
            if (!NetworkConfig.isCookieEnabled) {
                return
            }
            if (url != null && headers != null) {
                try {
                    for (entry in headers.entries) {
                        val key: String? = entry.key
                        // Null header keys are skipped before the name test.
                        if (key != null && (key.equals("Set-Cookie", ignoreCase = true) || key.equals(
                                "Set-Cookie2",
                                ignoreCase = true
                            ))
                        ) {
                            val it: Iterator<String?> = entry.value.iterator()
                            while (it.hasNext()) {
                                cookieValue = it.next()
                                setCookie(url, cookieValue)
                                // A monitor task is queued for each value after the store attempt,
                                // even when setCookie dropped it.
                                ThreadPoolExecutorFactory.submitCookieMonitor(
                                    androidx.activity.SharedRunnable(
                                        cookieValue,
                                        15
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    ALog.e(
                        TAG,
                        "set cookie failed",
                        null,
                        e,
                        "url",
                        url,
                    )
                }
            }
        }

        /**
         * Save key-value pairs to file.
         */
        @JvmStatic
        fun saveKeyValueFile(filePath: String?, data: HashMap<String, String>) {
            // An empty path or an empty map leaves any existing file untouched. Otherwise the old
            // file is deleted and rewritten from scratch, one "key%%%value" line per entry in
            // HashMap iteration order.
            if (!TextUtils.isEmpty(filePath) && data.isNotEmpty()) {
                val file = File(filePath)
                if (file.exists()) {
                    file.delete()
                }
                var writer: BufferedWriter? = null
                try {
                    writer = BufferedWriter(FileWriter(file))
                    for (key in data.keys) {
                        // Keys and values must be non-empty and must not contain "%%%", or
                        // loadKeyValueFile cannot read the entry back unchanged.
                        writer.write(key + "%%%" + data[key])
                        writer.newLine()
                    }
                } catch (ex: Exception) {
                    ErrorLogger.logThrowable(ex)
                } finally {
                    IOUtils.closeQuietly(writer)
                }
            }
        }

        /**
         * Add traffic stats for a host.
         * @param trafficData : RxByte#TxByte
         */
        @JvmStatic
        fun addTrafficStat(
            trafficData: HashMap<String, String>,
            host: String,
            rxByteLength: Long,
            txByteLength: Long,
        ) {
            // Each host maps to "rx#tx" totals. A missing or empty entry is set to the new counts;
            // an existing entry is added to when parseTrafficStat gives rx above 0 and tx at least
            // 0, so "100#20" plus 50 and 5 becomes "150#25".
            val stat = trafficData[host]
            if (TextUtils.isEmpty(stat)) {
                trafficData[host] = "" + rxByteLength + "#" + txByteLength
            } else {
                val oldStat = parseTrafficStat(stat!!)
                // In every other case the stored entry is replaced by the new counts: a stored
                // "0#20" and an unparsable value both become "50#5" for the same call, so a stored
                // rx of 0 is never accumulated.
                val updatedStat = if (oldStat != null
                    && oldStat[0] > 0
                    && oldStat[1] >= 0
                ) {
                    "" + (rxByteLength + oldStat[0]) + "#" + (txByteLength + oldStat[1])
                } else {
                    "" + rxByteLength + "#" + txByteLength
                }
                trafficData[host] = updatedStat
            }
        }

        /**
         * Shift all bytes by the given offset.
         */
        @JvmStatic
        fun shiftBytes(data: ByteArray, shift: Int) {
            // Shifts every byte of data in place by the same amount; zero leaves the bytes
            // unchanged. A negative shift moves left by its absolute value, so 0x1F with -4
            // becomes 0xF0 once the high bits are cut off. A positive shift is an arithmetic right
            // shift of the sign-extended value, so 0x81 with 6 becomes 0xFE.
            for (i in data.indices) {
                if (shift < 0) {
                    data[i] = (data[i].toInt() shl (-shift)).toByte()
                } else {
                    data[i] = (data[i].toInt() shr shift).toByte()
                }
            }
        }

        /**
         * Toggle light status bar icons.
         */
        @JvmStatic
        fun setLightStatusBar(window: Window?, isLight: Boolean) {
            // A null window is ignored. Only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set or cleared,
            // and the other visibility bits are kept because the current value is read first. The
            // flag requests dark status bar icons and takes effect from API 23.
            if (window == null) {
                return
            }
            if (isLight) {
                val decorView: View = window.decorView
                var vis: Int = decorView.getSystemUiVisibility()
                vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.decorView.setSystemUiVisibility(vis)
            } else {
                val decorView: View = window.decorView
                var vis: Int = decorView.getSystemUiVisibility()
                vis = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                window.decorView.setSystemUiVisibility(vis)
            }
        }

        /**
         * Decrypt bytes with AES and return plaintext bytes.
         * Supports only AES/CBC/PKCS5Padding.
         */
        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun aesDecrypt(key: SecretKey?, cipherText: ByteArray?): ByteArray {
            if (key == null || cipherText == null) {
                throw NullPointerException("key or cipherText must not be null.")
            }
            // Byte 0 is never read, bytes 1 to 16 are the CBC IV, and everything from byte 17 on
            // is ciphertext, so a 49-byte input decrypts 32 bytes of ciphertext. A wrong key or
            // bad padding throws one of the declared exceptions.
            val ivBytes: ByteArray = Arrays.copyOfRange(cipherText, 1, 17)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ivBytes))
            // Offset 17 and length size − 17 skip both the leading byte and the IV.
            return cipher.doFinal(cipherText, ivBytes.size + 1, cipherText.size - ivBytes.size - 1)
        }

        /**
         * Save target cookie name to sp.
         */
        @JvmStatic
        fun saveTargetCookieName(cookieName: String?) {
            // A null name is ignored, and nothing is saved while preferences is null, as it is
            // until initCookieManager has set it; apply writes asynchronously.
            if (cookieName != null) {
                preferences?.edit()?.putString("networksdk_target_cookie_name", cookieName)?.apply()
            }
        }

        /**
         * XOR two byte arrays and return result.
         */
        @JvmStatic
        fun xorBytes(left: ByteArray, right: ByteArray): ByteArray {
            // Returns a new array and leaves both inputs unchanged; each output byte is the xor of
            // the pair at that index, so 0x0F with 0xF0 gives 0xFF.
            require(left.size == right.size) { "left and right must be the same length." }
            val result = ByteArray(left.size)
            for (i in left.indices) {
                result[i] = (left[i].toInt() xor right[i].toInt()).toByte()
            }
            return result
        }

        /**
         * Compute checksum for byte array.
         */
        @JvmStatic
        fun checksumBytes(start: Int, end: Int, data: ByteArray?): Byte {
            // Sums the bytes from start up to but not including end, wrapping within a byte, and
            // returns the negated sum, so the covered bytes plus the checksum add up to zero
            // modulo 256: 0x10 and 0x20 sum to 0x30 and give 0xD0. end must be a valid index, not
            // the array size, because when data.size is at most end the result is 0. A null array
            // throws NullPointerException.
            var checksum = 0.toByte()
            if (data!!.size <= end) {
                return checksum
            }
            var sum = 0.toByte()
            for (i in start until end) {
                sum = (sum + data[i]).toByte()
            }
            sum = (0 - sum).toByte()
            return sum
        }

        /**
         * Initialize CookieManager.
         */
        @Synchronized
        @JvmStatic
        fun initCookieManager(context: Context) {
            // With the global switch off it returns without marking initialized, so a later call
            // can still set up; once initialized is true, every later call returns at once.
            if (!NetworkConfig.isCookieEnabled) {
                return
            }
            if (initialized) {
                return
            }
            try {
                val setupTs = System.currentTimeMillis()
                // Any Throwable from obtaining the cookie store, enabling cookies or loading the
                // preferences disables cookies instead of propagating.
                cookieManager = CookieManager.getInstance()
                cookieManager?.setAcceptCookie(true)
                preferences = PreferenceManager.getDefaultSharedPreferences(context)
                ThreadPoolExecutorFactory.submitCookieMonitor(PushBackgroundTask(1))
                // Logs the setup duration in milliseconds under the key "cost".
                ALog.e(
                    TAG, "CookieManager setup.", null,
                    *arrayOf("cost", System.currentTimeMillis() - setupTs)
                )
            } catch (e: Throwable) {
                cookieEnabled = false
                ALog.e(TAG, "Cookie Manager setup failed!!!", null, e)
            }
            // Set after the try, so a failed setup is not retried; with cookieEnabled false,
            // getCookie and setCookie then do nothing.
            initialized = true
        }

        /**
         * Parse traffic stat string to LongArray.
         */
        @JvmStatic
        fun parseTrafficStat(trafficStat: String): LongArray? {
            // Splits "rx#tx" on '#' after dropping trailing empty parts and trims each number, so
            // " 12 # 7" gives [12, 7]. Fewer than two parts returns [0, 0], not null; only a
            // non-numeric part is logged and returns null. Parts after the second are ignored.
            val parts = LongArray(2)
            try {
                val ps = trafficStat.split("#").dropLastWhile { it.isEmpty() }
                if (ps.size >= 2) {
                    parts[0] = java.lang.Long.parseLong(ps[0].trim())
                    parts[1] = java.lang.Long.parseLong(ps[1].trim())
                }
            } catch (ex: Exception) {
                ErrorLogger.logThrowable(ex)
                return null
            }
            return parts
        }

        /**
         * Convert byte array slice to int.
         */
        @JvmStatic
        fun bytesToInt(input: ByteArray?, start: Int, end: Int): Int {
            // Reads bytes start through end inclusive as a big-endian unsigned number, so 0x01
            // 0x02 with start 0 and end 1 gives 258. If start or end is not below the array size,
            // or start is greater than end, the result is 0. Runs longer than four bytes keep only
            // the low 32 bits when the Long is narrowed.
            var r: Long = 0
            if (start < input!!.size && end < input.size) {
                for (i in start..end) {
                    r = (r shl 8) + (input[i].toInt() and 255)
                }
            }
            return r.toInt()
        }

        /** Format [PerKeyInfo] to string. */
        @JvmStatic
        fun formatKey(keyInfo: PerKeyInfo): String {
            // Produces the form parseKey reads: type 1, key "abc", version 2 and index 3 give
            // "1#abc#2#3". A key containing '#' does not parse back into the same fields.
            return "" + keyInfo.type + "#" + keyInfo.key + "#" + keyInfo.version + "#" + keyInfo.index
        }

        /**
         * Verify push receivers from manifest.
         */
        @JvmStatic
        fun checkPushReceivers(context: Context) {
            // Runs two checks in order, both limited to this package. First, the ping receiver
            // found for the bj.q action must be enabled and not exported, and it is required
            // unless the device check passes. Then at least one enabled receiver for the
            // RECEIVE_MESSAGE action must be a PushMessageReceiver subclass.
            val packageManager = context.packageManager
            var enableReceiver = false
            val packageName = context.packageName
            val pingIntent = Intent(bj.q)
            pingIntent.setPackage(packageName)
            try {
                // If the ping receiver class cannot be loaded, the whole first check is skipped
                // after logging, and the second check still runs.
                val pingReceiverClass: Class<*> =
                    AppInfoUtils.loadClass(context, "com.xiaomi.push.service.receivers.PingReceiver")
                val receivers = packageManager.queryBroadcastReceivers(
                    pingIntent,
                    16384
                )
                var receiver: ActivityInfo? = null
                val iterator: Iterator<*> = receivers.iterator()
                // Stops at the first resolved receiver whose class name equals the loaded class's
                // canonical name.
                do {
                    if (!iterator.hasNext()) {
                        break
                    }
                    val info = (iterator.next() as ResolveInfo).activityInfo
                    if (info != null && pingReceiverClass.getCanonicalName() == info.name) {
                        receiver = info
                        break
                    }
                } while (true)
                PushContext.context
                // When the device check fails the receiver is mandatory; when it passes, a
                // declared receiver is still checked, but its absence is allowed.
                if (!DeviceInfo2.getInstance(context).hasXMMessageService()) {
                    if (receiver == null) {
                        throw PushManifestException(
                            String.format(
                                "<receiver android:name=\"%1\$s\" .../> is missing or disabled "
                                        + "in AndroidManifest.", "com.xiaomi.push.service.receivers.PingReceiver"
                            )
                        )
                    }
                    checkReceiverFlags(
                        receiver,
                        arrayOf(
                            java.lang.Boolean.valueOf(true),
                            java.lang.Boolean.valueOf(false)
                        )
                    )
                } else if (receiver != null) {
                    checkReceiverFlags(
                        receiver,
                        arrayOf(
                            java.lang.Boolean.valueOf(true),
                            java.lang.Boolean.valueOf(false)
                        )
                    )
                }
            } catch (ex: ClassNotFoundException) {
                ErrorLogger.logThrowable(ex)
            }
            val receiveIntent = Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
            receiveIntent.setPackage(packageName)
            val iterator: Iterator<*> = packageManager.queryBroadcastReceivers(
                receiveIntent,
                16384
            ).iterator()
            while ((iterator.hasNext())) {
                val info = (iterator.next() as ResolveInfo).activityInfo
                if (info != null) {
                    try {
                        // A receiver counts only if its class loads, extends PushMessageReceiver
                        // and is enabled; a class that fails to load is logged, and the search
                        // goes on.
                        if (!TextUtils.isEmpty(info.name) && PushMessageReceiver::class.java.isAssignableFrom(
                                AppInfoUtils.loadClass(context, info.name)
                            ) && info.enabled
                        ) {
                            enableReceiver = true
                            break
                        }
                    } catch (ex: ClassNotFoundException) {
                        ErrorLogger.logThrowable(ex)
                    }
                }
            }
            // Reaching this point without a match throws, so a package without such a receiver
            // fails even when the ping check passed.
            if (!enableReceiver) {
                throw PushManifestException("Receiver: none of the subclasses of PushMessageReceiver is enabled or defined.")
            }
            PushContext.context
            PushRegistrar.getInstance(context).setMessageTypes(AssemblePushType.ASSEMBLE_PUSH_HUAWEI)
            PushRegistrar.getInstance(context).setMessageTypes(AssemblePushType.ASSEMBLE_PUSH_FTOS)
        }


        /**
         * Verify mi push permissions.
         */
        @JvmStatic
        fun checkPushPermissions(context: Context, packageInfo: PackageInfo) {
            // The package must define the permission "<packageName>.permission.MIPUSH_RECEIVE",
            // for example "com.example.app.permission.MIPUSH_RECEIVE", and request all five
            // permissions in the list. A missing definition throws at the end; a missing request
            // throws with one leftover name chosen by HashSet order.
            val set: MutableSet<String> = HashSet()
            val miPushPermission = context.packageName + ".permission.MIPUSH_RECEIVE"
            val neededPermissions = arrayOf<String>(
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                miPushPermission, "android.permission.ACCESS_WIFI_STATE", "android.permission.VIBRATE"
            )
            set.addAll(listOf(*neededPermissions))
            val permissions = packageInfo.permissions
            if (permissions != null) {
                for (permissionInfo in permissions) {
                    if (miPushPermission.equals(permissionInfo.name)) {
                        val requestedPermissions = packageInfo.requestedPermissions
                        if (requestedPermissions != null) {
                            for (permission in requestedPermissions) {
                                // Each requested permission that is in the set is removed, empty
                                // or unrelated requests are skipped, and scanning stops once
                                // nothing is left.
                                if (TextUtils.isEmpty(permission) || !set.contains(permission)) {
                                    continue
                                }
                                set.remove(permission)
                                if (set.isEmpty()) {
                                    break
                                }
                            }
                        }
                        if (set.isNotEmpty()) {
                            throw PushManifestException(
                                String.format(
                                    "<uses-permission android:name=\"%1\$s\"/> is missing in " +
                                            "AndroidManifest.", set.iterator().next()
                                )
                            )
                        }
                        // The check ends at the first defined permission with the expected name.
                        return
                    }
                }
            }
            throw PushManifestException(
                String.format(
                    "<permission android:name=\"%1\$s\" .../> is undefined in AndroidManifest.",
                    miPushPermission
                )
            )
        }

        /**
         * Serialize object to byte array.
         */
        @JvmStatic
        fun serialize(obj: Any?): ByteArray? {
            // Uses Java serialization, so obj and everything it references must be Serializable;
            // otherwise writeObject throws an IOException, and the method returns null. A null obj
            // still produces bytes that deserialize back to null.
            var out: ObjectOutputStream? = null
            var byteOut: ByteArrayOutputStream? = null
            return try {
                byteOut = ByteArrayOutputStream()
                out = ObjectOutputStream(byteOut)
                out.writeObject(obj)
                // flush moves the object stream's internal buffer into byteOut before the bytes
                // are copied out; without it, the array could be incomplete.
                out.flush()
                byteOut.toByteArray()
            } catch (ex: IOException) {
                null
            } finally {
                closeQuietly(out)
                closeQuietly(byteOut)
            }
        }

        /**
         * Deserialize byte array to object.
         */
        @JvmStatic
        fun deserialize(data: ByteArray?): Any? {
            // Null input returns null, and any Exception while reading, such as corrupt data or a
            // class that cannot be found, also returns null, so a null result cannot be told apart
            // from a stored null.
            var `in`: ObjectInputStream? = null
            var byteIn: ByteArrayInputStream? = null
            return try {
                if (data == null) {
                    null
                } else {
                    byteIn = ByteArrayInputStream(data)
                    `in` = ObjectInputStream(byteIn)
                    val obj: Any = `in`.readObject()
                    // The streams are closed here and again in finally, both times through
                    // closeQuietly.
                    closeQuietly(`in`)
                    closeQuietly(byteIn)
                    obj
                }
            } catch (ex: Exception) {
                null
            } finally {
                closeQuietly(`in`)
                closeQuietly(byteIn)
            }
        }

        /**
         * Format a number as a two-digit string.
         */
        @JvmStatic
        fun padTwoDigits(number: Int): String {
            // Only values 0 to 9 get a leading "0", so 7 becomes "07", while 12, 123 and negative
            // values pass through unpadded.
            val prefix = if (0 <= number && number < 10) "0" else ""
            return StringUtils.concat(prefix, number)
        }

        /**
         * Close [Closeable] quietly.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // Swallows every Exception from close, runtime ones included; Errors still propagate.
            if (closeable == null) {
                return
            }
            try {
                closeable.close()
            } catch (e: Exception) {

            }
        }

        /**
         * Refresh the stored user login.
         */
        @JvmStatic
        fun refreshUserLogin(context: Context): Int {
            val thread = Thread.currentThread()
            thread.toString()

            // The id and token are read from the named preferences file with an empty default, so
            // a missing key becomes "".
            val userId: String = context.getSharedPreferences("velronor_joy", 0)
                .getString("USER_ID", "")!!
            val userToken: String = context.getSharedPreferences("velronor_joy", 0)
                .getString("USER_TOKEN", "")!!
            // With either value empty, no request is made and 0 is returned.
            if (userId.length > 0 && userToken.length > 0) {
                val userLoginModelIHttpResponse =
                    kotlinx.coroutines.runBlocking(block = convertTokenCoroutine(userId, userToken)) as IHttpResponse<*>
                userLoginModelIHttpResponse.toString()
                val data = userLoginModelIHttpResponse.data as UserLoginModel?
                if (data != null) {
                    // Returns 1 when the response has data and code 200, after storing the same id
                    // and the new token; -1 when it has data with any other code, after clearing
                    // both; and 0 below when the stored values were empty or the response had no
                    // data.
                    if (userLoginModelIHttpResponse.code == 200) {
                        PrefsStore.setStringPref(context, "USER_ID", "$userId")
                        PrefsStore.setStringPref(context, "USER_TOKEN", data.token)
                        return 1
                    } else {
                        PrefsStore.setStringPref(context, "USER_ID", "")
                        PrefsStore.setStringPref(context, "USER_TOKEN", "")
                        return -1
                    }
                }
            }
            return 0
        }

        /**
         * Return whether the directory exists and create it if needed.
         */
        @JvmStatic
        fun ensureDirectory(filePath: String?): Boolean {
            // An empty path returns false, and an existing directory returns true at once. A plain
            // file at the path is deleted and a directory created in its place, and the result is
            // whatever mkdirs reports, which is false if the delete failed.
            return if (!TextUtils.isEmpty(filePath)) {
                val dir = File(filePath)
                if (dir.exists()) {
                    if (dir.isDirectory) {
                        return true
                    } else {
                        dir.delete()
                    }
                }
                dir.mkdirs()
            } else {
                false
            }
        }

        /**
         * Delete files and directories recursively.
         * @param root File or directory to delete.
         */
        @JvmStatic
        fun deleteRecursively(root: File?): Unit {
            // Deletes depth first: each directory's children go before the directory itself,
            // because File.delete fails on a non-empty directory. A null or missing root does
            // nothing, and failed deletes are not reported.
            if (root == null || !root.exists()) {
                return
            } else if (root.isFile) {
                root.delete()
            } else if (root.isDirectory) {
                // listFiles returns null on an I/O error; the directory delete is still attempted.
                val files = root.listFiles()
                if (files != null) {
                    for (file in files) {
                        deleteRecursively(file)
                    }
                }
                root.delete()
            }
        }

        /**
         * Convert dp to px for current context.
         */
        @JvmStatic
        fun dpToPx(context: Context, dpVal: Float): Int {
            // Adds 0.5 before truncating, so positive results round to the nearest pixel: 3 dp at
            // density 1.5 gives 4.5 + 0.5 = 5, and 10 dp at 2.625 gives 26.25 + 0.5, truncated to
            // 26.
            return (dpVal * context.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
