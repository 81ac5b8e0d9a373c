/*
 * One class implements several unrelated factory and callback interfaces, and the Int mode given
 * at construction picks how some of them behave. Codec candidates are scored, and a codec is
 * created by name, configured and started, with each step bracketed by SyncLock.begin/end.
 * Subtitle decoders are chosen by the format's sample MIME type, and construct() returns a
 * collection whose kind depends on mode. The companion keeps a cached SupportSQLiteDatabase
 * wrapper and deletes emoji spans around the cursor as one batch edit. Methods that check for mode
 * 0 throw UnsupportedOperationException under any other mode.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.media

import android.app.Dialog
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.media.MediaCodec
import android.text.Editable
import android.text.Selection
import android.view.inputmethod.InputConnection
import androidx.emoji2.text.EmojiSpan
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import app.ble2.BleServerHolder
import app.camera4.SyncLock
import app.codec.CodecConfig
import app.codec.CodecFactory
import app.codec.MediaCodecSession
import app.codec.OpenedCodec
import app.codec.ScoreResult
import app.device.DialogCallback
import app.packet.CodecScorer
import codec.PacketCodec
import app.packet.Resettable
import app.session.SessionCallback
import app.session.SessionHolder
import com.google.android.exoplayer2.text.cea.Cea608Decoder as Cea608SubtitleDecoder
import com.google.android.exoplayer2.text.cea.Cea708Decoder as Cea708SubtitleDecoder
import com.google.android.exoplayer2.text.ExoplayerCuesDecoder
import com.google.android.exoplayer2.text.pgs.PgsDecoder as PgsSubtitleDecoder
import com.google.android.exoplayer2.text.ssa.SsaDecoder as SsaSubtitleDecoder
import com.google.android.exoplayer2.text.subrip.SubripDecoder as SubripSubtitleDecoder
import com.google.android.exoplayer2.text.SubtitleDecoder
import com.google.android.exoplayer2.text.SubtitleDecoderFactory
import com.google.android.exoplayer2.text.dvb.DvbDecoder
import com.google.android.exoplayer2.text.webvtt.Mp4WebvttDecoder
import com.google.android.exoplayer2.text.tx3g.Tx3gDecoder as Tx3gSubtitleDecoder
import com.google.android.exoplayer2.text.ttml.TtmlDecoder as TtmlSubtitleDecoder
import com.google.android.exoplayer2.text.webvtt.WebvttDecoder as WebVttSubtitleDecoder
import app.timeline.EmptyTimelineSession
import app.timeline.TimelineSession
import app.timeline.TimelineSessionFactory
import app.timeline.TimelineState
import app.wrapper.DelegateHolder
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.exoplayer2.Format
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors

/**
 * mode steers compareCandidates (18), get (13), construct (22 and 23) and createSession,
 * releaseSession and reset (0); the no-arg constructor uses 17, which takes the default branch of
 * each.
 */
open class FactoryHolder(@JvmField val mode: Int) : Factory<Any>, CodecFactory, SubtitleDecoderFactory, Resettable, ObjectConstructor<Any>, DialogCallback, TimelineSessionFactory {

    constructor() : this(17)

    /**
     * Outside mode 18 both scores are always computed; order is 0 when both are zero, otherwise 1
     * if secondary is at least primary, else -1.
     */
    override fun compareCandidates(context: Context, mimeType: String, scorer: CodecScorer): ScoreResult {
        when {
            mode != 0x00000012 -> {
                val scoreResult = ScoreResult(2)
                scoreResult.primary = scorer.baseScore(context, mimeType)
                scoreResult.secondary = scorer.fallbackScore(context, mimeType, true)
                if (scoreResult.primary != 0 || scoreResult.secondary != 0) {
                    // Example: primary 3 and secondary 3 give order 1, primary 5 and secondary 2
                    // give -1; a tie favors the fallback.
                    if (scoreResult.secondary >= scoreResult.primary) scoreResult.order = 1 else scoreResult.order = -1
                } else scoreResult.order = 0
                return scoreResult
            }
            else -> {
                // Mode 18 is a strict priority: any nonzero base score wins with order -1 and
                // secondary is never set.
                val scoreResult2 = ScoreResult(2)
                scoreResult2.primary = scorer.baseScore(context, mimeType)
                if (scoreResult2.primary != 0) {
                    scoreResult2.order = -1
                    return scoreResult2
                }
                // The fallback score is only consulted when the base score is zero
                val fallbackScore = scorer.fallbackScore(context, mimeType, true)
                scoreResult2.secondary = fallbackScore
                // When both scores are zero, order keeps whatever ScoreResult(2) gave it.
                if (fallbackScore != 0) {
                    scoreResult2.order = 1
                }
                return scoreResult2
            }
        }
    }

    /**
     * The codec comes from the companion's createCodec; configure and start each run inside their
     * own SyncLock.begin/end section, and the started codec is wrapped in a MediaCodecSession.
     */
    override fun openCodec(config: CodecConfig): OpenedCodec {
        var codec: MediaCodec?
        codec = null
        return try {
            codec = createCodec(config)
            SyncLock.begin("configureCodec")
            // Flags 0 configure the codec as a decoder, since MediaCodec.CONFIGURE_FLAG_ENCODE is
            // not set.
            codec.configure(config.format, config.surface, config.crypto, 0)
            SyncLock.end()
            SyncLock.begin("startCodec")
            codec.start()
            SyncLock.end()
            MediaCodecSession(codec)
        } catch (e: Exception) {
            // codec is null only when createCodec itself threw; otherwise the half-configured
            // codec is released before the exception is rethrown, so no live codec escapes.
            codec?.release()
            throw e
        }
    }

    /**
     * Maps the MIME type to an index first and then the index to a decoder; a null or unknown MIME
     * type leaves the index at -1 and falls through to the exception below.
     */
    override fun createDecoder(format: Format): SubtitleDecoder {
        var decoderType = -1
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
                when (mimeType) {
                    "application/x-quicktime-tx3g" -> {
                        decoderType = 4
                    }
                    "application/dvbsubs" -> {
                        decoderType = 0
                    }
                    "application/x-mp4-vtt" -> {
                        decoderType = 2
                    }
                    "text/vtt" -> {
                        decoderType = 3
                    }
                    "text/x-ssa" -> {
                        decoderType = 5
                    }
                    "text/x-exoplayer-cues" -> {
                        decoderType = 7
                    }
                    "application/x-mp4-cea-608" -> {
                        decoderType = 6
                    }
                    "application/cea-608" -> {
                        decoderType = 8
                    }
                    "application/cea-708" -> {
                        decoderType = 9
                    }
                    "application/ttml+xml" -> {
                        decoderType = 11
                    }
                    "application/x-subrip" -> {
                        decoderType = 10
                    }
                    "application/pgs" -> {
                        decoderType = 1
                    }
                }
                // Only DVB, TX3G, SSA and CEA-708 decoders take the initialization data; CEA-608
                // and CEA-708 take the accessibility channel.
                val accessibilityChannel = format.accessibilityChannel
                val initializationData = format.initializationData
                when (decoderType) {
                    0 -> {
                        return DvbDecoder(initializationData)
                    }
                    1 -> {
                        return PgsSubtitleDecoder()
                    }
                    2 -> {
                        return Mp4WebvttDecoder()
                    }
                    3 -> {
                        return WebVttSubtitleDecoder()
                    }
                    4 -> {
                        return Tx3gSubtitleDecoder(initializationData)
                    }
                    5 -> {
                        return SsaSubtitleDecoder(initializationData)
                    }
                    6 -> {
                        // Both CEA-608 MIME types build the same decoder but pass their own MIME
                        // type, so the decoder receives which one it is reading.
                        return Cea608SubtitleDecoder(mimeType, accessibilityChannel, Cea608SubtitleDecoder.MIN_DATA_CHANNEL_TIMEOUT_MS)
                    }
                    7 -> {
                        return ExoplayerCuesDecoder()
                    }
                    8 -> {
                        return Cea608SubtitleDecoder(mimeType, accessibilityChannel, Cea608SubtitleDecoder.MIN_DATA_CHANNEL_TIMEOUT_MS)
                    }
                    9 -> {
                        return Cea708SubtitleDecoder(accessibilityChannel, initializationData)
                    }
                    10 -> {
                        return SubripSubtitleDecoder()
                    }
                    11 -> {
                        return TtmlSubtitleDecoder()
                    }
                    else -> Unit
                }
        }
        // For a null sample MIME type the message reads "null".
        throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: $mimeType")
    }

    /**
     * Only mode 0 supports sessions; the callback and flag arguments are not used and each call
     * returns a new EmptyTimelineSession.
     */
    override fun createSession(callback: Int, flag: Int): TimelineSession {
        when {
            mode != 0 -> {
                throw UnsupportedOperationException()
            }
            else -> {
                return EmptyTimelineSession()
            }
        }
    }

    /**
     * In mode 0 releasing is a no-op, matching the stateless sessions createSession returns.
     */
    override fun releaseSession(data: TimelineState?) {
        when {
            mode != 0 -> {
                throw UnsupportedOperationException()
            }
            else -> {
                return
            }
        }
    }

    /**
     * True only when this object is also a BeautifulFaceViewListener.
     */
    open fun isSpecialized(): Boolean {
        return this is BeautifulFaceViewListener
    }

    /**
     * Calls setVolume with startVolume and a fixed 0f; being open, subclasses may replace it.
     */
    open fun setPanAndVolume(startVolume: Float, endVolume: Float, duration: Float, callback: CameraTopListener) {
        callback.setVolume(startVolume, 0f)
    }

    /**
     * Each call returns a new object: mode 13 gives a SessionCallback, every other mode a
     * SessionHolder(1).
     */
    override fun get(): Any {
        when {
            mode != 13 -> {
                return SessionHolder(1)
            }
            else -> {
                // Every call starts a new single-thread executor owned by the returned
                // SessionCallback.
                return SessionCallback(Executors.newSingleThreadExecutor(), 0)
            }
        }
    }

    override fun supportsFormat(format: Format): Boolean {
        val mimeType = format.sampleMimeType
        // Lists the same twelve MIME types createDecoder maps, so a true result means
        // createDecoder will not reach the unsupported-type exception; a null MIME type gives
        // false.
        return "text/vtt" == mimeType || "text/x-ssa" == mimeType || "application/ttml+xml" == mimeType || "application/x-mp4-vtt" == mimeType || "application/x-subrip" == mimeType || "application/x-quicktime-tx3g" == mimeType || "application/cea-608" == mimeType || "application/x-mp4-cea-608" == mimeType || "application/cea-708" == mimeType || "application/dvbsubs" == mimeType || "application/pgs" == mimeType || "text/x-exoplayer-cues" == mimeType
    }

    override fun onResult(dialog: Dialog, isModal: Boolean) {
        // A non-modal result just dismisses; a modal one first sends a packet over BLE.
        if (!isModal) dialog.dismiss()
        else {
            val buildPacket = PacketCodec.buildPacket(0.toByte(), 0x44.toByte(), byteArrayOf(0x02, 0x00))
            // BleServerHolder.server must already be set; if it is null the !! throws before
            // dismiss runs and the dialog stays open.
            BleServerHolder.server!!.send(buildPacket)
            dialog.dismiss()
        }
    }

    /**
     * Like releaseSession, a no-op in mode 0 and unsupported in any other mode.
     */
    override fun reset() {
        when {
            mode != 0 -> {
                throw UnsupportedOperationException()
            }
            else -> {
                return
            }
        }
    }

    /**
     * Mode 22 builds a TreeSet, mode 23 a ConcurrentSkipListMap and any other mode a
     * LinkedTreeMap; both sorted kinds use natural ordering, so their elements or keys must be
     * Comparable.
     */
    override fun construct(): Any {
     return when {
         mode != 0x00000016 -> {
             if (mode != 0x00000017) {
                 return LinkedTreeMap<Any?, Any?>(true)
             }
             return ConcurrentSkipListMap<Any?, Any?>()
         }
         else -> {
             return TreeSet<Any?>()
         }
    }
    }

    companion object {
        @JvmField
        var instance: FactoryHolder? = null

        /**
         * Reuses the wrapper cached in refHolder only while it wraps this same SQLiteDatabase;
         * otherwise a new one is built and stored, so later calls with that database get the
         * cached one.
         */
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        fun getFrameworkDatabase(refHolder: DelegateHolder, writableDb: SQLiteDatabase): SupportSQLiteDatabase {
            // refHolder.value must be null or a FrameworkSQLiteDatabase, otherwise this cast
            // throws ClassCastException.
            var undefinedDb = refHolder.value as FrameworkSQLiteDatabase?
            if (undefinedDb == null || !undefinedDb.isDelegate(writableDb)) {
                 undefinedDb = FrameworkSQLiteDatabase(writableDb)
                refHolder.value = undefinedDb
                return undefinedDb
            }
            return undefinedDb
        }

        fun getFrameworkSqliteHelper(): NewInstanceFactory {
            // The shared instance is created on first use.
            return NewInstanceFactory.instance
        }

        /**
         * Creates the codec named by config.info inside a SyncLock section; if creation throws
         * there is nothing to release.
         */
        fun createCodec(config: CodecConfig): MediaCodec {
            val codecInfoName = config.info.name
            SyncLock.begin("createCodec:" + codecInfoName)
            val codec = MediaCodec.createByCodecName(codecInfoName)
            SyncLock.end()
            return codec
        }

        // Deletes the emoji spans touching the range around the cursor; with inCodePoints the
        // range is measured in code points and fails on unpaired surrogates.
        fun deleteEmojiAroundCursor(connection: InputConnection?, editable: Editable?, before: Int, after: Int, inCodePoints: Boolean): Boolean {
            var emojiStart : Int
            var emojiEnd : Int
            // Returns false unless both objects are present, both counts are non-negative and the
            // selection is a collapsed cursor.
            if (editable != null && connection != null && before >= 0 && after >= 0) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    if (inCodePoints) {
                        // Walks backward from the cursor, counting a surrogate pair as one code
                        // point: a low surrogate sets surrogate, and the char before it must be a
                        // high surrogate or the walk stops with emojiStart still -1.
                        var codePointBefore = Math.max(before, 0)
                        val length = editable.length
                        emojiStart = -1
                        if (selectionStart >= 0 && length >= selectionStart && codePointBefore >= 0) {
                            var i = selectionStart
                            var surrogate = false
                            while (true) {
                                // Example: in "a😀" with the cursor at 3 and before 1, index 2 is a
                                // low surrogate and index 1 its high surrogate, so one code point
                                // is used up and emojiStart becomes 1.
                                if (codePointBefore == 0) {
                                    emojiStart = i
                                    break
                                }
                                --i
                                if (i < 0) {
                                    // Reaching the start of the text is fine unless it splits a
                                    // pair, in which case emojiStart stays -1.
                                    emojiStart = if (surrogate) -1 else 0
                                    break
                                }
                                val charAt = editable[i]
                                if (surrogate) {
                                    if (!Character.isHighSurrogate(charAt)) {
                                        break
                                    }
                                    --codePointBefore
                                    surrogate = false
                                } else if (Character.isSurrogate(charAt)) {
                                    if (Character.isHighSurrogate(charAt)) {
                                        break
                                    }
                                    surrogate = true
                                } else {
                                    --codePointBefore
                                }
                            }
                        }
                        // Mirrors the backward walk: a high surrogate must be followed by a low
                        // surrogate, and running off the end gives the text length unless a pair
                        // is split.
                        var codePointAfter = Math.max(after, 0)
                        val length2 = editable.length
                        emojiEnd = -1
                        if (selectionEnd >= 0 && length2 >= selectionEnd && codePointAfter >= 0) {
                            var j = selectionEnd
                            var surrogate = false
                            while (true) {
                                if (codePointAfter == 0) {
                                    emojiEnd = j
                                    break
                                }
                                if (j >= length2) {
                                    emojiEnd = if (surrogate) -1 else length2
                                    break
                                }
                                val charAt2 = editable[j]
                                if (surrogate) {
                                    if (!Character.isLowSurrogate(charAt2)) {
                                        break
                                    }
                                    --codePointAfter
                                    ++j
                                    surrogate = false
                                } else if (Character.isSurrogate(charAt2)) {
                                    if (Character.isLowSurrogate(charAt2)) {
                                        break
                                    }
                                    ++j
                                    surrogate = true
                                } else {
                                    --codePointAfter
                                    ++j
                                }
                            }
                        }
                        // An unpaired surrogate on either side makes the whole call give up
                        // without deleting.
                        if (emojiStart == -1) return false
                        if (emojiEnd == -1) return false
                    } else {
                        // Without inCodePoints the counts are chars, clamped to the text; for
                        // example a cursor at 5 with before 10 gives a start of 0.
                        emojiStart = Math.max(selectionStart - before, 0)
                        emojiEnd = Math.min(selectionEnd + after, editable.length)
                    }
                    // getSpans returns every EmojiSpan overlapping the range; the range then grows
                    // to cover each span fully, so an emoji is never cut in half.
                    val emojiSpans = editable.getSpans(emojiStart, emojiEnd, EmojiSpan::class.java)
                    if (emojiSpans != null) {
                        if (emojiSpans.isNotEmpty()) {
                            for (emojiSpan in emojiSpans) {
                                // Example: range 3 to 5 and a span from 2 to 4 widen the range to
                                // 2 to 5.
                                emojiStart = Math.min(editable.getSpanStart(emojiSpan), emojiStart)
                                emojiEnd = Math.max(editable.getSpanEnd(emojiSpan), emojiEnd)
                            }
                            emojiStart = Math.max(emojiStart, 0)
                            emojiEnd = Math.min(emojiEnd, editable.length)
                            // The batch edit makes the deletion reach the input connection as one
                            // update.
                            connection.beginBatchEdit()
                            editable.delete(emojiStart, emojiEnd)
                            connection.endBatchEdit()
                            // true only when at least one emoji span was found and deleted; a
                            // range without spans deletes nothing and returns false.
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
