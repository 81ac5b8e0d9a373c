/*
 * Holds a lazily created singleton that implements several callback interfaces, plus static
 * helpers for sharing a video, mapping the device locale to a language code, and building
 * ByteString values from UTF-8, raw bytes, hex or Base64. The a, b and c callbacks each take a
 * string map: a sends it on as a command through DeviceInfo2, b uploads it through
 * CameraListScreen, and c answers event type 1007 by building a ping reply. That reply is either
 * sent to the service in an intent or scheduled as an AwakePingJob. The dialog callbacks send one
 * BLE command on confirmation, at most once every 3 seconds, and always dismiss the dialog.
 */
package push

import android.app.Dialog
import android.content.Context
import android.content.Intent
import app.device.DialogCallback
import com.google.common.base.Function
import com.velronor.network.bean.CommunityVideoInfo
import com.solvifen.swiss.sdk.SDKHelper
import com.xiaomi.push.PushJobScheduler
import com.xiaomi.push.ey
import com.xiaomi.push.AppRegistrationInfo
import com.xiaomi.push.AwakeCallback
import com.xiaomi.push.`in`
import com.xiaomi.push.ir
import com.xiaomi.push.`is`
import com.xiaomi.push.ix
import com.xiaomi.push.RomUtils
import com.xiaomi.push.jm
import com.xiaomi.push.jx
import com.xiaomi.push.service.az
import com.xiaomi.push.service.MessageIds
import logging.ErrorLogger
import app.utils.AppUtils
import app.utils.AwakePingJob
import app.utils.CameraListScreen
import app.utils.DeviceInfo2
import app.utils.PushRegistrationManager
import java.lang.reflect.Constructor
import app.ble2.BleServerHolder
import callback.OnDialogResultListener
import debug.DebugLog
import bytes.ByteString
import vh.Util
import wh.HexDigits
import yf.DeviceRegistry
import codec.PacketCodec

class PushAwakeHelper : Function<Any?, Any?>, DialogCallback, OnDialogResultListener, DeviceRegistry, AwakeCallback {
    companion object {
        private var instance: PushAwakeHelper? = null
        /**
         * Creates the instance on first call under a class lock, rechecking inside the lock so two
         * racing callers end up with the same object.
         */
        fun getInstance(): PushAwakeHelper {
            if (instance == null) {
                synchronized(PushAwakeHelper::class.java) {
                    if (instance == null) {
                        instance = PushAwakeHelper()
                    }
                }
            }
            return instance!!
        }

        /**
         * Shares the title and the video URL as plain text through the system chooser; the context
         * must be able to start an activity.
         */
        fun shareVideo(context: Context, communityVideoInfo: CommunityVideoInfo) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain; charset=utf-8"
                //临时权限
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                putExtra(Intent.EXTRA_TITLE, communityVideoInfo.title)
                putExtra(Intent.EXTRA_TEXT, communityVideoInfo.videoUrl)
            }
            context.startActivity(Intent.createChooser(intent, "Share Video"))
        }

        /**
         * Checks run in order, so Japanese wins first and both Chinese variants are decided by
         * AppUtils before the other languages; any language not listed, English included, yields
         * "EN_US".
         */
        fun getLanguageCode(): String {
            val locale = AppUtils.locale!!
            val language: String = locale.language
            val country: String = locale.country
            DebugLog.getTag()
            if (language.equals("ja", ignoreCase = true)) {
                return "JA"
            } else if (AppUtils.isSimplifiedChinese()) {
                return "ZH_CN"
            } else if (AppUtils.isTraditionalChinese()) {
                return "ZH_HANT"
            } else if (language.equals("de", ignoreCase = true)) {
                return "DE"
            } else if (language.equals("fr", ignoreCase = true)) {
                return "FR"
            } else if (language.equals("it", ignoreCase = true)) {
                return "IT"
            } else if (language.equals("ko", ignoreCase = true)) {
                return "KO"
            } else if (language.equals("pt", ignoreCase = true)) {
                return "PT"
            } else if (language.equals("es", ignoreCase = true)) {
                return "ES"
            } else if (language.equals("ru", ignoreCase = true)) {
                return "RU"
            } else if (language.equals("en", ignoreCase = true)) {
                return "EN_US"
            }
            return "EN_US"
        }

        /**
         * Stores the source string alongside the encoded bytes so the UTF-8 form need not be
         * decoded again.
         */
        fun fromUtf8(s: String): ByteString {
            val result = ByteString(s.toByteArray())
            result.utf8 = s
            return result
        }

        /**
         * Copies the whole array, so later changes to bytes do not reach the returned ByteString.
         */
        fun toByteString(bytes: ByteArray): ByteString {
            val length = bytes.size
            Util.checkOffsetAndCount(bytes.size, 0, length)
            return ByteString(bytes.copyOfRange(0, length))
        }

        /**
         * Each pair of characters becomes one byte, high digit first: "1f" gives 1 shl 4 = 16 plus
         * 15, which is 31. An odd length fails the require with an IllegalArgumentException.
         */
        fun decodeHex(s: String): ByteString {
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val bytes = ByteArray(s.length / 2)
            for (i in bytes.indices) {
                val d1 = HexDigits.decodeHexDigit(s[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(s[i * 2 + 1])
                bytes[i] = (d1 + d2).toByte()
            }
            return ByteString(bytes)
        }

        /**
         * Accepts both the standard ('+', '/') and URL-safe ('-', '_') alphabets, skips whitespace
         * anywhere, and returns null on any other character or on a truncated final group.
         */
        fun decodeBase64(s: String): ByteString? {
            var limit = s.length
            // Trims trailing '=' padding and whitespace, so limit counts only the characters that
            // can carry data.
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                } else {
                    limit--
                }
            }

            // Upper bound on output size: 3 data characters give 3 * 6 / 8 = 2 bytes. Whitespace
            // inside the input counts toward limit but yields no bits, which is why the array may
            // need trimming at the end.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0

            var word = 0
            for (pos in 0 until limit) {
                val c = s[pos]

                val bits: Int
                when (c) {
                    in 'A'..'Z' -> bits = c - 'A'
                    in 'a'..'z' -> bits = c - 'a' + 26
                    in '0'..'9' -> bits = c - '0' + 52
                    '+', '-' -> bits = 62
                    '/', '_' -> bits = 63
                    '\n', '\r', ' ', '\t' -> continue
                    else -> return null
                }

                // Append this char's 6 bits to the word.
                word = word shl 6 or bits

                inCount++

                // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            // A leftover of 0 needs no work, because the last full group of 4 has already been
            // written.
            when (inCount % 4) {
                1 ->
                    // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
                    return null

                2 -> {
                    // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
                    word = word shl 12
                    out[outCount++] = (word shr 16).toByte()
                }

                3 -> {
                    // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // If we sized our out array perfectly, we're done.
            if (outCount == out.size) return ByteString(out)

            // Copy the decoded bytes to a new, right-sized array.
            return ByteString(out.copyOf(outCount))
        }
    }

    /**
     * Passes values from AppRegistrationInfo, the AwakeAppResponse type and a fresh id from
     * MessageIds.a() to a jm, attaches the map unchanged, and hands it to DeviceInfo2.sendMessage.
     */
    override fun a(context: Context, map: HashMap<String?, String?>) {
        val miPushCommand = jm()
        miPushCommand.b(AppRegistrationInfo.a(context).a_7())
        miPushCommand.d(AppRegistrationInfo.a(context).b())
        miPushCommand.c(ix.AwakeAppResponse.a_6)
        miPushCommand.a(MessageIds.a())
        miPushCommand.a_11 = map
        DeviceInfo2.getInstance(context).sendMessage(miPushCommand, `in`.Notification, true, true, null, true)
        ErrorLogger.log("MoleInfo\uff1a\u3000send data in app layer")
    }

    /**
     * Converts the map with ey.a and wraps the result in an ir tagged "category_awake_app" and
     * "wake_up_app" before uploading it through CameraListScreen.
     */
    override fun b(context: Context, map: HashMap<String?, String?>) {
        val message = ey.a(map)
        val miPushMessage = ir()
        miPushMessage.d("category_awake_app")
        miPushMessage.c("wake_up_app")
        miPushMessage.a(1L)
        miPushMessage.b(message)
        CameraListScreen.getInstance().upload(miPushMessage)
        ErrorLogger.log("MoleInfo\uff1a\u3000send data in app layer")
    }

    /**
     * On confirmation, sends command (0, 26) over the BLE server only if at least 3000 ms have
     * passed since settings.timestamp. For example, with a stored 10000 and a current 12000 the
     * gap is 2000, so nothing is sent. The dialog is dismissed either way, and a null settings
     * throws before that.
     */
    override fun onDialogResult(dialog: Dialog, success: Boolean) {
        if (success) {
            val bleManager = BleServerHolder.server
            val settings = bleManager.settings!!
            val timeMillis = System.currentTimeMillis()
            // The timestamp is updated only when a command is actually sent, so repeated
            // confirmations inside the window do not extend it.
            if (timeMillis - settings.timestamp >= (3000).toLong()) {
                settings.timestamp = timeMillis
                bleManager.sendNormal(PacketCodec.buildCommand(0.toByte(), 26.toByte()))
            }
        }
        dialog.dismiss()
    }

    /**
     * Routes both dialog listener interfaces through the same throttled handler.
     */
    override fun onResult(dialog: Dialog, confirmed: Boolean) = onDialogResult(dialog, confirmed)

    /**
     * Sets both SDKHelper fields on every change, whether auth is enabled or disabled.
     */
    override fun onAuthStateChanged(enabled: Boolean) {
        SDKHelper.authenticated = enabled
        SDKHelper.authState = 2
    }

    /**
     * Returns true when the constructor takes at least one String parameter. Input that is null or
     * not a Constructor makes the cast throw.
     */
    override fun apply(input: Any?): Any {
        val constructor = input as Constructor<*>
        return constructor.parameterTypes.toList().contains(String::class.java)
    }
    //接收心跳
    override fun c(context: Context, map: HashMap<String?, String?>) {
        ErrorLogger.log("MoleInfo\uff1a\u3000" + ey.b(map))
        // 获取event_type和awake_info的值
        val eventType: String? = map.get("event_type")
        val awakeInfo: String? = map.get("awake_info")
        // Only event type "1007" gets a reply; every other event is only logged.
        if (1007.toString() == eventType) {
            ErrorLogger.log("aw_ping : send aw_ping cmd and content to push service from 3rd app")
            // The reply carries the incoming awake_info back, tagged with event type "9999".
            val hashMap = HashMap<String?, String?>()
            hashMap.put("awake_info", awakeInfo)
            hashMap.put("event_type", 9999.toString())
            hashMap.put("description", "ping message")
            val miPushCommand = jm()
            miPushCommand.b(PushRegistrationManager.getInstance(context).getAppId())
            miPushCommand.d(context.packageName)
            miPushCommand.c(ix.AwakeAppResponse.a_6)
            miPushCommand.a(MessageIds.a())
            miPushCommand.a_11 = hashMap
            // The switch defaults to false and the frequency to 0 when no value is stored.
            var on = az.a(context)
                .a(`is`.AwakeAppPingSwitch.a(), false)
            var frequency =
                az.a(context)
                    .a(`is`.AwakeAppPingFrequency.a(), 0)
            // Frequencies from 0 to 29 are raised to 30, so 0 or 10 becomes 30 while 45 stays 45;
            // a negative value passes through but turns pinging off.
            if (frequency in 0..29) {
                ErrorLogger.warn("aw_ping: frquency need > 30s.")
                frequency = 30
            }
            if (frequency < 0) {
                on = false
            }
            // When RomUtils.isMiuiRom() is false, the switch, frequency and serialized command go to the
            // service in an intent. Otherwise an AwakePingJob is scheduled, but only when pinging
            // is on.
            if (!RomUtils.isMiuiRom()) {
                // If serialization yields null, the reply is logged and dropped, and no intent is
                // sent.
                val msgBytes: ByteArray? = jx.a(miPushCommand)
                if (msgBytes == null) {
                    ErrorLogger.log("send message fail, because msgBytes is null.")
                } else {
                    val intent = Intent()
                    intent.action = "action_help_ping"
                    intent.putExtra("extra_help_ping_switch", on)
                    intent.putExtra("extra_help_ping_frequency", frequency)
                    intent.putExtra("mipush_payload", msgBytes)
                    intent.putExtra("com.xiaomi.mipush.MESSAGE_CACHE", true)
                    val dirtyFilter = DeviceInfo2.getInstance(context)
                    // Copies fields from the service intent built by DeviceInfo2 into this one, so
                    // that sendServiceIntent delivers it to the service.
                    intent.fillIn(dirtyFilter.createServiceIntent(), 24)
                    dirtyFilter.sendServiceIntent(intent)
                }
            } else if (on) {
                PushJobScheduler.a(context.applicationContext)
                    .a(AwakePingJob(context, miPushCommand), frequency)
            }
            return
        }
    }
}
