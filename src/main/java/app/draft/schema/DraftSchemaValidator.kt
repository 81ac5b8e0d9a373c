/*
 * Wraps one mutable payload object and an integer size whose meaning is set by the constructor
 * used, and carries the callbacks for several unrelated interfaces. Each method casts payload to
 * the class it expects, so a method only works on an instance built with the matching payload; a
 * wrong pairing fails with ClassCastException. Uses include a lazily loaded codec list, a growable
 * long list or char buffer where size counts the valid entries, a length-prefixed integer reader,
 * and firmware-upgrade callbacks that post messages to the upgradeDialog handler of a
 * BleUpgradeManager. The companion checks the Room schema of the drafts table.
 */
package app.draft.schema

import org.greenrobot.eventbus.EventBus
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import app.base.BaseCallback
import app.ble2.BleServerHolder
import app.ble2.BleSession
import app.ble2.PhoneStateManager
import app.config.ProductListCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.encoders.proto.Protobuf
import com.velronor.moment.draft.repository.AppDatabase_Impl
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager
import com.calvetec.hohempro.baselib.utils.DispatchRunnable
import flag.Flag
import upgrade.UpgradeView
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.home.HomeFragment
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.metadata.Metadata.Entry
import l3.MediaCodecListCompat
import math.StringUtils
import java.io.IOException
import kotlin.math.ceil

class DraftSchemaValidator : MediaCodecListCompat, AccessibilityViewCommand, ProductListCallback, BaseCallback, UpgradeView {
    /**
     * Picks the payload kind in the single-argument and capacity constructors, and picks the
     * toString branch (6 means char buffer).
     */
    @JvmField
    var type: Int = 0
    /**
     * Its meaning depends on the path: the entry count for the long and char buffers, the total
     * bytes consumed by readVarLong, the MediaCodecList kind, the last progress value sent, or the
     * bottom sheet state applied by perform.
     */
    @JvmField
    var size: Int = 0
    @JvmField
    var payload: Any? = null

    /**
     * Stores the arguments unchanged; the delegating constructors below use it to pick the payload
     * for each callback role.
     */
    constructor(length: Int, type: Int, data: Any?) {
        this.type = type
        this.payload = data
        this.size = length
    }

    /**
     * size stays 0 here except for type 8. Type 3 gives an empty long list with room for 32
     * entries; any type other than 3, 5 and 8 gets an 8-byte scratch buffer for readVarLong.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            3 -> {
                this.payload = LongArray(32)
            }
            5 -> {
                this.payload = Protobuf.IntEncoding.DEFAULT
            }
            8 -> {
                // Type 8 starts with an unlimited size and an empty list.
                this.size = Int.MAX_VALUE
                this.payload = ArrayList<Any>()
            }
            else -> {
                this.payload = ParsableByteArray(8)
            }
        }
    }

    /**
     * size starts at 0, so the buffer holds no valid entries yet; capacity only sets the initial
     * array length.
     */
    constructor(capacity: Int, type: Int) {
        this.type = type
        this.payload = if (type == 6) CharArray(capacity) else LongArray(capacity)
    }

    constructor(resType: Boolean, typeFlag: Boolean) {
        this.type = 2
        // size is 0 only when both flags are false. Otherwise it is 1.
        this.size = if (!resType && !typeFlag) 0 else 1
    }

    constructor(length: Int, array: Array<Entry>) : this(length, 0, array)
    constructor(model: AppDatabase_Impl) : this(1, 7, model)
    /**
     * Type 10 with a BleUpgradeManager payload is the form that the upgrade callbacks further down
     * expect.
     */
    constructor(manager: BleUpgradeManager) : this(0, 10, manager)

    override fun onError(s: String?) {
        // payload must be a HomeFragment, so this needs the primary constructor.
        Log.i((payload as HomeFragment).tag, " SteadyX2  fail  : $s")
    }

    override fun isFeatureSupported(s: String, mimeType: String?,
                   codecInfos: MediaCodecInfo.CodecCapabilities): Boolean = codecInfos.isFeatureSupported(s)

    override fun getCodecCount(): Int {
        // The codec list is loaded on first use. size is passed to MediaCodecList as its kind,
        // and later calls reuse the same array.
        if (payload == null) {
            payload = MediaCodecList(size).codecInfos
        }
        return (payload as Array<MediaCodecInfo>).size
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo? {
        if (payload == null) {
            payload = MediaCodecList(size).codecInfos
        }
        // Only the array bounds check index; a negative or too large value throws
        // ArrayIndexOutOfBoundsException.
        return (payload as Array<MediaCodecInfo>)[index]
    }

    override fun isFeatureRequired(s: String, codecInfos: MediaCodecInfo.CodecCapabilities): Boolean = codecInfos.isFeatureRequired(s)

    override fun secureDecodersExplicit(): Boolean = true

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (payload as BottomSheetBehavior<*>).setState(this.size)
        return true
    }

    fun createEncoder(): z6.ProtobufFieldInfo {
        // Expects the type 5 payload, as made by create(), with size passed through as the first
        // argument.
        return z6.ProtobufFieldInfo(this.size, payload as Protobuf.IntEncoding)
    }

    fun getLongAt(index: Int): Long {
        // The bound is size, not the array size. Slots past size are spare capacity and are
        // not valid entries.
        if (index < 0 || index >= this.size) {
            throw IndexOutOfBoundsException(StringUtils.builder("Invalid index ", index, ", size is ").append(this.size).toString())
        }
        return (payload as LongArray)[index]
    }

    fun appendLong(value: Long) {
        if (this.size == (payload as LongArray).size) {
            // Doubles the capacity when it is full, so 32 entries grow to 64 on the 33rd append;
            // entries are copied in order.
            payload = (payload as LongArray).copyOf(this.size * 2)
        }
        (payload as LongArray)[this.size++] = value
    }

    /**
     * Reads an unsigned integer whose byte count is given by the leading zero bits of its first byte.
     */
    @Throws(IOException::class)
    fun readVarLong(input: ExtractorInput): Long {
        // Reads exactly one byte into slot 0 of the scratch buffer; readFully throws when the
        // input ends early.
        input.readFully((payload as ParsableByteArray).data, 0, 1, false)
        var first = (payload as ParsableByteArray).data[0].toInt() and 0xFF
        if (first == 0) {
            // A zero first byte has no marker bit, so the length is unknown; MIN_VALUE is returned
            // as a sentinel and size is left unchanged.
            return java.lang.Long.MIN_VALUE
        } else {
            var mask = 0x80
            var extraBytes = 0
            // Counts the zero bits before the first set bit. For 0x41 the mask stops at 0x40, so
            // one extra byte follows; the 8-byte buffer holds the first byte plus at most seven
            // more.
            while ((first and mask) == 0) {
                mask = mask shr 1
                extraBytes++
            }
            // Clears the marker bit: 0x41 becomes 0x01.
            first = first and mask.inv()
            input.readFully((payload as ParsableByteArray).data, 1, extraBytes, false)
            for (i in 0 until extraBytes) {
                // Appends each extra byte big-endian: 0x01 then 0x23 gives 0x123, which is 291.
                first = (first shl 8) + ((payload as ParsableByteArray).data[i + 1].toInt() and 0xFF)
            }
            // size adds up the bytes consumed across calls. Here 0x41 0x23 adds 2.
            size = extraBytes + 1 + size
            return first.toLong()
        }
    }

    override fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            // autoConnect wins over the firmware check; either case posts a DispatchRunnable with
            // code 0 or 1 after 400 ms instead of running it at once.
            if (BleSession.getInstance().autoConnect) {
                (payload as BleUpgradeManager).upgradeDialog.postDelayed(DispatchRunnable(this, 0), 400L)
            } else if (BleSession.getInstance().isFirmwareSupported()) {
                (payload as BleUpgradeManager).upgradeDialog.postDelayed(DispatchRunnable(this, 1), 400L)
            } else {
                // Neither condition holds, so message 700 is sent at once and the gimbal timer is
                // cancelled.
                val handler: Handler = (payload as BleUpgradeManager).upgradeDialog
                handler.obtainMessage(700).sendToTarget()
                (payload as BleUpgradeManager).gimbalUpgrader.cancelTimerTask()
            }
        } else {
            // Hiding sends 900 and cancels the timer, the same steps as sendResetMessage.
            val handler: Handler = (payload as BleUpgradeManager).upgradeDialog
            handler.obtainMessage(900).sendToTarget()
            (payload as BleUpgradeManager).gimbalUpgrader.cancelTimerTask()
        }
    }

    fun postProgress(value: Int) {
        var v = value
        if (BleSession.getInstance().autoConnect && BleSession.getInstance().pairedFlag) {
            // With both flags set, 0..100 maps to 66..100; 50 gives 17 + 66 = 83, truncated by
            // toInt.
            v = (value * 0.34 + 66.0).toInt()
        } else if (BleSession.getInstance().autoConnect || BleSession.getInstance().pairedFlag) {
            // With one flag set, 0..100 maps to 50..100; with neither, the value passes through
            // unchanged.
            v = (value * 0.5 + 50.0).toInt()
        }
        (payload as BleUpgradeManager).upgradeDialog
            .obtainMessage(500, v).sendToTarget()
        // size keeps the last value that was sent.
        if (this.size != v) {
            this.size = v
        }
    }

    fun postPercent(percent: Float) {
        var v = percent
        if (BleSession.getInstance().isFirmwareSupported() && BleSession.getInstance().pairedFlag) {
            // Rounds up rather than truncating: firmware plus paired maps 100 to 66, firmware only
            // maps 1 to ceil(0.5) = 1, and paired only maps 0..100 to 50..100.
            v = ceil(percent * 0.33 + 33.0).toInt().toFloat()
        } else {
            if (BleSession.getInstance().pairedFlag) {
                v = ceil(percent * 0.5 + 50.0).toInt().toFloat()
            } else if (BleSession.getInstance().isFirmwareSupported()) {
                v = ceil(percent * 0.5).toInt().toFloat()
            }
        }
        (payload as BleUpgradeManager).upgradeDialog
            .obtainMessage(500, v.toInt()).sendToTarget()
    }

    fun applyState(enabled: Boolean) {
        // Clears the upgrading state and marks the session ready before the dialog closes.
        PhoneStateManager.getInstance().upgrading = false
        PhoneStateManager.getInstance()
        BleSession.getInstance().readyFlag = true
        val flag = Flag()
        flag.enabled = enabled
        BleServerHolder.server.stopScanning()
        (payload as BleUpgradeManager).upgradeDialog.dismissDialog()

        // what becomes 1 when enabled and 800 otherwise; the message is queued before the Flag is
        // posted on EventBus.
        val i = if (!enabled) {
            800
        } else {
            1
        }
        val message2 = (payload as BleUpgradeManager).upgradeDialog.obtainMessage()
        message2.what = i
        (payload as BleUpgradeManager).upgradeDialog.sendMessage(message2)
        EventBus.getDefault().post(flag)
    }

    override fun sendResetMessage() {
        // payload must be the BleUpgradeManager, as with every upgrade callback here.
        val message4 = (payload as BleUpgradeManager).upgradeDialog.obtainMessage()
        message4.what = 900
        (payload as BleUpgradeManager).upgradeDialog.sendMessage(message4)
        (payload as BleUpgradeManager).gimbalUpgrader.cancelTimerTask()
    }

    override fun toString(): String {
        return when (type) {
            6 -> {
                // Only the first size characters are returned, and the spare capacity after them
                // is ignored.
                String(payload as CharArray, 0, this.size)
            }
            else -> {
                super.toString()
            }
        }
    }

    override fun showProducts(list: List<*>) {
        // Replaces the tab titles in place and refreshes only adapter item 6; size appears in the
        // log only.
        Log.i((payload as HomeFragment).tag, " getMomentList size   : ${list.size} notifyItemChangedIndex$size")
        (payload as HomeFragment).tabTitles.clear()
        (payload as HomeFragment).tabTitles.addAll(list)
        (payload as HomeFragment).delegateAdapter.notifyItemChanged(6)
    }

    companion object {
        @JvmStatic
        fun create(): DraftSchemaValidator {
            // Type 5, so payload is IntEncoding.DEFAULT and size is 0, which is the form
            // createEncoder expects.
            return DraftSchemaValidator(5)
        }

        /**
         * Compares the expected schema of the `drafts` table with the one read from [database]
         * (Room's own TableInfo reads the table's columns, foreign keys and CREATE INDEX indices).
         */
        @JvmStatic
        fun validateDrafts(database: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val columns = HashMap<String, TableInfo.Column>()
            val foreignKeys = HashSet<TableInfo.ForeignKey>()
            val indices = HashSet<TableInfo.Index>()

            // mid is the only column with a primary key position (1); patternType and both
            // timestamps are NOT NULL, while title and templatePath may be null.
            columns["mid"] = TableInfo.Column("mid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
            columns["patternType"] = TableInfo.Column("patternType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["title"] = TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["createTimestamp"] = TableInfo.Column("createTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["modifiedTimestamp"] = TableInfo.Column("modifiedTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["templatePath"] = TableInfo.Column("templatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)

            val expected = TableInfo("drafts", columns, foreignKeys, indices)
            val actual = TableInfo.read(database, "drafts")
            // TableInfo equality covers the name, columns, foreign keys and indices, so any
            // difference fails validation and both forms go into the message.
            if (expected != actual) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    "drafts(com.velronor.moment.draft.bean.MomentDraft).\n Expected:\n$expected\n Found:\n$actual"
                )
            }
            // The schemas match, so no error message is needed.
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }
}
