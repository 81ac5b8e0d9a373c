/*
 * Runs one of many unrelated jobs on whatever thread executes it, chosen in run() by the integer
 * opcode, with the job's objects carried untyped in target, arg1 and arg2. Each branch casts those
 * slots to the types it expects, so the creator must place the right objects in the right slots
 * for that opcode; a mismatch fails as a cast exception inside run(). Some jobs chain through the
 * same class: opcode 3 runs a Callable and posts a new opcode 2 task to a Handler to deliver the
 * result, and opcodes 18 and 21 repost themselves until their work ends. Opcodes 9 to 17 drive the
 * measurement runtime: saving default parameters, editing and logging events, user attributes and
 * the app instance id. The other branches handle network request completion, lifecycle replay,
 * push messages and tokens, transformer progress, Bluetooth discovery, firmware update errors and
 * download results.
 */
package android.support.v4.media

import android.app.job.JobParameters
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Typeface
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.OverScroller

import androidx.appcompat.app.SharedCallback
import androidx.appcompat.app.Api24Compat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import anet.channel.GlobalAppRuntimeInfo
import anet.channel.appmonitor.AppMonitor
import anet.channel.detect.ExceptionDetector
import anet.channel.statist.RequestMonitor
import anet.channel.statist.RequestStatistic
import anet.channel.status.NetworkStatusHelper
import anet.channel.util.ALog

import anetwork.channel.aidl.DefaultFinishEvent

import com.google.android.exoplayer2.OtaError
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.internal.measurement.IGetInstallReferrerService
import com.google.android.gms.internal.measurement.StoredEventParamsBuilder
import com.google.android.gms.internal.measurement.EventEditingEngine
import com.google.android.gms.internal.measurement.StoredEventParams
import com.google.android.gms.internal.measurement.StoredEventParamBuilder
import com.google.android.gms.internal.measurement.StoredEventParam
import com.google.android.gms.internal.measurement.BundleReceiver
import com.google.android.gms.internal.measurement.EventEditingException
import com.google.android.gms.internal.measurement.EventEditingConfig
import com.google.android.gms.internal.measurement.ParcelCodec
import com.google.android.gms.internal.measurement.InstallReferrerServiceProxy
import com.google.android.gms.measurement.internal.zzac
import com.google.android.gms.measurement.internal.zzas
import com.google.android.gms.measurement.internal.zzau
import com.google.android.gms.measurement.internal.zzha
import com.google.android.gms.measurement.internal.zzlk
import com.google.android.gms.measurement.internal.zzq
import com.google.android.material.appbar.AppBarLayout
import com.google.common.base.MultiListener
import com.heytap.msp.push.callback.IDataMessageCallBackService
import com.heytap.msp.push.mode.BaseMode
import com.heytap.msp.push.mode.DataMessage
import com.velronor.moment.takesame.TakeSameStyleExportActivity
import com.calvetec.hohempro.baselib.utils.FileTaskListener

import transformer.CameraEventCallback
import f4.TransformerInternal

import g5.LevelLogger
import g5.LoggedAppId
import g5.MeasurementLog
import g5.MeasurementServiceImpl
import g5.MeasurementServiceClient
import g5.EventConverter
import g5.EventNames
import g5.UploadJob
import g5.MeasurementPreferences
import g5.InstallReferrerRequest
import g5.InstallReferrerReader
import g5.EventEditingConfigStore
import g5.MeasurementFrontendState
import g5.MeasurementEngine
import g5.IMeasurementService
import g5.MeasurementWorker
import g5.MeasurementUtils
import g5.MeasurementRuntime

import app.utils.UploadJobCallback

import h4.Preconditions

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

import app.core2.SupportLifecycleFragment
import app.core2.LifecycleFragment

import bluetooth.ErrorSink

/**
 * Runnable that performs one of several unrelated callbacks, chosen by [opcode].
 */
class DispatchTask(val opcode: Int, val target: Any?, val arg1: Any?, val arg2: Any?) : Runnable {


    /**
     * Secondary constructor taking the opcode last; it only reorders its arguments into the
     * primary constructor's (opcode, target, arg1, arg2) order. The Int sits in a different
     * position in each signature, so calls resolve to the intended one.
     */
    constructor(
        arg1: Any?,
        arg2: Any?,
        target: Any?,
        opcode: Int
    ) : this(
        opcode,
        target,
        arg1,
        arg2
    )

    /**
     * Opcode 1. arg1 is a SharedCallback whose own target holds the font callback, and arg2 is the
     * loaded Typeface, passed through as is even when null. When the callback slot is empty,
     * nothing happens.
     */
    private fun applyTypeface() {
        val helper = arg1 as SharedCallback
        val typeface = arg2 as Typeface?
        val callback = helper.target as x.FontLoadCallback?
        if (callback != null) {
            callback.onTypefaceLoaded(typeface)
        }
    }

    /**
     * Opcode 2, the second half of callAndPost: arg1 is the callback it captured and arg2 the
     * Callable's result, which is null when the call failed. The callback is cast to
     * ResultCallback, so it must implement both types.
     */
    private fun deliverResult() {
        val callback = arg1 as e0.TaskCallback
        val result = arg2
        (callback as c0.ResultCallback).onResult(result)
    }

    /**
     * Opcode 4: arg1 is the finished event, arg2 the listener to notify and target the Repeater
     * that ran the request. Timing is stamped, the listener is called and the watcher told, and
     * only then is the statistic enriched and committed to the monitors, the per-URL stats and the
     * exception detector.
     */
    private fun handleRequestFinish() {
        val event = arg1 as DefaultFinishEvent?
        if (event != null) {
            // The event's context field is cleared before the callback runs, regardless of whether
            // statistics exist.
            event.context = null
        }
        // Every Throwable is swallowed here, so an exception from the listener or from any
        // statistic step silently skips all the steps after it.
        try {
            // Stamped before the callback so that callbackTime covers only onFinished(). Example:
            // start 1000, now 1500, retryCostTime 200 gives oneWayTime 1500 - 1000 + 200 = 700.
            val currentTimeMillis = System.currentTimeMillis()
            // With no statistic, all timing and reporting is skipped, but the listener and the
            // Repeater's watcher are still called.
            val statistic: RequestStatistic? = (arg1 as DefaultFinishEvent).requestStatistic
            if (statistic != null) {
                statistic.rspCbStart = currentTimeMillis
                // Time between the end of the response and the start of this callback.
                statistic.lastProcessTime = currentTimeMillis - statistic.rspEnd
                val retryCostTime = statistic.retryCostTime
                statistic.oneWayTime = currentTimeMillis - statistic.start + retryCostTime
                (arg1 as DefaultFinishEvent).statisticData.copyFrom(statistic)
            }
            (arg2 as g1.FinishListener).onFinished(arg1 as DefaultFinishEvent)
            // rspCbEnd is read after onFinished() returns, so a slow listener shows up in
            // callbackTime and not in oneWayTime.
            if (statistic != null) {
                statistic.rspCbEnd = System.currentTimeMillis()
                // The callback's own duration, taken from the two timestamps on either side of
                // onFinished().
                statistic.callbackTime = statistic.rspCbEnd - currentTimeMillis
                anet.channel.fulltrace.FullTraceAnalysis.getInstance().commitRequest(statistic.traceId, statistic)
            }
            // The watcher learns of the FINISHED phase after the listener, and also when there is
            // no statistic.
            val repeater = target as m1.Repeater
            if (repeater.watcher != null) {
                repeater.watcher.C(h1.RequestPhase.FINISHED)
            }
            if (statistic != null) {
                ALog.e("anet.Repeater", "[traceId:" + statistic.traceId + "]end, " + statistic.toString(), (target as m1.Repeater).seqNo)
                // Bucket info is a flat array read as alternating key and value, each pair
                // becoming an extra on the statistic.
                val bucketInfo = GlobalAppRuntimeInfo.getBucketInfo()
                if (bucketInfo != null) {
                    val size = bucketInfo.size
                    // entries come as key/value pairs
                    var i = 0
                    // The bound size - 1 stops before a key that has no value. Example: size 5
                    // reads pairs (0,1) and (2,3), then i becomes 4, fails 4 < 4, and the element
                    // at index 4 is ignored.
                    while (i < size - 1) {
                        statistic.putExtra(bucketInfo[i] as String?, bucketInfo[i + 1])
                        i += 2
                    }
                }
                // The background restriction status is attached only while the app is in the
                // background.
                if (GlobalAppRuntimeInfo.isAppBackground()) {
                    statistic.putExtra("restrictBg", NetworkStatusHelper.getRestrictBackgroundStatus())
                }
                // Scene data is optional; without it the launch-related fields keep whatever
                // values they already had.
                val sceneInfo: anet.channel.fulltrace.SceneInfo? = anet.channel.fulltrace.FullTraceAnalysis.getInstance().getSceneInfo()
                if (sceneInfo != null) {
                    ALog.i("anet.Repeater", sceneInfo.toString(), (target as m1.Repeater).seqNo)
                    val start = statistic.start
                    val initTime = sceneInfo.appLaunchTime
                    // Example: request start 5000 and app launch 2000 give sinceInitTime 3000.
                    statistic.sinceInitTime = start - initTime
                    statistic.startType = sceneInfo.startType
                    // For start type 1 the gap since the previous launch is not filled in; any
                    // other type sets it to the launch time minus the last launch time.
                    if (statistic.startType != 1) {
                        statistic.sinceLastLaunchTime = initTime - sceneInfo.lastLaunchTime
                    }
                    statistic.deviceLevel = sceneInfo.deviceLevel
                    statistic.isFromExternal = if (sceneInfo.isUrlLaunch) 1 else 0
                    statistic.speedBucket = sceneInfo.speedBucket
                    statistic.abTestBucket = sceneInfo.abTestBucket
                }
                // Time from the network request start until the service transmission ended.
                statistic.serializeTransferTime = statistic.reqServiceTransmissionEnd - statistic.netReqStart
                statistic.userInfo = (target as m1.Repeater).config.l.l("RequestUserInfo")
                // The statistic is committed before the host and IPv6 checks, so it is reported
                // even if those later add RequestMonitor entries.
                AppMonitor.getInstance().commitStat(statistic)
                // The host is compared case-insensitively to the monitored list; the break means
                // this loop adds at most one RequestMonitor per request.
                val monitoredHosts: CopyOnWriteArrayList<*>? = j1.NetworkConfig.monitoredHosts
                if (monitoredHosts != null && !TextUtils.isEmpty(statistic.host)) {
                    for (host in monitoredHosts) {
                        if (statistic.host.equals(host as String?, ignoreCase = true)) {
                            val monitor = RequestMonitor(statistic)
                            AppMonitor.getInstance().commitStat(monitor)
                            break
                        }
                    }
                }
                // Kept in its own try so that a failure in the IP check still lets the URL stat
                // and ExceptionDetector.detect run. It may commit a second RequestMonitor for the same statistic.
                try {
                    val ip = statistic.ip
                    val extra: JSONObject? = statistic.extra
                    // When the statistic has no extra JSON, firstIp is null, so only the connected
                    // ip is checked for IPv6.
                    val firstIp = extra?.optString("firstIp")
                    if (anet.channel.strategy.utils.IpAddressUtils.isIPv6Address(ip) || anet.channel.strategy.utils.IpAddressUtils.isIPv6Address(firstIp)) {
                        val monitor = RequestMonitor(statistic)
                        AppMonitor.getInstance().commitStat(monitor)
                    }
                } catch (ignored: Exception) {
                }
                // Keyed by the request URL; the value is the event's statisticData, which was
                // filled from the statistic before the listener ran.
                anetwork.channel.stat.NetworkStat.INSTANCE.put((target as m1.Repeater).config.I.getUrlString(), (arg1 as DefaultFinishEvent).statisticData)
                ExceptionDetector.detect(statistic)
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Replays lifecycle steps up to the fragment's current state, in order. A state above 0
     * restores from the saved bundle under key arg2, 2 adds c(), 3 adds a(), and 4 adds d().
     * Because the checks are cumulative, a callback added late catches up through every earlier
     * step.
     */
    private fun dispatchLifecycleC() {
        // target is the fragment whose state decides how far to replay; arg1 is the callback being
        // brought up to that state.
        val fragment = target as SupportLifecycleFragment
        val callback = arg1
        if (fragment.state > 0) {
            // A missing saved bundle hands null to onCreate, as does a bundle with no entry under
            // arg2.
            val savedState: Bundle? = fragment.savedState
            (callback as LifecycleCallback).onCreate(savedState?.getBundle(arg2 as String?))
        }
        if (fragment.state >= 2) {
            (callback as LifecycleCallback).onStart()
        }
        if (fragment.state >= 3) {
            (callback as LifecycleCallback).onResume()
        }
        // Example: state 3 gives onCreate, onStart and onResume; state 0 or below calls nothing.
        if (fragment.state >= 4) {
            (callback as LifecycleCallback).onStop()
        }
    }

    /**
     * Same replay as dispatchLifecycleC, for LifecycleFragment. Keep the two in step.
     */
    private fun dispatchLifecycleD() {
        // Differs from dispatchLifecycleC only in the fragment type cast here; the replay steps
        // are identical.
        val fragment = target as LifecycleFragment
        val callback = arg1
        if (fragment.state > 0) {
            val savedState: Bundle? = fragment.savedState
            (callback as LifecycleCallback).onCreate(savedState?.getBundle(arg2 as String?))
        }
        if (fragment.state >= 2) {
            (callback as LifecycleCallback).onStart()
        }
        if (fragment.state >= 3) {
            (callback as LifecycleCallback).onResume()
        }
        if (fragment.state >= 4) {
            (callback as LifecycleCallback).onStop()
        }
    }

    /**
     * Opcode 14. The whole body holds the monitor of the AtomicReference in arg1, which notify()
     * in the finally block needs, since calling it without that monitor throws
     * IllegalMonitorStateException. The finally block runs on every path, including the early
     * returns, so the waiting thread is always woken. With consent denied the reference ends null;
     * with no bound service or on a RemoteException it is left as it was; otherwise it holds the
     * id the service returned.
     */
    private fun fetchAppInstanceId() {
        val reference = arg1 as AtomicReference<Any?>
        synchronized(reference) {
            try {
                val service = target as MeasurementServiceClient
                // Consent is checked before the service is used, so with analytics storage denied
                // the service is never asked.
                val settings: MeasurementPreferences = (service.runtime as MeasurementRuntime).preferences
                MeasurementRuntime.checkComponentCreated(settings)
                if (settings.consentSettings().isAllowed(zzha.ANALYTICS_STORAGE)) {
                    val binder: IMeasurementService? = service.boundService
                    // With no bound service only an error is logged; the stored ids and the
                    // reference are left as they were.
                    if (binder == null) {
                        val logger: MeasurementLog = (service.runtime as MeasurementRuntime).logger
                        MeasurementRuntime.checkServiceCreated(logger)
                        logger.error.log("Failed to get app instance id")
                        return
                    }
                    // arg2 carries the app info that the service needs to look the id up.
                    Preconditions.checkNotNull(arg2 as zzq?)
                    reference.set(binder.getAppInstanceId(arg2 as zzq?))
                    val appInstanceId = reference.get() as String?
                    if (appInstanceId != null) {
                        val prefs: MeasurementFrontendState = ((target as MeasurementServiceClient).runtime as MeasurementRuntime).frontendState
                        MeasurementRuntime.checkStateCreated(prefs)
                        prefs.appInstanceId.set(appInstanceId)
                        val settings2: MeasurementPreferences = ((target as MeasurementServiceClient).runtime as MeasurementRuntime).preferences
                        MeasurementRuntime.checkComponentCreated(settings2)
                        settings2.appInstanceId.set(appInstanceId)
                    }
                    (target as MeasurementServiceClient).markActive()
                    return
                }
                val logger: MeasurementLog = ((target as MeasurementServiceClient).runtime as MeasurementRuntime).logger
                MeasurementRuntime.checkServiceCreated(logger)
                logger.serviceWarn.log("Analytics storage consent denied; will not get app instance id")
                val prefs: MeasurementFrontendState = ((target as MeasurementServiceClient).runtime as MeasurementRuntime).frontendState
                MeasurementRuntime.checkStateCreated(prefs)
                // Denied consent clears the id in both the frontend state and the preferences, so
                // neither keeps an id from before.
                prefs.appInstanceId.set(null)
                val settings2: MeasurementPreferences = ((target as MeasurementServiceClient).runtime as MeasurementRuntime).preferences
                MeasurementRuntime.checkComponentCreated(settings2)
                settings2.appInstanceId.set(null)
                reference.set(null)
            } catch (ex: RemoteException) {
                val logger: MeasurementLog = ((target as MeasurementServiceClient).runtime as MeasurementRuntime).logger
                MeasurementRuntime.checkServiceCreated(logger)
                logger.error.log(ex, "Failed to get app instance id")
            } finally {
                // wakes the thread waiting for the id
                (reference as java.lang.Object).notify()
            }
        }
    }

    /**
     * Opcode 0: arg1 is the component name, arg2 the binder and target the browser connection.
     * Declared as returning Nothing, so it never returns normally; the debug log and dump happen
     * only while the debug flag is set.
     */
    private fun onServiceConnected(): Nothing {
        val binder = arg2
        val connection = target
        if (MediaBrowserLog.DEBUG) {
            Log.d(
                "MediaBrowserCompat",
                "MediaServiceConnection.onServiceConnected name=" + (arg1 as ComponentName?) + " binder=" + (binder as IBinder?)
            )
            a.DebugText.dump((connection as MediaBrowserConnection).browser)
            throw NullPointerException()
        }
        (connection as MediaBrowserConnection).isCurrent("onServiceConnected")
        throw NullPointerException()
    }

    /**
     * Opcode 3. The Callable in arg1 runs on the current thread, then an opcode 2 task is posted
     * to the Handler in target, so the callback in arg2 is called on that Handler's thread with
     * the result.
     */
    private fun callAndPost() {
        var result: Any? = null
        // Any Exception from the call is caught, so the callback is still posted, just with a null
        // result.
        try {
            result = (arg1 as Callable<*>).call()
        } catch (ignored: Exception) {
            // result stays null on failure
        }
        // The new task uses the primary constructor: opcode 2, this task as target, the callback
        // as arg1 and the result as arg2, which is the layout deliverResult reads.
        val callback = arg2 as e0.TaskCallback?
        (target as Handler).post(DispatchTask(2, this, callback, result))
    }

    /**
     * No branch exists for 7, so opcode 7, negative values and values above 27 all reach the else
     * branch that handles push tokens.
     */
    override fun run() {
        when (opcode) {
            0 -> onServiceConnected()
            1 -> applyTypeface()
            2 -> deliverResult()
            3 -> callAndPost()
            4 -> handleRequestFinish()
            5 -> dispatchLifecycleC()
            6 -> dispatchLifecycleD()
            8 -> {
                // Opcode 8: target holds the request with its reader and package name, arg1 the
                // install referrer service. Both worker checks require the current thread to be
                // the measurement worker.
                val request = target as InstallReferrerRequest
                val provider = request.reader as InstallReferrerReader
                val packageName = request.packageName as String?
                val referrerService = arg1 as IGetInstallReferrerService?
                val runtime: MeasurementRuntime = provider.runtime

                val worker: MeasurementWorker = runtime.worker
                MeasurementRuntime.checkServiceCreated(worker)
                worker.checkOnWorkerThread()
                // The request bundle carries only the package name under "package_name".
                val bundle = Bundle()
                bundle.putString("package_name", packageName)
                try {
                    // The service is used through its proxy: a parcel is obtained with the
                    // interface token, the bundle is written as an optional value, and transaction
                    // 1 is sent.
                    val proxy: b5.BaseProxy = referrerService as InstallReferrerServiceProxy
                    val parcel: Parcel = proxy.obtainAndWriteInterfaceToken()
                    ParcelCodec.writeOptional(parcel, bundle)
                    val reply: Parcel = proxy.transactAndReadException(parcel, 1)
                    // The reply is read as an optional Bundle and recycled right after; a null
                    // result is logged as an error.
                    val bundle2 = ParcelCodec.readOptional(reply, Bundle.CREATOR) as Bundle?
                    reply.recycle()
                    if (bundle2 == null) {
                        val logger: MeasurementLog = runtime.logger
                        MeasurementRuntime.checkServiceCreated(logger)
                        logger.error.log("Install Referrer Service returned a null response")
                    }
                } catch (ex: Exception) {
                    val logger: MeasurementLog = runtime.logger
                    MeasurementRuntime.checkServiceCreated(logger)
                    val message = ex.message
                    logger.error.log(message, "Exception occurred while retrieving the Install Referrer")
                }
                val worker2: MeasurementWorker = runtime.worker
                MeasurementRuntime.checkServiceCreated(worker2)
                worker2.checkOnWorkerThread()
                throw IllegalStateException("Unexpected call on client side")
            }
            9 -> {
                // Opcode 9 saves default event parameters: arg1 is the service, arg2 the appId and
                // target the parameter bundle. The store must be used on the worker thread and be
                // open, and the appId must be non-empty.
                val service = this.arg1 as MeasurementServiceImpl
                val appId = this.arg2 as String?
                val bundle = this.target as Bundle?
                val store = service.engine.store
                MeasurementEngine.checkCreated(store)
                store.checkOnWorkerThread()
                store.checkOpen()
                val runtime = store.runtime
                Preconditions.checkNotEmpty(appId)
                Preconditions.checkNotEmpty("dep")
                TextUtils.isEmpty("")
                val parameters: zzas
                // A null or empty bundle is saved as an empty parameter set, not skipped.
                if (bundle != null && !bundle.isEmpty) {
                    // Working on a copy keeps the caller's bundle unchanged while entries are
                    // removed or rewritten during iteration.
                    val bundle2 = Bundle(bundle)
                    val iterator = bundle2.keySet().iterator()
                    while (iterator.hasNext()) {
                        val next: String? = iterator.next()
                        // A null key or a null converted value drops only that entry. The rest are
                        // normalised by normalizeParamValue and written back with putParam.
                        if (next == null) {
                            val logger: MeasurementLog = runtime.logger
                            MeasurementRuntime.checkServiceCreated(logger)
                            logger.error.log("Param name can't be null")
                            iterator.remove()
                            continue
                        }
                        val utils: MeasurementUtils = runtime.utils
                        MeasurementRuntime.checkComponentCreated(utils)
                        // The value is normalised under its key; a non-null result is written back
                        // into the copy under the same name.
                        val value = utils.normalizeParamValue(bundle2[next], next)
                        if (value == null) {
                            val logger: MeasurementLog = runtime.logger
                            MeasurementRuntime.checkServiceCreated(logger)
                            val name = runtime.nameFormatter.formatParamName(next)
                            logger.warn.log(name, "Param value can't be null")
                            iterator.remove()
                            continue
                        }
                        val utils2: MeasurementUtils = runtime.utils
                        MeasurementRuntime.checkComponentCreated(utils2)
                        utils2.putParam(next, bundle2, value)
                    }
                    parameters = zzas(bundle2)
                } else {
                    parameters = zzas(Bundle())
                }
                val serializer: EventConverter = store.engine.converter
                MeasurementEngine.checkCreated(serializer)
                // The parameters are serialised into one message with timestamp 0 and one named
                // entry per remaining key, so every value left in the bundle must be non-null.
                val builder: StoredEventParamsBuilder = StoredEventParams.newBuilder()
                builder.copyOnWrite()
                StoredEventParams.setTimestamp(0L, builder.message as StoredEventParams)
                val bundle3: BaseBundle = parameters.l
                for (key in bundle3.keySet()) {
                    val paramBuilder: StoredEventParamBuilder = StoredEventParam.newBuilder()
                    paramBuilder.setName(key)
                    val obj = bundle3[key]
                    Preconditions.checkNotNull(obj)
                    serializer.setParamValue(paramBuilder, obj)
                    builder.addParam(paramBuilder)
                }
                // The serialised bytes are what gets stored; the log line records the appId and
                // their size.
                val bytes: ByteArray = (builder.build() as StoredEventParams).toByteArray()
                val logger: MeasurementLog = runtime.logger
                MeasurementRuntime.checkServiceCreated(logger)
                val appIdText = runtime.nameFormatter.formatEventName(appId)
                logger.verbose.log(appIdText, "Saving default event parameters, appId, data size", bytes.size)
                // One row per appId: the app_id column plus the serialised parameters blob.
                val contentValues = ContentValues()
                contentValues.put("app_id", appId)
                contentValues.put("parameters", bytes)
                try {
                    // Conflict mode SQLiteDatabase.CONFLICT_REPLACE: a conflicting row is
                    // replaced rather than failing. A -1 result is only logged and nothing is
                    // thrown.
                    if (store.getDatabase().insertWithOnConflict("default_event_params", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                        val logger2: MeasurementLog = runtime.logger
                        MeasurementRuntime.checkServiceCreated(logger2)
                        logger2.error.log(MeasurementLog.wrapAppId(appId), "Failed to insert default event parameters (got -1). appId")
                    }
                } catch (ex: SQLiteException) {
                    val logger2: MeasurementLog = runtime.logger
                    MeasurementRuntime.checkServiceCreated(logger2)
                    val appIdInfo: LoggedAppId = MeasurementLog.wrapAppId(appId)
                    logger2.error.log(appIdInfo, "Error storing default event parameters. appId", ex)
                }
            }
            10 -> {
                // Opcode 10: target is the service, arg1 the conditional property, arg2 the app
                // info, on the worker thread. A null value from the property's inner value clears
                // the property; any other value sets it.
                val service = this.target as MeasurementServiceImpl
                service.engine.checkOnWorker()
                val property = this.arg1 as zzac
                val value = property.o.v0()
                val appInfo = this.arg2 as zzq?
                if (value == null) {
                    service.engine.clearConditionalProperty(property, appInfo)
                } else {
                    service.engine.setConditionalProperty(property, appInfo)
                }
            }
            11 -> {
                // Opcode 11 logs one event: arg1 is the event, arg2 the app info, target the
                // service. Campaign events can be renamed first, then the event-editing rules for
                // the appId may rewrite it or add new events.
                val service = target as MeasurementServiceImpl
                var event = arg1 as zzau
                // Only "_cmp" events with a non-empty parameter bundle whose "_cis" is "referrer
                // broadcast" or "referrer API" are renamed.
                if ("_cmp" == event.l) {
                    val eventParams = event.I
                    if (eventParams != null) {
                        val paramBundle: BaseBundle = eventParams.l
                        if (paramBundle.size() != 0) {
                            val source = paramBundle.getString("_cis")
                            if ("referrer broadcast" == source || "referrer API" == source) {
                                val logger: MeasurementLog = service.engine.logger()
                                val eventText: String = event.toString()
                                logger.info.log(eventText, "Event has been filtered ")
                                // The replacement keeps the parameters and the other two fields of
                                // the original; only the name becomes "_cmpx", so later steps see
                                // the new name.
                                event = zzau("_cmpx", event.I, event.o, event.a)
                            }
                        }
                    }
                }
                val eventName = event.l
                val appInfo = arg2 as zzq
                val engine = service.engine
                val configStore: EventEditingConfigStore = engine.editingConfigs
                val serializer: EventConverter = engine.converter
                MeasurementEngine.checkCreated(configStore)
                val appId = appInfo.l
                // Without an appId, a config, or a config whose ruleCount() is non-zero, the event goes
                // to logEvent unchanged.
                if (!TextUtils.isEmpty(appId)) {
                    val config = configStore.configs[appId] as EventEditingConfig?
                    if (config != null && config.ruleCount() != 0) {
                        val verbose: LevelLogger = engine.logger().verbose
                        val configAppId = appInfo.l
                        verbose.log(configAppId, "EES config found for")
                        val configStore2: EventEditingConfigStore = engine.editingConfigs
                        MeasurementEngine.checkCreated(configStore2)
                        var eesEngine: EventEditingEngine? = null
                        if (!TextUtils.isEmpty(configAppId)) {
                            // An engine is looked up only for a non-empty appId; with no engine
                            // the event is logged unchanged after a "not loaded" line.
                            eesEngine = configStore2.engines.engineFor(configAppId) as EventEditingEngine?
                        }
                        if (eesEngine != null) {
                            val state = eesEngine.edited
                            var applied = false
                            try {
                                MeasurementEngine.checkCreated(serializer)
                                // Rules run on a map built from the event parameters. The name is
                                // mapped from the internal to the public name list when a mapping
                                // exists; otherwise the original name is used.
                                val map = EventConverter.bundleToMap(event.I.v0(), true)
                                val mappedName = zb.NameMapping.mapName(eventName, EventNames.INTERNAL_NAMES, EventNames.PUBLIC_NAMES)
                                val name = mappedName ?: eventName
                                // An EventEditingException leaves applied false, so a failing rule
                                // set falls back to logging the original event.
                                applied = eesEngine.applyRules(com.google.android.gms.internal.measurement.EditableEvent(name, event.a, map))
                            } catch (ex: EventEditingException) {
                                engine.logger().error.log(appInfo.I, "EES error. appId, eventName", eventName)
                            }
                            // When the rules did not apply, the original event is logged and
                            // created events are not looked at.
                            if (!applied) {
                                engine.logger().verbose.log(eventName, "EES was not applied to event")
                                service.logEvent(event, appInfo)
                                return
                            }
                            val edited = eesEngine.edited
                            // A current event different from the original is converted and logged
                            // in place of the original; otherwise the original event object is
                            // logged.
                            if (edited.current != edited.original) {
                                engine.logger().verbose.log(eventName, "EES edited event")
                                MeasurementEngine.checkCreated(serializer)
                                service.logEvent(EventConverter.toLoggedEvent(state.current), appInfo)
                            } else {
                                service.logEvent(event, appInfo)
                            }
                            // Events created by the engine are forwarded after the main one, each
                            // as its own call to logEvent.
                            if (!eesEngine.edited.created.isEmpty()) {
                                for (created in state.created) {
                                    val logger: MeasurementLog = engine.logger()
                                    val createdName = created.name
                                    logger.verbose.log(createdName, "EES logging created event")
                                    MeasurementEngine.checkCreated(serializer)
                                    service.logEvent(EventConverter.toLoggedEvent(created), appInfo)
                                }
                            }
                            return
                        }
                        engine.logger().verbose.log(configAppId, "EES not loaded for")
                        service.logEvent(event, appInfo)
                        return
                    }
                }
                service.logEvent(event, appInfo)
            }
            12 -> {
                // Opcode 12: the event in arg1 is stored under the string in arg2, on the worker
                // thread.
                val service = this.target as MeasurementServiceImpl
                service.engine.checkOnWorker()
                service.engine.storeEvent(
                    this.arg1 as zzau?,
                    this.arg2 as String?
                )
            }
            13 -> {
                // Opcode 13: target is the service, arg1 the user attribute, arg2 the app info, on
                // the worker thread.
                val service = this.target as MeasurementServiceImpl
                service.engine.checkOnWorker()
                val attribute = this.arg1 as zzlk
                // A null value removes the attribute by its name field; any other value sets the
                // whole attribute.
                val value = attribute.v0()
                val appInfo = this.arg2 as zzq?
                if (value == null) {
                    service.engine.removeUserAttribute(attribute.I, appInfo)
                } else {
                    service.engine.setUserAttribute(attribute, appInfo)
                }
            }
            14 -> fetchAppInstanceId()
            15 -> {
                // Opcode 15: the same lookup as fetchAppInstanceId, but the answer goes to the
                // receiver in arg2 rather than into a shared reference. arg1 is the app info and
                // target the client.
                val appInfo = this.arg1
                val receiver = this.arg2
                val service = this.target
                var appInstanceId: String? = null
                // appInstanceId stays null on denied consent, a missing service or a
                // RemoteException; the finally block returns whatever value it holds at that
                // point.
                try {
                    val settings: MeasurementPreferences = ((service as MeasurementServiceClient).runtime as MeasurementRuntime).preferences
                    MeasurementRuntime.checkComponentCreated(settings)
                    if (settings.consentSettings().isAllowed(zzha.ANALYTICS_STORAGE)) {
                        val binder: IMeasurementService? = service.boundService
                        // A missing service logs an error and skips markActive(); the receiver
                        // still gets null from the finally block.
                        if (binder == null) {
                            val logger: MeasurementLog = (service.runtime as MeasurementRuntime).logger
                            MeasurementRuntime.checkServiceCreated(logger)
                            logger.error.log("Failed to get app instance id")
                        } else {
                            Preconditions.checkNotNull(appInfo as zzq?)
                            appInstanceId = binder.getAppInstanceId(appInfo as zzq?)
                            if (appInstanceId != null) {
                                val prefs: MeasurementFrontendState = (service.runtime as MeasurementRuntime).frontendState
                                MeasurementRuntime.checkStateCreated(prefs)
                                prefs.appInstanceId.set(appInstanceId)
                                val settings2: MeasurementPreferences = (service.runtime as MeasurementRuntime).preferences
                                MeasurementRuntime.checkComponentCreated(settings2)
                                settings2.appInstanceId.set(appInstanceId)
                            }
                            service.markActive()
                        }
                    } else {
                        val logger: MeasurementLog = (service.runtime as MeasurementRuntime).logger
                        MeasurementRuntime.checkServiceCreated(logger)
                        logger.serviceWarn.log("Analytics storage consent denied; will not get app instance id")
                        val prefs: MeasurementFrontendState = (service.runtime as MeasurementRuntime).frontendState
                        MeasurementRuntime.checkStateCreated(prefs)
                        prefs.appInstanceId.set(null)
                        val settings2: MeasurementPreferences = (service.runtime as MeasurementRuntime).preferences
                        MeasurementRuntime.checkComponentCreated(settings2)
                        settings2.appInstanceId.set(null)
                    }
                } catch (remoteException: RemoteException) {
                    val logger: MeasurementLog = ((service as MeasurementServiceClient).runtime as MeasurementRuntime).logger
                    MeasurementRuntime.checkServiceCreated(logger)
                    logger.error.log(remoteException, "Failed to get app instance id")
                } finally {
                    // Runs on every path, including exceptions that are not caught here, so the
                    // receiver is always answered.
                    val runtime = (service as MeasurementServiceClient).runtime as MeasurementRuntime
                    val utils: MeasurementUtils = runtime.utils
                    MeasurementRuntime.checkComponentCreated(utils)
                    utils.returnString(appInstanceId, receiver as BundleReceiver?)
                }
            }
            16 -> {
                // Opcode 16: arg1 is the app info, arg2 the parameter bundle and target the
                // client.
                val appInfo = this.arg1
                val service = this.target as MeasurementServiceClient
                val binder: IMeasurementService? = service.boundService
                // With no bound service the parameters are only logged as not sent; nothing here
                // keeps them for a later attempt.
                if (binder == null) {
                    val logger: MeasurementLog = (service.runtime as MeasurementRuntime).logger
                    MeasurementRuntime.checkServiceCreated(logger)
                    logger.error.log("Failed to send default event parameters to service")
                } else {
                    try {
                        Preconditions.checkNotNull(appInfo as zzq?)
                        // The bundle is passed as given, null included; a RemoteException is
                        // logged and the parameters are dropped.
                        binder.setDefaultEventParameters(this.arg2 as Bundle?, appInfo as zzq?)
                    } catch (remoteException: RemoteException) {
                        val logger: MeasurementLog = (service.runtime as MeasurementRuntime).logger
                        MeasurementRuntime.checkServiceCreated(logger)
                        logger.error.log(remoteException, "Failed to send default event parameters to service")
                    }
                }
            }
            17 -> {
                val jobCallback = this.arg1 as UploadJobCallback
                val logger = this.arg2 as MeasurementLog
                // Opcode 17: arg1 is the job callback, arg2 the logger and target the job
                // parameters, which may be null. After the log line the job service's jobFinished
                // is called with those parameters.
                val params = this.target as JobParameters?
                logger.verbose.log("AppMeasurementJobService processed last upload request.")
                (jobCallback.service as UploadJob).jobFinished(params)
            }
            18 -> {
                val child = this.arg2 as View?
                if (child != null) {
                    // target is the header behaviour and arg2 the header view; a null child or a
                    // missing scroller ends the animation without reposting.
                    val behavior = this.target as m5.HeaderBehavior<View>
                    val scroller: OverScroller? = behavior.scroller
                    // While the scroller is still moving, the offset is set to currY and this same
                    // task goes to ViewCompat.postOnAnimation with the child, continuing until computeScrollOffset()
                    // reports false.
                    if (scroller != null) {
                        // Advances the scroller; true means the fling is still moving and currY
                        // holds the new position.
                        val computeScrollOffset = scroller.computeScrollOffset()
                        val parent = this.arg1
                        if (computeScrollOffset) {
                            behavior.setHeaderTopBottomOffset(
                                parent as CoordinatorLayout?,
                                child,
                                behavior.scroller.currY
                            )
                            ViewCompat.postOnAnimation(child, this)
                        } else {
                            // Once the fling ends, the layout snaps to a child; with lift on
                            // scroll set, the lifted state is taken from the first scrolling child.
                            val layout = parent as CoordinatorLayout
                            val appBarBehavior = this.target as AppBarLayout.Behavior
                            val appBarLayout = child as AppBarLayout
                            // Example: children [AppBarLayout, a view implementing
                            // NestedScrollingChild] pick the second. With no such child, the
                            // AppBarLayout itself is passed as the scrolling target.
                            val scrolling = (0 until layout.childCount).map { layout.getChildAt(it) }.firstOrNull {
                                it is androidx.core.view.NestedScrollingChild || it is android.widget.AbsListView || it is android.widget.ScrollView
                            } ?: appBarLayout
                            // TYPE_NON_TOUCH marks this as the end of a fling, not of a touch
                            // drag; target is cast to AppBarLayout.Behavior here.
                            appBarBehavior.onStopNestedScroll(layout, appBarLayout, scrolling, ViewCompat.TYPE_NON_TOUCH)
                        }
                    }
                }
            }
            // Opcode 19: places the badge in target against the anchor view in arg1, with the
            // optional FrameLayout in arg2.
            19 -> (this.target as com.google.android.material.badge.BadgeDrawable).updateBadgeCoordinates(this.arg1 as View, this.arg2 as FrameLayout?)
            20 -> {
                // Opcode 20 parses a push intent into messages and offers each to every observer.
                // arg1 is the context, arg2 the intent and target an optional data callback
                // service.
                val context = this.arg1 as Context?
                val intent = this.arg2 as Intent?

                var modes: ArrayList<BaseMode?>? = null
                if (intent != null) {
                    // The "type" extra is trimmed and read as an integer.
                    val type = try {
                        me.PushTextUtils.trimToEmpty(intent.getStringExtra("type")).toInt()
                    } catch (ex: Exception) {
                        app.util.AppUtil.logError("MessageParser--getMessageByIntent--Exception:" + ex.message)
                        // A missing or non-numeric type falls back to 4096, so parsers still run
                        // instead of the intent being dropped.
                        4096
                    }
                    app.util.AppUtil.logDebug("MessageParser--getMessageByIntent--type:$type")
                    // Every non-null parser runs on the same intent, and each non-null result is
                    // kept, so one intent can yield several messages.
                    modes = ArrayList()
                    for (messageParser in w7.PushClientHolder.client.messageParsers) {
                        if (messageParser != null) {
                            val mode: BaseMode? = messageParser.parse(type, context, intent)
                            if (mode != null) {
                                modes.add(mode)
                            }
                        }
                    }
                }
                // A null intent leaves modes null and nothing is delivered.
                if (modes != null) {
                    for (mode in modes) {
                        if (mode != null) {
                            for (messageObserver in w7.PushClientHolder.client.messageObservers) {
                                if (messageObserver != null) {
                                    val callbackService = this.target as IDataMessageCallBackService?
                                    val processor = messageObserver as c8.PushMessageProcessor
                                    // Example: one type 4103 message, an observer of kind 0 and
                                    // one of kind 1, and a non-null callback service: only the
                                    // kind 1 observer posts an ActionTask. A type 4105 message
                                    // would go only to the kind 0 observer.
                                    when (processor.kind) {
                                        0 -> if (mode.type == 4105) {
                                            val result = mode as message.CommandMessage
                                            app.util.AppUtil.logDebug("mcssdk-CallBackResultProcessor:" + result.toString())
                                            // Command results are posted to the main handler as a
                                            // SwitchTask with opcode 5, so the processor handles
                                            // them on the main thread.
                                            app.thread.ThreadHelper.MAIN_HANDLER.post(app.work.SwitchTask(5, processor, result))
                                        }
                                        else -> if (mode.type == 4103) {
                                            val message = mode as DataMessage
                                            // Data messages are delivered only when a callback
                                            // service was supplied in target.
                                            if (callbackService != null) {
                                                app.thread.ThreadHelper.MAIN_HANDLER.post(dispatch.ActionTask(8, processor, message, context, callbackService))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            21 -> {
                // Opcode 21 polls export progress: arg1 is the transformer, arg2 the progress
                // holder and target the export activity. It must run on the transformer's
                // application looper.
                val transformer = this.arg1 as CameraEventCallback
                val progressHolder = this.arg2 as f4.ProgressHolder?
                if (Looper.myLooper() !== transformer.applicationLooper) {
                    throw IllegalStateException("Transformer is accessed on the wrong thread.")
                }
                // Stays 0 when there is no internal transformer or it has finished (released set),
                // which ends the 500 ms polling below.
                var progressState = 0
                val internal: TransformerInternal? = transformer.transformerInternal
                if (internal != null && !internal.released) {
                    // Message 4 asks the internal thread to fill the holder; block() makes this
                    // thread wait until that thread opens the condition variable, and close()
                    // resets it for the next poll.
                    internal.internalHandler.obtainMessage(4, progressHolder).sendToTarget()
                    internal.conditionVariable.block()
                    internal.conditionVariable.close()
                    progressState = internal.progressState
                }

                // The UI shows progress from the holder in arg2, the same object just filled by
                // the internal thread.
                val activity = this.target as TakeSameStyleExportActivity
                val progress = this.arg2 as f4.ProgressHolder
                activity.viewBinding.tvTsseProgressText.setText(progress.progress.toString())
                // From API 24 the indicator animates to the new value; earlier versions set it
                // directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    Api24Compat.setProgressAnimated(activity.viewBinding.indicatorTsseProgress, progress.progress)
                } else {
                    activity.viewBinding.indicatorTsseProgress.setProgress(progress.progress)
                }
                // The activity's main handler runs this same task again after 500 ms for as long
                // as the transformer reports a non-zero state.
                if (progressState != 0) {
                    (this.target as TakeSameStyleExportActivity).mainHandler.postDelayed(this, 500L)
                }
            }
            // Opcode 22: arg2 is a Callable and arg1 the completion callback.
            22 -> {
                val completion = this.arg1
                // onSuccess is called inside the try, so an Exception thrown by onSuccess itself
                // also reaches onFailure.
                try {
                    (completion as fe.CompletionCallback).onSuccess((this.arg2 as Callable<*>).call())
                } catch (ex: Exception) {
                    (completion as fe.CompletionCallback).onFailure(ex)
                }
            }
            23 -> {
                // Opcode 23: target holds the callbacks and arg1 the found device; a null callback
                // set or a null device notifies no one.
                val client = this.target as bluetooth.CallbackRegistry
                if (client.callbacks != null) {
                    val device = this.arg1 as BluetoothDevice?
                    if (device != null) {
                        // Iterating over a HashSet copy lets listeners add or remove themselves
                        // while being called; the copy also drops duplicates and has no defined
                        // order.
                        for (listener in HashSet(client.callbacks)) {
                            (listener as re.DeviceFoundListener).onDeviceFound(device)
                        }
                    }
                }
            }
            24 -> {
                val client = this.target as bluetooth.CallbackRegistry
                if (client.callbacks != null) {
                    for (listener in HashSet(client.callbacks)) {
                        listener as re.DeviceFoundListener
                    }
                }
            }
            25 -> {
                // Opcode 25: arg1 wraps the firmware updater and arg2 holds the error, which is
                // logged under the tag "a".
                val holder = this.arg1 as MultiListener
                val error = this.arg2 as OtaError?
                mb.FirmwareUpdater.TAG
                Log.e("a", "onError: " + error)
                // With no listener only the log line is written; with one, the forwarded callback
                // gets onUpdateResult(false).
                val listener: mb.FirmwareUpdateListener? = (holder.target as mb.FirmwareUpdater).listener
                if (listener != null) {
                    error!!.code
                    ((listener as app.ble3.FirmwareUpdateForwarder).callback as c0.UpdateResultListener).onUpdateResult(false)
                }
            }
            26 -> {
                // The same error object goes to the optional per-call callback and to the
                // ErrorSink's reportError.
                val error = OtaError(3, 12290, "send data failed.")
                // The command comes from the queued packet in arg1, so the error carries the
                // command whose data failed to send.
                error.command = (this.arg1 as ue.QueuedPacket).command
                val callback = this.arg2 as listener.OtaListener?
                if (callback != null) {
                    callback.onError(error)
                }
                ((this.target as af.PacketSender).errorRoute.sink as ErrorSink).reportError(error)
            }
            27 -> {
                // Opcode 27: target holds the listeners, arg1 the finished task and arg2 the
                // result file. Each listener gets onTaskEnd first and then, as a FileTaskListener,
                // the file result, so every listener must be of both types.
                for (listener in (this.target as of.FileDownloader).listeners.values) {
                    val task = this.arg1 as kf.DownloadTask?
                    (listener as of.DownloadListener).onTaskEnd(task)
                    val file = this.arg2 as File?
                    val fileListener = listener as FileTaskListener
                    val callback = fileListener.callback
                    // Kind 0 requires a callback; other kinds skip the file result when the
                    // callback is null.
                    when (fileListener.kind) {
                        0 -> callback!!.onFileResult(task, file)
                        else -> if (callback != null) {
                            callback.onFileResult(task, file)
                        }
                    }
                }
            }
            else -> {
                // arg1 holds "~"-separated parts; the first part starting with "token:" supplies
                // the token. A null or empty string skips the branch without a log line.
                val tokenData = this.arg1 as String?
                if (!TextUtils.isEmpty(tokenData)) {
                    var token = ""
                    // Example: "id:7~token:abc:d~x" gives "abc:d", since only the text before the
                    // first colon is cut.
                    for (part in tokenData!!.split("~").toTypedArray()) {
                        if (!TextUtils.isEmpty(part) && part.startsWith("token:")) {
                            token = part.substring(part.indexOf(":") + 1)
                            break
                        }
                    }
                    // A string with no usable token part only logs that an incorrect token was
                    // received.
                    if (!TextUtils.isEmpty(token)) {
                        dh.MiPushLog.i("ASSEMBLE_PUSH : receive correct token")
                        val context = this.arg2 as Context?
                        val pushType = this.target as com.xiaomi.mipush.sdk.AssemblePushType?
                        synchronized(gh.AssemblePushTokens::class.java) {
                            // The write runs under the class lock of AssemblePushTokens, so
                            // concurrent token updates do not interleave their edits.
                            val tokenKey = gh.AssemblePushTokens.getTokenKey(pushType)
                            if (TextUtils.isEmpty(tokenKey)) {
                                dh.MiPushLog.i("ASSEMBLE_PUSH : can not find the key of token used in sp file")
                            } else {
                                // The token is saved with the current registration id as the last
                                // checked token; context in arg2 must be non-null here.
                                val editor: SharedPreferences.Editor =
                                    context!!.getSharedPreferences("mipush_extra", 0).edit()
                                editor.putString(tokenKey, token)
                                    .putString(
                                        "last_check_token",
                                        gh.PushRegistrationInfo.getInstance(context).getRegId()
                                    )
                                // For these two push types the app version code is also saved,
                                // under the token key plus "_version".
                                if (pushType == com.xiaomi.mipush.sdk.AssemblePushType.ASSEMBLE_PUSH_FTOS ||
                                    pushType == com.xiaomi.mipush.sdk.AssemblePushType.ASSEMBLE_PUSH_FCM
                                ) {
                                    editor.putInt(
                                        gh.AssemblePushTokens.getTokenKey(pushType) + "_version",
                                        gh.AssemblePushTokens.getAppVersionCode()
                                    )
                                }
                                // syncingToken is overwritten and the edits are applied as a
                                // single batch.
                                editor.putString("syncingToken", "")
                                com.xiaomi.push.PreferenceUtils.apply(editor)
                                dh.MiPushLog.i("ASSEMBLE_PUSH : update sp file success!")
                            }
                        }
                        // Runs even when no token key was found and nothing was written.
                        gh.AssemblePushTokens.markTokensForUpload(this.arg2 as Context?)
                        return
                    }
                    dh.MiPushLog.i("ASSEMBLE_PUSH : receive incorrect token")
                }
            }
        }
    }
}
