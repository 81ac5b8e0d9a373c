/*
 * Serves as one receiver for many UI, camera, dialog and network callbacks, and also reads
 * notification parameters out of a Bundle. Each callback casts `target` to the one type its branch
 * expects and acts on it; methods that switch on `kind` pick that branch first. When built from a
 * Bundle, the object keeps a copy of it and reads keys through getString, which the boolean,
 * integer, JSON-array and localized-string readers all build on. As a Gson ObjectConstructor it
 * turns a parameterized EnumSet type into an empty set of that enum. onSuccess turns a firmware
 * reply into per-part update flags on the BLE session and, when needed, shows an upgrade dialog.
 */
package com.google.firebase.messaging

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import animation.AnimationController
import app.ble2.BleServerHolder
import app.ble2.BleSession
import callback.ProductListCallbackImpl
import com.google.android.gms.internal.measurement.SharedHelpers
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.Primitives
import com.google.gson.internal.bind.JsonTreeReader
import com.velronor.moudle.camera.R as CameraR
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.view.CameraActionDispatcher
import com.velronor.moudle.camera.view.CameraTaskRunnable
import app.ble.DispatchTask
import com.velronor.moudle.camera.view.MagicStickView
import com.velronor.moudle.camera.view.MobileDelayTimeShowBar
import com.velronor.moudle.camera.view.MomentHitchcockView
import com.velronor.moudle.camera.view.MomentListener
import com.velronor.moudle.camera.view.OrientationListener
import com.velronor.moudle.camera.view.SpringFestivalView
import com.velronor.moudle.camera.view.StickerClickListener
import com.velronor.moudle.camera.view.StickerViewHolder
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.moudle.photo.bean.PhotoItem
import com.velronor.pro.activity.HomeProActivity
import com.calvetec.bean.DeviceInfo
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.camera.RecordStatusListener
import com.calvetec.hohempro.activity.AccountManagerActivity
import com.calvetec.hohempro.activity.BootVideoActivity
import com.calvetec.hohempro.activity.DeleteAccountActivity
import com.calvetec.hohempro.activity.FqaVideoListActivity
import com.calvetec.hohempro.activity.StartBootActivity
import com.calvetec.hohempro.activity.SupportActivity
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.R
import com.calvetec.hohempro.baselib.base.BaseLibActivity
import com.calvetec.hohempro.entity.pro2.FirmwareInfo
import com.calvetec.hohempro.baselib.bean.NeedConnectHit
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager
import com.calvetec.hohempro.baselib.utils.DisplayUtils
import com.calvetec.hohempro.baselib.utils.ToastHelper
import com.calvetec.hohempro.view.BootStartCallback
import com.calvetec.hohempro.view.BootVideoCallback
import app.device.CameraSessionCallback
import app.device.ConfirmListener
import app.device.DialogCallback
import app.device.DialogResultListener
import app.config.ProductListCallback
import app.device.VersionUpgradeDialog
import org.greenrobot.eventbus.EventBus
import photogrid.PhotoSelectListener as ItemHolder
import debug.DebugLog
import app.nav.GlideUtils
import org.json.JSONArray
import org.json.JSONException
import app.ble4.BleDeviceDialog
import app.ui.list.LoadMoreScrollListener
import app.util.AppUtil
import app.dragselect.RangeListener
import app.camera3.DeviceRegistry
import app.camera3.CountdownTicker
import app.camera3.TimerRecordController
import app.config.ErrorCallback
import presenter.PhotoLoadRequest
import app.session.SessionState
import app.http.ResultCallback
import app.camera4.SyncLock
import app.reflect.type.GenericTypeToken
import app.utils.AppUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.HashMap
import java.util.MissingFormatArgumentException
import java.util.Timer

/**
 * One object serves many callback interfaces. `kind` picks the branch each callback takes, and
 * `target` is the object that branch casts to, so a kind paired with the wrong target fails with a
 * ClassCastException at call time.
 */
class SharedCallbacks : ObjectConstructor<Any>, RangeListener, RecordStatusListener, ErrorCallback, OrientationListener,
    DialogCallback, DialogResultListener, ConfirmListener, ResultCallback, MomentListener, StickerClickListener,
    ProductListCallback, CameraSessionCallback, BootVideoCallback, BootStartCallback,
    LoadMoreScrollListener.OnLoadMoreListener {
    /**
     * Selects the branch in every callback that switches on it. The shown branches test 6, 7, 11,
     * 13, 18, 21, 24 and 26, and any other value takes the else branch. Because it is a var,
     * changing it after construction changes how the same object reacts.
     */
    @JvmField
    var kind: Int

    /**
     * Set once per instance. Its runtime type must match what the callback being invoked casts it
     * to. For the Bundle constructor it is a shallow copy of the caller's bundle.
     */
    @JvmField
    val target: Any

    /**
     * Stores the pair as given and checks neither value.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 2 matches no explicit case in the shown `when` blocks, so the kind-switched callbacks
     * take their else branches. For example, onResult then casts the activity to
     * AccountManagerActivity.
     */
    constructor(activity: Activity) : this(activity, 2)

    /**
     * Copies the bundle, so later changes to the caller's bundle are not seen. The key readers
     * below all need this form, because they cast `target` to Bundle.
     */
    constructor(bundle: Bundle) {
        this.target = Bundle(bundle)
        this.kind = 0
    }

    /**
     * Builds the result from a second copy and removes keys from it while iterating the stored
     * bundle's key set, so the set being iterated never changes. Example: keys {"google.c.a.c_id",
     * "from", "gcm.n.title"} leave {"google.c.a.c_id", "from"}.
     */
    fun paramsForAnalyticsIntent(): Bundle {
        val bundle = this.target as Bundle
        val result = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                result.remove(key)
            }
        }
        return result
    }

    /**
     * Kind 18 clears the loading flag. Kind 26 hides the right title icon.
     * Any other kind clears the unread flag and refreshes on the UI thread.
     */
    override fun onError(data: String?) {
        when (this.kind) {
            18 -> {
                DebugLog.trace()
                (this.target as SessionState).loading = false
                return
            }
            26 -> {
                DebugLog.trace()
                val activity = this.target as FqaVideoListActivity
                activity.tag
                activity.toolBar.setVisibilityImageRight(View.GONE)
                return
            }
            else -> {
                val activity = this.target as SupportActivity
                activity.pending = false
                // runOnUiThread runs the task at once when called on the UI thread, and otherwise
                // posts it to that thread's queue.
                activity.runOnUiThread(CameraTaskRunnable(activity, 17))
                return
            }
        }
    }

    override fun onItemClick(item: StickerViewHolder?, position: Int) {
        // Only acquires and releases the class lock.
        synchronized(SyncLock::class.java) {}
        val view = this.target as SpringFestivalView
        val defaultIndex = SpringFestivalView.DEFAULT_INDEX
    }

    /**
     * On the second step this returns to the first step instead of closing. Only when no
     * second-step fragment exists does the activity finish.
     */
    override fun onButtonAction() {
        val activity = this.target as DeleteAccountActivity
        if (activity.step2Fragment != null) {
            activity.backToFirstStep()
        } else {
            activity.finish()
        }
    }

    override fun onSurfaceReady() {
        when (this.kind) {
            24 -> {
                val activity = this.target as BootVideoActivity
                // Removing queued messages with that `what` first leaves at most one pending
                // message. Repeated surface callbacks therefore do not stack up duplicate
                // requests.
                activity.handler.removeMessages(activity.msgReplay)
                activity.handler.sendEmptyMessage(activity.msgReplay)
                return
            }
            else -> {
                val activity = this.target as StartBootActivity
                activity.handler.removeMessages(activity.requestCode)
                activity.handler.sendEmptyMessage(activity.requestCode)
                return
            }
        }
    }

    /**
     * The code is ignored: a non-empty data string marks the support screen as pending, and null
     * or "" clears it. This method casts to SupportActivity whatever `kind` holds, then queues the
     * same refresh task as the default branch of onError(String).
     */
    override fun onError(code: Int, data: String?) {
        val owner = this.target
        if (data == null || data.isEmpty()) {
            (owner as SupportActivity).pending = false
        } else {
            (owner as SupportActivity).pending = true
        }
        val activity = owner as SupportActivity
        activity.runOnUiThread(CameraTaskRunnable(activity, 17))
    }

    override fun onClose() {
        when (this.kind) {
            24 -> {
                val activity = this.target as BootVideoActivity
                // The player is released and the event is posted before finish(), so both happen
                // while the activity is still alive.
                activity.videoView.release()
                EventBus.getDefault().post(NeedConnectHit())
                activity.finish()
                return
            }
            else -> {
                val activity = this.target as StartBootActivity
                val previewView = activity.bootVideoLayout
                DebugLog.trace()
                val player = previewView.player
                // The player may be absent, in which case only the layout is hidden.
                player?.releasePlayer()
                activity.bootVideoLayout.visibility = View.GONE
                return
            }
        }
    }

    fun getBoolean(key: String): Boolean {
        val value = this.getString(key)
        // "1" or any casing of "true" gives true. A missing key gives null, and parseBoolean(null)
        // is false. Example: "TRUE" → true, "yes" → false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    override fun onLoadMore() {
        DebugLog.trace()
        val defaultValue = BleDeviceDialog.DEFAULT_VALUE
        val dialog = this.target as BleDeviceDialog
        // Clears the list and refreshes the adapter at once. The follow-up task is then posted to
        // the list view with a 500 ms delay, so it runs on that view's thread after the empty list
        // has been shown.
        dialog.devices.clear()
        dialog.adapter.notifyDataSetChanged()
        dialog.deviceList.postDelayed(DispatchTask(this, 11), 500L)
    }

    override fun showProducts(list: List<*>) {
        DebugLog.trace()
        val activity = this.target
        val logTag = (activity as FqaVideoListActivity).tag
        list.size
        @Suppress("UNCHECKED_CAST")
        (activity as FqaVideoListActivity).videoList.addAll(list as Collection<Nothing>)
        // The right icon is shown only when the list is not empty.
        if (((activity as FqaVideoListActivity).videoList.size == 0)) {
            (activity as FqaVideoListActivity).toolBar.setVisibilityImageRight(View.GONE)
        } else {
            (activity as FqaVideoListActivity).toolBar.setVisibilityImageRight(View.VISIBLE)
        }
    }

    fun getInteger(key: String): Int? {
        val value = this.getString(key)
        // Missing or empty values give null without a log. An unparseable value gives null and a
        // warning that names the key without its "gcm.n." prefix. Example: "12" → 12, "1.5" → null
        // plus a warning.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                val displayKey = userFriendlyKey(key)
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of $displayKey($value) into an int"
                )
            }
        }
        return null
    }

    override fun onOrientationChanged(orientation: OrientationType?) {
        when (this.kind) {
            7 -> {
                DisplayUtils.getInstance()
                val degree = DisplayUtils.toDegree(orientation)
                val currentTime = System.currentTimeMillis()
                val stickerView = this.target as MagicStickView
                // Rotations are throttled to one per 500 ms measured from the last accepted event.
                // Example: an event at t=1000 after one accepted at t=700 is dropped. Degrees
                // other than 0 and 90 rotate nothing but still reset the timestamp.
                if (currentTime - stickerView.lastRotateTime > 500) {
                    if (degree == 0) {
                        stickerView.rotateTo(270, false)
                    } else if (degree == 90) {
                        stickerView.rotateTo(0, false)
                    }
                    stickerView.lastRotateTime = System.currentTimeMillis()
                }
                return
            }
            else -> {
                DisplayUtils.getInstance()
                val degree = DisplayUtils.toDegree(orientation)
                // This branch has no throttle: each event sets the layout rotation directly, 0° →
                // 270 and 90° → 0. Other degrees leave it unchanged.
                if (degree == 0) {
                    (this.target as MobileDelayTimeShowBar).timeLayout.rotation = 270.0f
                } else if (degree == 90) {
                    (this.target as MobileDelayTimeShowBar).timeLayout.rotation = 0.0f
                }
                return
            }
        }
    }

    fun getJSONArray(key: String): JSONArray? {
        val value = this.getString(key)
        // Returns null both for an absent value and for text that is not a JSON array, such as an
        // object literal. Only the second case logs a warning.
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                val displayKey = userFriendlyKey(key)
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key $displayKey: $value, falling back to default"
                )
            }
        }
        return null
    }

    override fun onResult(dialog: Dialog, confirmed: Boolean) {
        when (this.kind) {
            6 -> {
                // Kind 6 only closes the dialog, whatever the answer.
                dialog.dismiss()
            }
            // Confirmation goes to the controller only when confirmed is true. The dialog is
            // dismissed either way.
            11 -> {
                if (confirmed) {
                    // The camera screen's calibration action: its settings panel opens on the gimbal page.
                    com.velronor.moudle.camera.activity.CalibrationSettingsAction(
                        (this.target as View).context as com.velronor.moudle.camera.activity.CameraActivity
                    ).onResult(dialog, true)
                }
                dialog.dismiss()
            }
            13 -> {
                // Unlike kinds 11 and 21, this branch never dismisses the dialog and leaves that
                // to the callee or the caller.
                val popupView = this.target as IntelligenceZoomView
                if (confirmed) {
                    // The callback deactivates and hides the view itself.
                    (popupView.listener as CameraActivityCallbacks2).onIntelligenceZoomClosed()
                }
                return
            }
            21 -> {
                // Forwards only a confirmation to the wrapped callback, then dismisses the dialog
                // in both cases.
                if (confirmed) {
                    (this.target as DialogCallback).onResult(dialog, confirmed)
                }
                dialog.dismiss()
            }
            else -> if (confirmed) {
                val activity = this.target as AccountManagerActivity
                // These three device values are read before the preferences file is cleared and
                // written back afterwards, so they survive the wipe. The other keys set below are
                // reset to fixed values.
                val deviceGuideIcon =
                    AppUtil.getBooleanPref(activity, "CAMERA_GUIDE_ICON_FLAG", false)
                val deviceHasNotch = AppUtil.getBooleanPref(activity, "IS_HAS_NOTCH", false)
                val intPref = AppUtil.getIntPref(activity, 0, "IS_HAS_NOTCH_SAFE_TOP")
                val editor = activity.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).edit()
                editor.clear()
                editor.apply()
                AppUtil.setBooleanPref(activity, "IS_FRIST_START", true)
                AppUtil.setBooleanPref(activity, "ANGREEN_PROTOCOL", true)
                AppUtil.setBooleanPref(activity, "IS_BOOT_VIDEO", true)
                AppUtil.setBooleanPref(activity, "HOME_GUIDE_ICON_FLAG", true)
                AppUtil.setBooleanPref(activity, "CAMERA_GUIDE_ICON_FLAG", deviceGuideIcon)
                AppUtil.setBooleanPref(activity, "IS_HAS_NOTCH", deviceHasNotch)
                AppUtil.setIntPref(activity, intPref, "IS_HAS_NOTCH_SAFE_TOP")
                val mainIntent = Intent(activity, HomeProActivity::class.java)
                mainIntent.putExtra("isSwitchUserFragment", false)

                val glideUtils = GlideUtils.getInstance()
                // The home screen is started with FLAG_ACTIVITY_CLEAR_TOP, and this activity then
                // finishes, leaving the dialog to be dismissed last.
                SharedHelpers.startActivity(glideUtils, mainIntent, Intent.FLAG_ACTIVITY_CLEAR_TOP, activity, mainIntent)
                activity.finish()
                dialog.dismiss()
            } else {
                dialog.dismiss()
            }
        }
    }

    /**
     * Switches the view to far mode, and tells the listener that smart hitchcock is off when one
     * is set.
     */
    override fun onStop() {
        val view = this.target as MomentHitchcockView
        view.applyNearMode(false)
        val listener = view.listener
        if (listener != null) {
            (listener as CameraActionDispatcher).setSmartHitchcockState(false)
        }
    }

    override fun onStart() {
        this.target as MomentHitchcockView
    }

    override fun onSuccess(data: Any?) {
        val gson = Gson()
        // Round-trips the reply through Gson so that an object of any shape can be read as a
        // JsonObject tree.
        val rawData = gson.toJson(data)
        val keys = arrayOf("bluetooth", "gimbal", "camera")
        val rootObject = gson.fromJson(rawData, JsonObject::class.java)
        val firmwareMap = HashMap<String, FirmwareInfo>()
        for (i in 0..2) {
            val key = keys[i]
            // A key whose value is a JSON primitive or array makes this cast throw instead of
            // yielding null.
            val node = rootObject.get(key) as JsonObject?
            val parser = Gson()
            val typeToken = GenericTypeToken<FirmwareInfo>(FirmwareInfo::class.java)
            val parsedObj = when {
                node == null -> null
                else -> {
                    // Tree reader over the node.
                    val reader = JsonTreeReader(node)
                    parser.fromJson<Any>(reader, typeToken.type)
                }
            }
            // A missing node or a null parse result stores a default FirmwareInfo. Each of the
            // three keys therefore gets an entry in the map.
            val info = Primitives.wrap(FirmwareInfo::class.java).cast(parsedObj)
            if (node != null && info != null) {
                firmwareMap[key] = info
            } else {
                firmwareMap[key] = FirmwareInfo()
            }
        }
        val sessionState = this.target as SessionState
        val checker = sessionState.checker
        val bluetoothObj = firmwareMap["bluetooth"]
        val gimbalObj = firmwareMap["gimbal"]
        val cameraObj = firmwareMap["camera"]
        val requestSequence = (checker.second as BaseLibActivity).tag
        bluetoothObj.toString()
        gimbalObj.toString()
        cameraObj.toString()
        if (bluetoothObj != null && gimbalObj != null && cameraObj != null) {
            // Clears all three flags before the comparison below recomputes them.
            BleSession.getInstance().bluetoothNeedUpdate = false
            BleSession.getInstance().gimbalNeedUpdate = false
            BleSession.getInstance().cameraNeedUpdate = false
            (checker.first as DeviceInfo).setBleUpgradeAddress(bluetoothObj.address)
            (checker.first as DeviceInfo).setServerBleVersion(bluetoothObj.number)
            (checker.first as DeviceInfo).setPtzUpgradeAddress(gimbalObj.address)
            (checker.first as DeviceInfo).setServerPtZVersion(gimbalObj.number)
            (checker.first as DeviceInfo).setServerCamVersion(cameraObj.number)
            (checker.first as DeviceInfo).setCamUpgradeAddress(cameraObj.address)
            val server = BleServerHolder.server
            // The product has a camera when the firmware list names a camera version for it.
            val hasCamera = !TextUtils.isEmpty(cameraObj.number)
            // A camera update needs three things: a server camera version, a connected server, and
            // a device version older than the server's. The last argument asks for a full-version
            // comparison when checkFullVersion is 1.
            val cameraNeedsUpdate = if (hasCamera) {
                val cameraNewer = AppUtils.isVersionNewer(
                    (checker.first as DeviceInfo).getCamVersion(),
                    (checker.first as DeviceInfo).getServerCamVersion(),
                    cameraObj.checkFullVersion.toInt() == 1
                )
                BleServerHolder.server.isConnected() && cameraNewer
            } else {
                false
            }
            (checker.first as DeviceInfo).toString()
            val gimbalNewer = AppUtils.isVersionNewer(
                (checker.first as DeviceInfo).getPtzVersion(),
                (checker.first as DeviceInfo).getServerPtZVersion(),
                gimbalObj.checkFullVersion.toInt() == 1
            )
            // Equivalent to "not connected, or newer". Example: connected with no newer version →
            // false, while disconnected → true whatever the versions are.
            val gimbalNeedsUpdate = !(BleServerHolder.server.isConnected() && !gimbalNewer)
            val bluetoothNewer = AppUtils.isVersionNewer(
                (checker.first as DeviceInfo).getBleVersion(),
                (checker.first as DeviceInfo).getServerBleVersion(),
                bluetoothObj.checkFullVersion.toInt() == 1
            )
            // The Bluetooth update is suppressed when the device reports exactly that version
            // string, even if the server's version is newer.
            val bluetoothNeedsUpdate = (checker.first as DeviceInfo).getBleVersion() != "1.007.002" && bluetoothNewer
            val cameraUpdate = (checker.second as BaseLibActivity).tag
            BleSession.getInstance().bluetoothNeedUpdate = bluetoothNeedsUpdate
            BleSession.getInstance().gimbalNeedUpdate = gimbalNeedsUpdate
            BleSession.getInstance().cameraNeedUpdate = cameraNeedsUpdate
            if (BleServerHolder.server.isConnected()) {
                // When nothing needs updating, onNoFirmwareUpdate is called only for products with
                // no camera version. Otherwise the upgrade dialog is shown, but only if this
                // activity is at the top; if not, a warning is logged and no dialog appears.
                if (!cameraNeedsUpdate && !gimbalNeedsUpdate && !bluetoothNeedsUpdate) {
                    val cameraDetails = (checker.second as BaseLibActivity).tag
                    if (hasCamera) {
                        val cameraDebug = (checker.second as BaseLibActivity).tag
                    } else {
                        (checker.second as BaseLibActivity).onNoFirmwareUpdate()
                    }
                } else {
                    val glideUtils = GlideUtils.getInstance()
                    val activityClass = (checker.second as BaseLibActivity).javaClass
                    if (!GlideUtils.isTopActivity(activityClass)) {
                        val oppositeClass = (checker.second as BaseLibActivity).javaClass
                        Log.w(
                            (checker.second as BaseLibActivity).tag,
                            "getNewFirmwareVersion: current activity is not top!$oppositeClass"
                        )
                    } else {
                        val upgradeManager = BleUpgradeManager.getInstance()
                        val activity = (checker.second as BaseLibActivity)
                        val listener = ProductListCallbackImpl(checker, firmwareMap, bluetoothObj, bluetoothNeedsUpdate, gimbalObj, gimbalNeedsUpdate, cameraObj, cameraNeedsUpdate)
                        val title = activity.resources.getString(R.string.check_new_firmware)
                        val subtitleText = activity.resources.getString(R.string.base_update_gimbal_prompt)
                        val confirmDialog = VersionUpgradeDialog(activity, listener)
                        val modelName = server.getDeviceModelName()
                        confirmDialog.produceName = modelName
                        val modelNameView = confirmDialog.produceNameView
                        modelNameView?.text = modelName
                        confirmDialog.title = title
                        val titleTextView = confirmDialog.upgradeTitleView
                        titleTextView?.text = title
                        confirmDialog.content = subtitleText
                        val subtitleTextView = confirmDialog.upgradeContentView
                        subtitleTextView?.text = subtitleText
                        // The dialog is registered with the upgrade manager before show(), so the
                        // manager holds it from the moment it is visible.
                        upgradeManager.tipDialog = confirmDialog
                        confirmDialog.show()
                    }
                }
            } else {
                val requestName = (checker.second as BaseLibActivity).tag
                // When disconnected, these values replace the flags set just above: only the
                // gimbal is marked for update.
                BleSession.getInstance().gimbalNeedUpdate = true
                BleSession.getInstance().bluetoothNeedUpdate = false
                BleSession.getInstance().cameraNeedUpdate = false
            }
        } else {
            Log.w((checker.second as BaseLibActivity).tag, "getNewFirmwareVersion: null version!")
        }
        // The loading flag is cleared on every path that ends without throwing.
        sessionState.loading = false
    }

    fun q() {
        DebugLog.trace()
        val defaultValue = BleDeviceDialog.DEFAULT_VALUE
    }

    override fun construct(): Any {
        val type = this.target as Type
        // The target must be a Type. Example: EnumSet<Color> gives EnumSet.noneOf(Color.class). A
        // raw EnumSet, or an argument that is a wildcard or type variable, throws JsonIOException.
        if (type is ParameterizedType) {
            val actual = type.actualTypeArguments[0]
            if (actual is Class<*>) {
                // The element type is only known at runtime.
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(actual as Class<Nothing>)
            } else {
                throw JsonIOException("Invalid EnumSet type: $type")
            }
        } else {
            throw JsonIOException("Invalid EnumSet type: $type")
        }
    }

    /** Returns the value of [key], or else the string resource named by its `_loc_key` entry. */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = this.getString(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        // Example: for "gcm.n.title" it looks up "gcm.n.title_loc_key" and later
        // "gcm.n.title_loc_args". getString's "gcm.notification." fallback applies to both.
        val locKey = this.getString("${key}_loc_key")
        if (TextUtils.isEmpty(locKey)) {
            return null
        }
        val resId = resources.getIdentifier(locKey, "string", packageName)
        // getIdentifier returns 0 when no string resource has that name.
        if (resId == 0) {
            val normalizedKey = userFriendlyKey("${key}_loc_key")
            Log.w(
                "NotificationParams",
                "$normalizedKey resource not found: $key Default value will be used."
            )
            return null
        }
        val locArgs = this.getJSONArray("${key}_loc_args")
        val formatArgs = locArgs?.let { array ->
            Array(array.length()) { index -> array.optString(index) }
        }
        if (formatArgs == null) {
            return resources.getString(resId)
        }
        return try {
            // Too few arguments for the format make getString throw
            // MissingFormatArgumentException, which turns into a null result and a warning.
            resources.getString(resId, *formatArgs)
        } catch (e: MissingFormatArgumentException) {
            val normalizedKey = userFriendlyKey(key)
            Log.w(
                "NotificationParams",
                "Missing format argument for $normalizedKey: ${formatArgs.contentToString()} Default value will be used.",
                e
            )
            null
        }
    }

    fun startActivityForResult(intent: Intent, requestCode: Int) {
        (this.target as Activity).startActivityForResult(intent, requestCode)
    }

    fun t() {
        return
    }

    /** Reads [key], falling back to the `gcm.notification.` form of a `gcm.n.` key. */
    fun getString(key: String): String? {
        val bundle = target as Bundle
        // The key exactly as given wins when present. Example: with only "gcm.notification.title"
        // stored, "gcm.n.title" reads that entry. With neither stored, the original key is read
        // and yields null.
        val normalized = if (bundle.containsKey(key) || !key.startsWith("gcm.n.")) {
            key
        } else {
            val notMessageKey = key.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(notMessageKey)) {
                notMessageKey
            } else {
                key
            }
        }
        return bundle.getString(normalized)
    }

    override fun onRangeChanged(positionStart: Int, positionEnd: Int, isSelected: Boolean) {
        val holder = this.target as ItemHolder
        val adapter = holder.adapter
        // The range is inclusive at both ends. If either end is out of bounds, the whole range is
        // skipped; a start greater than the end updates nothing.
        if (positionStart < 0 || positionEnd >= adapter.items.size) {
            return
        }
        var index = positionStart
        while (index <= positionEnd) {
            val photo = adapter.items[index] as PhotoItem
            // Each item is updated in three steps: its selected flag is set, the callback is told
            // about it, and its row is redrawn one position at a time.
            photo.selected = isSelected
            (adapter.callback as PhotoLoadRequest).onItemChanged(photo)
            adapter.notifyItemChanged(index)
            index++
        }
    }

    override fun onRecordStatus(status: RecordStatus?) {
        DebugLog.trace()
        status.toString()
        val owner = this.target
        // On START, recording via the gimbal commander is stopped, the moment view starts
        // recording, and background audio plays from the item's start index. The zoom and timer
        // setup below runs only once, guarded by `started`.
        if (RecordStatus.START == status) {
            val holder = owner as CountdownTicker
            val recordController = holder.target as TimerRecordController
            recordController.gimbalCommander.stopVideoRecording()
            val callbacks = (holder.target as TimerRecordController).task as CameraActivityCallbacks2
            val momentPlayView = callbacks.activity.momentPlayView!!
            momentPlayView.startRecording()
            val audioUtils = com.calvetec.hohempro.baselib.utils.AudioDisplayUtils.getInstance()
            val controller = holder.target as TimerRecordController
            val audioPath = controller.recordItem.getBgAudioInfo().getPath()
            audioUtils.playFromFile(controller.recordItem.getStartIndex(), audioPath)
            val controller2 = holder.target as TimerRecordController
            if (!controller2.started) {
                DebugLog.trace()
                controller2.recordItem.toString()
                // Progress per millisecond is the zoom range ×10000 ÷ seconds ×0.001. Example:
                // zoom 1.0→3.0 over 5 s gives 2.0 → 20000 → 4000 → 4.0, with a maximum of 5000.
                val zoomRange = controller2.recordItem.getEndZoom() - controller2.recordItem.getStartZoom()
                controller2.progress = zoomRange
                // The zoom state is true when the range is zero or negative, meaning no zoom-in.
                val type = !(zoomRange > 0.0f)
                controller2.progress = zoomRange * 10000.0f
                controller2.progress = (controller2.progress / controller2.recordItem.getRecordSeconds() * 0.001).toFloat()
                DebugLog.trace()
                DebugLog.trace()
                DebugLog.trace()
                val activityCallbacks = controller2.task as CameraActivityCallbacks2
                val maxProgress = controller2.recordItem.getRecordSeconds() * 1000
                activityCallbacks.activity.hitchcockView!!.setMaxProgressBar(maxProgress)
                activityCallbacks.activity.hitchcockView!!.setZoomState(type)
                // The Timer is created once and reused, and any earlier task is cancelled before
                // the new one is scheduled. Timer.schedule rejects a period of zero or less, so
                // `total` must be positive.
                if (controller2.timer == null) {
                    controller2.timer = Timer()
                }
                controller2.timerAdapter?.cancel()
                val timerTask = DispatchTask(controller2)
                controller2.timerAdapter = timerTask
                controller2.timer.schedule(timerTask, 0L, controller2.total.toLong())
                controller2.started = true
            }
        } else if (RecordStatus.FAILED == status) {
            // On FAILED, a toast is shown and the countdown is cancelled. Any other status is
            // ignored.
            val toastHelper = ToastHelper.getInstance()
            val holder = owner as CountdownTicker
            val controller = holder.target as TimerRecordController
            toastHelper.showWithOrientation(CameraR.string.video_recording_failed, controller.context)
            holder.cancel()
        }
    }

    fun stopAnimation() {
        (this.target as AnimationController).stop()
    }

    fun restartAnimation() {
        val controller = this.target as AnimationController
        // Resets the controller before starting its animator, so a restart begins from the reset
        // state.
        controller.reset()
        controller.animator.start()
    }

    companion object {
        @JvmStatic
        fun userFriendlyKey(key: String): String {
            // Example: "gcm.n.title" becomes "title", and keys without that prefix pass through
            // unchanged.
            return if (key.startsWith("gcm.n.")) {
                key.substring("gcm.n.".length)
            } else {
                key
            }
        }

        @JvmStatic
        fun isNotification(data: Bundle): Boolean {
            // A message counts as a notification when "1" is stored under either "gcm.n.e" or its
            // "gcm.notification." form.
            return "1" == data.getString("gcm.n.e") ||
                "1" == data.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }
    }
}
