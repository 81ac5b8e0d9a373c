/*
 * Picks one of several unrelated jobs by kind, and each job reads receiver, firstArg and secondArg
 * as different types: storing or reading transport events in SQLite, building client metrics from
 * dropped-event rows, hiding zoom views after a delay, handling a permission result, and
 * forwarding player updates. The storage path starts at execute, which builds this class again
 * with kind 1 and runs it inside store.runInTransaction, so apply gets the open database and
 * writes the event rows. Kinds 2, 3 and the default branch of apply work on a database or cursor
 * the caller passes in. Each cast in a branch holds only when the instance was built with the
 * matching argument layout.
 */
package app.transport

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.util.Base64
import android.util.Log
import androidx.appcompat.widget.SlotRecord
import backend.BackendFunction
import builder.ValueHolder
import callback.DeniedAction
import clock.TimeSource
import com.google.android.datatransport.runtime.Encoding as PayloadEncoding
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.gms.internal.measurement.SharedHelpers
import com.google.android.gms.internal.measurement.KindValueHolder
import com.google.firebase.messaging.FourSlotHolder
import com.velronor.moment.takesame.TakeSameListener
import com.velronor.moudle.camera.activity.ZoomViewSwitchRunnable
import com.velronor.moudle.camera.view.CircleZoomView
import com.velronor.moudle.camera.view.ZoomChangeListener
import com.velronor.moudle.camera.view.ZoomValueView
import com.calvetec.hohempro.view.PermissionManager
import java.util.Arrays
import java.util.Collections
import com.google.android.exoplayer2.util.ListenerSet.Event as ListenerEvent
import logging.LogUtil
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped as DroppedEvent
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow
import app.callback.ResultCallback
import player.PlayerPosition
import player.PlayerState
import player.PlayerUpdate
import com.google.android.datatransport.runtime.util.PriorityMapping
import scheduling.DroppedEventRecorder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler as UploadScheduler
import storage.CursorCallback
import storage.DbFunction
import storage.EventStore
import storage.StoreConfig
import storage.StoredEvent
import storage.TimeWindowReader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
import tips.PermissionTips
import com.google.android.datatransport.runtime.TransportContext as Destination
import com.google.android.datatransport.runtime.EncodedPayload as Payload
import com.google.android.datatransport.runtime.EventInternal as TransportEvent

/**
 * Shared task whose behaviour depends on [kind]: event storage work, zoom view hiding,
 * permission results and player listener events.
 */
class EventStoreTask(
    val kind: Int,
    val receiver: Any?,
    val firstArg: Any?,
    val secondArg: Any?
) : CriticalSection<Any?>, DbFunction<Any, Any?>, ListenerEvent<Any>, ZoomChangeListener, ResultCallback {

    /**
     * Puts destination into firstArg and the given secondArg into secondArg. So
     * EventStoreTask(store, event, destination, 1) gives the layout that kind 1 of apply casts:
     * the store as receiver, the destination first and the event second.
     */
    constructor(store: EventStore, secondArg: Any?, destination: Destination, kind: Int) :
            this(kind, store, destination, secondArg)

    /**
     * receiver is a PermissionManager, firstArg the Context and secondArg the Intent (may be null).
     * The gallery is opened only when every permission is granted; otherwise the denial tips are
     * shown.
     */
    override fun onResult(list: ArrayList<*>, allGranted: Boolean) {
        val view = receiver as PermissionManager
        val context = firstArg as Context
        val intent = secondArg as Intent?
        if (allGranted) {
            PermissionManager.openGalleryActivity(context, intent)
        } else {
            PermissionTips.instance.show(context, DeniedAction(view, 4))
        }
    }

    /**
     * Every branch casts receiver to EventStore, so any kind that reaches apply needs a store as
     * receiver. input is a database for kinds 1 and 2 and a cursor for kind 3 and the default.
     * Kind 1 returns the new events row id or -1, the default branch returns ClientMetrics, and
     * the others return null.
     */
    override fun apply(input: Any): Any? {
        val zero = 0
        val kind = kind
        val second = secondArg
        val first = firstArg
        val store = receiver as EventStore
        when (kind) {
            1 -> {
                val event = second as TransportEvent
                val destination = first as Destination
                val database = input as SQLiteDatabase
                // The database size is page size times page count; for example, 4096-byte pages
                // times 2500 pages gives 10,240,000 bytes. It is measured through
                // store.database(), not through the input database.
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config: StoreConfig = store.config
                val rowId: Long
                // At or above the configured limit the event is not written: one CACHE_FULL drop
                // is recorded for its transport name in a separate transaction, and -1 is returned
                // as the row id.
                if (usedBytes >= config.maxStorageSizeInBytes) {
                    val reason = Reason.CACHE_FULL
                    val transportName = event.transportName
                    store.runInTransaction(DroppedEventRecorder(1L, transportName, reason))
                    rowId = -1L
                } else {
                    // An existing transport_contexts row for the destination is reused. Otherwise
                    // a new row is inserted with next_request_ms set to 0, and extras are
                    // Base64-encoded only when present.
                    val existingContextId = EventStore.findTransportContextId(database, destination)
                    val contextId: Long
                    if (existingContextId != null) {
                        contextId = existingContextId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", destination.backendName)
                        values.put("priority", PriorityMapping.toInt(destination.priority))
                        values.put("next_request_ms", zero)
                        val extras = destination.extras
                        if (extras != null) {
                            values.put("extras", Base64.encodeToString(extras, 0))
                        }
                        contextId = database.insert("transport_contexts", null, values)
                    }
                    val bytes = event.encodedPayload.bytes
                    val length = bytes.size
                    val maxBlobSize = config.maxBlobByteSizePerRow
                    // Small payloads are stored inline, larger ones are split into event_payloads rows
                    val inline: Boolean
                    if (length <= maxBlobSize) {
                        inline = true
                    } else {
                        inline = false
                    }
                    val values = ContentValues()
                    values.put("context_id", contextId)
                    values.put("transport_name", event.transportName)
                    values.put("timestamp_ms", event.eventMillis)
                    values.put("uptime_ms", event.uptimeMillis)
                    values.put("payload_encoding", event.encodedPayload.encoding.name)
                    values.put("code", event.code)
                    values.put("num_attempts", zero)
                    values.put("inline", inline)
                    // Chunked events keep an empty payload column, so readers must use the inline
                    // flag, not the blob, to find where the bytes are.
                    values.put("payload", if (inline) bytes else ByteArray(0))
                    val eventId = database.insert("events", null, values)
                    if (!inline) {
                        // Every chunk is maxBlobSize bytes except the last. With 250 bytes and a
                        // limit of 100, chunkCount is ceil(2.5) = 3, and rows 1, 2 and 3 hold
                        // bytes 0-99, 100-199 and 200-249. sequence_num starts at 1, and kind 3
                        // reads the chunks back ordered by it.
                        val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                        for (chunk in 1..chunkCount) {
                            val chunkBytes = Arrays.copyOfRange(
                                bytes, (chunk - 1) * maxBlobSize, Math.min(chunk * maxBlobSize, bytes.size)
                            )
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", eventId)
                            chunkValues.put("sequence_num", chunk)
                            chunkValues.put("bytes", chunkBytes)
                            database.insert("event_payloads", null, chunkValues)
                        }
                    }
                    // Each metadata entry becomes one event_metadata row tied to eventId. Keys and
                    // values are cast to String, so a non-string entry throws ClassCastException
                    // partway through these inserts.
                    for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", eventId)
                        metadataValues.put("name", entry.key as String)
                        metadataValues.put("value", entry.value as String)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    rowId = eventId
                }
                return rowId
            }
            // firstArg is an UPDATE statement and secondArg a SELECT whose cursor goes to
            // CursorCallback with the store. The update runs first so the select and the final
            // delete both see its changes, and then events whose num_attempts has reached 16 are
            // removed.
            2 -> {
                val updateSql = first as String
                val selectSql = second as String
                val database = input as SQLiteDatabase
                database.compileStatement(updateSql).execute()
                EventStore.tryWithCursor(database.rawQuery(selectSql, null), CursorCallback(store, 2))
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            // Turns each cursor row into a StoredEvent and appends it to secondArg, using the
            // destination in firstArg. Columns are read by position: 0 id, 1 transport name, 2 and
            // 3 longs, 4 encoding name, 5 inline payload, 6 an optional int and 7 the inline flag.
            // The caller's query must select them in that order.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val events = second as MutableList<Any>
                val destination = first as Destination
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val inline = if (cursor.getInt(7) != 0) 1 else 0
                    val eventBuilder = SlotRecord(3)
                    eventBuilder.c = HashMap<String, String>()
                    val transportName = cursor.getString(1)
                    // A null transport name ends the whole read with NullPointerException; the row
                    // is not skipped.
                    if (transportName == null) {
                        throw NullPointerException("Null transportName")
                    }
                    eventBuilder.l = transportName
                    eventBuilder.a_5 = cursor.getLong(2)
                    eventBuilder.b = cursor.getLong(3)
                    // Inline rows take the payload from column 5. Other rows query event_payloads
                    // for this id ordered by sequence_num, the order kind 1 wrote the chunks in,
                    // and cast the BackendFunction result to ByteArray. In both cases a null
                    // encoding name falls back to EventStore.defaultEncoding.
                    if (inline != 0) {
                        val encodingName = cursor.getString(4)
                        eventBuilder.setEncodedPayload(
                            Payload(
                                if (encodingName == null) EventStore.defaultEncoding else PayloadEncoding.of(encodingName),
                                cursor.getBlob(5)
                            )
                        )
                    } else {
                        val encodingName = cursor.getString(4)
                        eventBuilder.setEncodedPayload(
                            Payload(
                                if (encodingName == null) EventStore.defaultEncoding else PayloadEncoding.of(encodingName),
                                EventStore.tryWithCursor(
                                    store.database().query(
                                        "event_payloads", arrayOf("bytes"), "event_id = ?",
                                        arrayOf(id.toString()), null, null, "sequence_num"
                                    ), BackendFunction(10)
                                ) as ByteArray
                            )
                        )
                    }
                    // Column 6 is copied onto the builder only when it is not NULL; otherwise this
                    // row leaves that builder field unset.
                    if (!cursor.isNull(6)) {
                        eventBuilder.I = cursor.getInt(6)
                    }
                    val event = eventBuilder.build()
                    events.add(StoredEvent(id, destination, event))
                }
                return null
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val sourceMap = first as MutableMap<String, MutableList<Any>>
                val metricsBuilder = second as FourSlotHolder
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonNumber = cursor.getInt(1)
                    // The reason number is compared in turn with REASON_UNKNOWN, MESSAGE_TOO_OLD,
                    // CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD and
                    // SERVER_ERROR. The first match wins, and a number that matches none is logged
                    // and kept as REASON_UNKNOWN.
                    var reason = Reason.REASON_UNKNOWN
                    if (reasonNumber != reason.number) {
                        var candidate = Reason.MESSAGE_TOO_OLD
                        if (reasonNumber != candidate.number) {
                            candidate = Reason.CACHE_FULL
                            if (reasonNumber != candidate.number) {
                                candidate = Reason.PAYLOAD_TOO_BIG
                                if (reasonNumber != candidate.number) {
                                    candidate = Reason.MAX_RETRIES_REACHED
                                    if (reasonNumber != candidate.number) {
                                        candidate = Reason.INVALID_PAYLOD
                                        if (reasonNumber != candidate.number) {
                                            candidate = Reason.SERVER_ERROR
                                            if (reasonNumber != candidate.number) {
                                                LogUtil.logValue(
                                                    reasonNumber, "SQLiteEventStore",
                                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                                                )
                                            } else {
                                                reason = candidate
                                            }
                                        } else {
                                            reason = candidate
                                        }
                                    } else {
                                        reason = candidate
                                    }
                                } else {
                                    reason = candidate
                                }
                            } else {
                                reason = candidate
                            }
                        } else {
                            reason = candidate
                        }
                    }
                    val count = cursor.getLong(2)
                    // A source's list is created the first time the source appears. For example,
                    // rows (src, CACHE_FULL, 5) and (src, SERVER_ERROR, 2) give one list for src
                    // with two DroppedEvent entries. Rows with the same source and reason are not
                    // merged here.
                    if (!sourceMap.containsKey(logSource)) {
                        sourceMap.put(logSource, ArrayList())
                    }
                    (sourceMap.get(logSource) as MutableList<Any>).add(DroppedEvent(count, reason))
                }
                // Appends one LogSourceMetrics per source to the holder's third slot, which must
                // already hold a mutable list. Each source's own list is wrapped read-only.
                for (entry in sourceMap.entries) {
                    ArrayList<Any>()
                    val key = entry.key
                    val value = entry.value
                    val sourceMetrics = LogSourceMetrics(key, Collections.unmodifiableList(value))
                    @Suppress("UNCHECKED_CAST")
                    (metricsBuilder.third as MutableList<Any>).add(sourceMetrics)
                }
                val now = (store.clock as TimeSource).now()
                val database = store.database()
                // The last upload time is read in its own transaction on store.database(), and
                // TimeWindowReader gets the current time from the store clock. endTransaction runs
                // in finally, even when the read throws.
                database.beginTransaction()
                val timeWindow: TimeWindow
                try {
                    timeWindow = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            arrayOf<String>()
                        ), TimeWindowReader(1, now)
                    ) as TimeWindow
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                metricsBuilder.second = timeWindow
                val holder = ValueHolder(11)
                // The storage metrics repeat the page size times page count calculation, but take
                // the maximum from StoreConfig.DEFAULT, not from store.config.
                val pageCount = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxBytes = StoreConfig.DEFAULT.maxStorageSizeInBytes
                holder.value = StorageMetrics(usedBytes, maxBytes)
                metricsBuilder.fourth = GlobalMetrics(holder.value as StorageMetrics)
                // All four slots are set before the build: second holds the time window, third the
                // per-source list, fourth the global metrics and first the package name from the
                // store's provider.
                metricsBuilder.first = store.packageNameProvider.get() as String
                @Suppress("UNCHECKED_CAST")
                return ClientMetrics(
                    metricsBuilder.second as TimeWindow, Collections.unmodifiableList(metricsBuilder.third as List<Any>),
                    metricsBuilder.fourth as GlobalMetrics, metricsBuilder.first as String
                )
            }
        }
    }

    /**
     * Only states 1 and 2 act; all other values are ignored. Clearing every pending callback first
     * means each change restarts the 2000 ms delay, so ZoomViewSwitchRunnable runs 2000 ms after
     * the last such change. Passing null to removeCallbacksAndMessages also drops anything else
     * posted to this handler.
     */
    override fun onZoomChanged(state: Int) {
        val handler = receiver as Handler
        val circleZoomView = firstArg as CircleZoomView
        val zoomValueView = secondArg as ZoomValueView
        if (state == 1 || state == 2) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(ZoomViewSwitchRunnable(circleZoomView, zoomValueView, 0), 2000L)
        }
    }

    /**
     * Stores the event in secondArg for the destination in firstArg, using a kind 1 EventStoreTask
     * run in the store's transaction. It then asks the work scheduler to schedule an upload for
     * that destination. The store comes from the scheduler, not from receiver.
     */
    override fun execute(): Any? {
        val scheduler = receiver as TransportScheduler
        val destination = firstArg as Destination
        val event = secondArg as TransportEvent
        val store = scheduler.eventStore as EventStore
        val args = arrayOf<Any?>(destination.priority, event.transportName, destination.backendName)
        val tag = LogUtil.tagFor("SQLiteEventStore")
        // The message is formatted only when isLoggable allows it for the tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format("Storing event with priority=%s, name=%s for destination %s", *args))
        }
        (store.runInTransaction(EventStoreTask(store, event, destination, 1)) as Long).toLong()
        (scheduler.workScheduler as UploadScheduler).schedule(destination, 1, false)
        return null
    }

    /**
     * Casts the listener to TakeSameListener and forwards to it the PlayerState held in the
     * receiver's value, together with the position and update. Any other listener type throws
     * ClassCastException.
     */
    override fun invoke(listener: Any) {
        val holder = receiver as KindValueHolder
        val position = firstArg as PlayerPosition
        val update = secondArg as PlayerUpdate
        val takeSameListener = listener as TakeSameListener
        val state = holder.value as PlayerState
        SharedHelpers.forwardPlayerUpdate(takeSameListener, state, position, update)
    }
}
