package com.google.firebase.messaging

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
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
 * One object serves many callback interfaces. `l` picks the branch each callback takes, and `I` is
 * the target that branch casts to, so a kind paired with the wrong target fails with a
 * ClassCastException at call time.
 */
class p_2 : ObjectConstructor<Any>, RangeListener, RecordStatusListener, ErrorCallback, OrientationListener,
    DialogCallback, DialogResultListener, ConfirmListener, ResultCallback, MomentListener, StickerClickListener,
    ProductListCallback, CameraSessionCallback, BootVideoCallback, BootStartCallback,
    LoadMoreScrollListener.OnLoadMoreListener {
    @JvmField
    var l: Int

    @JvmField
    val I: Any

    constructor(target: Any, kind: Int) {
        this.l = kind
        this.I = target
    }

    constructor(activity: Activity) : this(activity, 2)

    /**
     * Notification-parameter mode (kind 0). The copy means later puts or removes on the caller's
     * bundle are not seen here.
     */
    constructor(bundle: Bundle) {
        this.I = Bundle(bundle)
        this.l = 0
    }

    /**
     * Returns a copy holding only the `google.c.a.` keys and `from`. Keys are read from the
     * original and removed from the copy, so nothing is removed from the key set being iterated.
     * For example, {from, google.c.a.e, gcm.n.title} becomes {from, google.c.a.e}.
     */
    fun A(): Bundle {
        val bundle = this.I as Bundle
        val result = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                result.remove(key)
            }
        }
        return result
    }

    /**
     * Kind 18 clears the loading flag. Kind 26 hides the right title icon, where 8 is View.GONE.
     * Any other kind clears the unread flag and refreshes on the UI thread.
     */
    override fun onError(data: String?) {
        when (this.l) {
            18 -> {
                DebugLog.trace()
                (this.I as SessionState).loading = false
                return
            }
            26 -> {
                DebugLog.trace()
                val activity = this.I as FqaVideoListActivity
                activity.tag
                activity.toolBar.setVisibilityImageRight(8)
                return
            }
            else -> {
                val activity = this.I as SupportActivity
                activity.pending = false
                activity.runOnUiThread(CameraTaskRunnable(activity, 17))
                return
            }
        }
    }

    override fun onItemClick(item: StickerViewHolder?, position: Int) {
        // Only acquires and releases the class lock.
        synchronized(SyncLock::class.java) {}
        val customView = this.I as SpringFestivalView
        val logTag = SpringFestivalView.DEFAULT_INDEX
    }

    /**
     * From the second step this returns to the first step. Otherwise the activity finishes.
     */
    override fun onButtonAction() {
        val activity = this.I as DeleteAccountActivity
        if (activity.step2Fragment != null) {
            activity.backToFirstStep()
        } else {
            activity.finish()
        }
    }

    override fun c() {
        when (this.l) {
            24 -> {
                val activity = this.I as BootVideoActivity
                // Removing first leaves at most one pending message with this id.
                activity.handler.removeMessages(activity.msgReplay)
                activity.handler.sendEmptyMessage(activity.msgReplay)
                return
            }
            else -> {
                val activity = this.I as StartBootActivity
                // Removing first leaves at most one pending message with this id.
                activity.handler.removeMessages(activity.requestCode)
                activity.handler.sendEmptyMessage(activity.requestCode)
                return
            }
        }
    }

    /**
     * Null or empty data means nothing unread. The view refresh is posted to the UI thread either
     * way.
     */
    override fun onError(required: Int, data: String?) {
        val error = this.I
        if (data == null || data.isEmpty()) {
            (error as SupportActivity).pending = false
        } else {
            (error as SupportActivity).pending = true
        }
        val activity = error as SupportActivity
        activity.runOnUiThread(CameraTaskRunnable(activity, 17))
    }

    override fun d() {
        when (this.l) {
            24 -> {
                val activity = this.I as BootVideoActivity
                // The player is released before the activity finishes.
                activity.videoView.release()
                EventBus.getDefault().post(NeedConnectHit())
                activity.finish()
                return
            }
            else -> {
                val activity = this.I as StartBootActivity
                val previewView = activity.bootVideoLayout
                DebugLog.trace()
                val player = previewView.player
                player?.releasePlayer()
                // 8 is View.GONE.
                activity.bootVideoLayout.visibility = 8
                return
            }
        }
    }

    /**
     * Null gives false. "1" and any case of "true" give true, and every other value gives false.
     */
    fun e(key: String): Boolean {
        val value = this.u(key)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * The list is emptied and redrawn at once. The follow-up task runs 500 ms later.
     */
    override fun onLoadMore() {
        DebugLog.trace()
        val inputId = BleDeviceDialog.DEFAULT_VALUE
        val sheetController = this.I as BleDeviceDialog
        sheetController.devices.clear()
        sheetController.adapter.notifyDataSetChanged()
        sheetController.deviceList.postDelayed(DispatchTask(this, 11), 500L)
    }

    override fun showProducts(list: List<*>) {
        DebugLog.trace()
        val activity = this.I
        val logTag = (activity as FqaVideoListActivity).tag
        list.size
        @Suppress("UNCHECKED_CAST")
        (activity as FqaVideoListActivity).videoList.addAll(list as Collection<Nothing>)
        // The right icon is shown (0, View.VISIBLE) only when the list is not empty, and hidden
        // (8, View.GONE) otherwise.
        if (((activity as FqaVideoListActivity).videoList.size == 0)) {
            (activity as FqaVideoListActivity).toolBar.setVisibilityImageRight(8)
        } else {
            (activity as FqaVideoListActivity).toolBar.setVisibilityImageRight(0)
        }
    }

    /**
     * Null when the key is absent or empty, or its value is not a decimal int. For example, "12"
     * gives 12, and "1.5" is logged and gives null.
     */
    fun h(key: String): Int? {
        val result = this.u(key)
        if (!TextUtils.isEmpty(result)) {
            try {
                return Integer.parseInt(result)
            } catch (e: NumberFormatException) {
                val displayKey = B(key)
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of $displayKey($result) into an int"
                )
            }
        }
        return null
    }

    /**
     * Only degrees 0 and 90 rotate the view. Other values are ignored.
     */
    override fun onOrientationChanged(orientation: OrientationType?) {
        when (this.l) {
            7 -> {
                DisplayUtils.getInstance()
                val degree = DisplayUtils.toDegree(orientation)
                val currentTime = System.currentTimeMillis()
                val stickerView = this.I as MagicStickView
                // Rotations closer together than 500 ms are dropped. The timestamp moves only when
                // a rotation is applied.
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
                if (degree == 0) {
                    (this.I as MobileDelayTimeShowBar).timeLayout.rotation = 270.0f
                } else if (degree == 90) {
                    (this.I as MobileDelayTimeShowBar).timeLayout.rotation = 0.0f
                }
                return
            }
        }
    }

    /**
     * Null when the value is absent, empty or not a JSON array. A JSON object string also ends up
     * here as malformed.
     */
    fun k(key: String): JSONArray? {
        val result = this.u(key)
        if (!TextUtils.isEmpty(result)) {
            try {
                return JSONArray(result)
            } catch (e: JSONException) {
                val displayKey = B(key)
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key $displayKey: $result, falling back to default"
                )
            }
        }
        return null
    }

    override fun onResult(dialog: Dialog, isChecked: Boolean) {
        when (this.l) {
            6 -> {
                dialog.dismiss()
            }
            // Confirmation goes to the controller only when isChecked is true. The dialog is
            // dismissed either way.
            11 -> {
                if (isChecked) {
                    // The camera screen's calibration action: its settings panel opens on the gimbal page.
                    com.velronor.moudle.camera.activity.CalibrationSettingsAction(
                        (this.I as android.view.View).context as com.velronor.moudle.camera.activity.CameraActivity
                    ).onResult(dialog, true)
                }
                dialog.dismiss()
            }
            13 -> {
                val popupView = this.I as IntelligenceZoomView
                if (isChecked) {
                    // The callback deactivates and hides the view itself.
                    (popupView.listener as CameraActivityCallbacks2).onIntelligenceZoomClosed()
                }
                return
            }
            // The nested callback is called only when checked. This dialog is dismissed either
            // way.
            21 -> {
                if (isChecked) {
                    (this.I as DialogCallback).onResult(dialog, isChecked)
                }
                dialog.dismiss()
            }
            else -> if (isChecked) {
                val i = this.I as AccountManagerActivity
                val deviceGuideIcon =
                    AppUtil.getBooleanPref(i, "CAMERA_GUIDE_ICON_FLAG", false)
                val deviceHasNotch = AppUtil.getBooleanPref(i, "IS_HAS_NOTCH", false)
                val intPref = AppUtil.getIntPref(i, 0, "IS_HAS_NOTCH_SAFE_TOP")
                // Mode 0 is Context.MODE_PRIVATE.
                val editor = i.getSharedPreferences("velronor_joy", 0).edit()
                editor.clear()
                editor.apply()
                AppUtil.setBooleanPref(i, "IS_FRIST_START", true)
                AppUtil.setBooleanPref(i, "ANGREEN_PROTOCOL", true)
                AppUtil.setBooleanPref(i, "IS_BOOT_VIDEO", true)
                AppUtil.setBooleanPref(i, "HOME_GUIDE_ICON_FLAG", true)
                AppUtil.setBooleanPref(i, "CAMERA_GUIDE_ICON_FLAG", deviceGuideIcon)
                AppUtil.setBooleanPref(i, "IS_HAS_NOTCH", deviceHasNotch)
                AppUtil.setIntPref(i, intPref, "IS_HAS_NOTCH_SAFE_TOP")
                val mainIntent = Intent(i, HomeProActivity::class.java)
                mainIntent.putExtra("isSwitchUserFragment", false)

                val activityContext = GlideUtils.getInstance()
                SharedHelpers.startActivity(activityContext, mainIntent, 67108864, i, mainIntent)
                i.finish()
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
        val view = this.I as MomentHitchcockView
        view.applyNearMode(false)
        val listener = view.listener
        if (listener != null) {
            (listener as CameraActionDispatcher).setSmartHitchcockState(false)
        }
    }

    override fun onStart() {
        this.I as MomentHitchcockView
    }

    /**
     * Reads the "bluetooth", "gimbal" and "camera" nodes from the response. A missing or
     * unparseable node becomes a default FirmwareInfo, so the map always ends up with all three
     * keys.
     */
    override fun onSuccess(data: Any?) {
        val gson = Gson()
        val rawData = gson.toJson(data)
        val keys = arrayOf("bluetooth", "gimbal", "camera")
        val rootObject = gson.fromJson(rawData, JsonObject::class.java)
        val firmwareMap = HashMap<String, FirmwareInfo>()
        for (i in 0..2) {
            val key = keys[i]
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
            val info = Primitives.wrap(FirmwareInfo::class.java).cast(parsedObj)
            if (node != null && info != null) {
                firmwareMap[key] = info
            } else {
                firmwareMap[key] = FirmwareInfo()
            }
        }
        val targetHolder = this.I as SessionState
        val three = targetHolder.checker
        val bluetoothObj = firmwareMap["bluetooth"]
        val gimbalObj = firmwareMap["gimbal"]
        val cameraObj = firmwareMap["camera"]
        val requestSequence = (three.second as BaseLibActivity).tag
        bluetoothObj.toString()
        gimbalObj.toString()
        cameraObj.toString()
        if (bluetoothObj != null && gimbalObj != null && cameraObj != null) {
            // The three flags are cleared before being recomputed below, so a stale true cannot
            // survive this pass.
            BleSession.getInstance().bluetoothNeedUpdate = false
            BleSession.getInstance().gimbalNeedUpdate = false
            BleSession.getInstance().cameraNeedUpdate = false
            (three.first as DeviceInfo).setBleUpgradeAddress(bluetoothObj.address)
            (three.first as DeviceInfo).setServerBleVersion(bluetoothObj.number)
            (three.first as DeviceInfo).setPtzUpgradeAddress(gimbalObj.address)
            (three.first as DeviceInfo).setServerPtZVersion(gimbalObj.number)
            (three.first as DeviceInfo).setServerCamVersion(cameraObj.number)
            (three.first as DeviceInfo).setCamUpgradeAddress(cameraObj.address)
            val holder = BleServerHolder.server
            // The product has a camera when the firmware list names a camera version for it.
            val hasCamera = !TextUtils.isEmpty(cameraObj.number)
            // A camera update is flagged only when the product has a camera, the device is
            // connected and the version check says a newer one exists.
            val isValid = if (hasCamera) {
                val identical = AppUtils.isVersionNewer(
                    (three.first as DeviceInfo).getCamVersion(),
                    (three.first as DeviceInfo).getServerCamVersion(),
                    cameraObj.checkFullVersion.toInt() == 1
                )
                BleServerHolder.server.isConnected() && identical
            } else {
                false
            }
            (three.first as DeviceInfo).toString()
            val gimbalNewer = AppUtils.isVersionNewer(
                (three.first as DeviceInfo).getPtzVersion(),
                (three.first as DeviceInfo).getServerPtZVersion(),
                gimbalObj.checkFullVersion.toInt() == 1
            )
            // True when the device is disconnected, or when it is connected and the gimbal version
            // check reports an update.
            val hasUpdates = !(BleServerHolder.server.isConnected() && !gimbalNewer)
            val bluetoothNewer = AppUtils.isVersionNewer(
                (three.first as DeviceInfo).getBleVersion(),
                (three.first as DeviceInfo).getServerBleVersion(),
                bluetoothObj.checkFullVersion.toInt() == 1
            )
            // Bluetooth version "1.007.002" is never flagged, whatever the version check returns.
            val cameraNeeds = (three.first as DeviceInfo).getBleVersion() != "1.007.002" && bluetoothNewer
            val cameraUpdate = (three.second as BaseLibActivity).tag
            BleSession.getInstance().bluetoothNeedUpdate = cameraNeeds
            BleSession.getInstance().gimbalNeedUpdate = hasUpdates
            BleSession.getInstance().cameraNeedUpdate = isValid
            if (BleServerHolder.server.isConnected()) {
                // Nothing to update. The up-to-date callback runs only for products without a
                // camera.
                if (!isValid && !hasUpdates && !cameraNeeds) {
                    val cameraDetails = (three.second as BaseLibActivity).tag
                    if (hasCamera) {
                        val cameraDebug = (three.second as BaseLibActivity).tag
                    } else {
                        (three.second as BaseLibActivity).onNoFirmwareUpdate()
                    }
                } else {
                    val validity = GlideUtils.getInstance()
                    val baseView = (three.second as BaseLibActivity).javaClass
                    // The prompt is shown only while this activity is on top of the stack.
                    // Otherwise the result is just logged.
                    if (!GlideUtils.isTopActivity(baseView)) {
                        val oppositeClass = (three.second as BaseLibActivity).javaClass
                        Log.w(
                            (three.second as BaseLibActivity).tag,
                            "getNewFirmwareVersion: current activity is not top!$oppositeClass"
                        )
                    } else {
                        val updater = BleUpgradeManager.getInstance()
                        val view = (three.second as BaseLibActivity)
                        val listener = ProductListCallbackImpl(three, firmwareMap, bluetoothObj, cameraNeeds, gimbalObj, hasUpdates, cameraObj, isValid)
                        val title = view.resources.getString(R.string.check_new_firmware)
                        val subtitleText = view.resources.getString(R.string.base_update_gimbal_prompt)
                        val confirmDialog = VersionUpgradeDialog(view, listener)
                        val versionString = holder.getDeviceModelName()
                        confirmDialog.produceName = versionString
                        val versionTextView = confirmDialog.produceNameView
                        versionTextView?.text = versionString
                        confirmDialog.title = title
                        val titleTextView = confirmDialog.upgradeTitleView
                        titleTextView?.text = title
                        confirmDialog.content = subtitleText
                        val subtitleTextView = confirmDialog.upgradeContentView
                        subtitleTextView?.text = subtitleText
                        updater.tipDialog = confirmDialog
                        confirmDialog.show()
                    }
                }
            } else {
                // While disconnected, only the gimbal flag is left set.
                val requestName = (three.second as BaseLibActivity).tag
                BleSession.getInstance().gimbalNeedUpdate = true
                BleSession.getInstance().bluetoothNeedUpdate = false
                BleSession.getInstance().cameraNeedUpdate = false
            }
        } else {
            Log.w((three.second as BaseLibActivity).tag, "getNewFirmwareVersion: null version!")
        }
        // Cleared on every path, including the "null version" path.
        targetHolder.loading = false
    }

    fun q() {
        DebugLog.trace()
        val inputId = BleDeviceDialog.DEFAULT_VALUE
    }

    /**
     * Gson builds an EnumSet only from a parameterized EnumSet<E> where E is a concrete class. A
     * raw EnumSet, a wildcard or a type variable throws instead.
     */
    override fun construct(): Any {
        val type = this.I as Type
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
    fun s(resources: Resources, packageName: String, key: String): String? {
        val value = this.u(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val locKey = this.u("${key}_loc_key")
        if (TextUtils.isEmpty(locKey)) {
            return null
        }
        val resId = resources.getIdentifier(locKey, "string", packageName)
        // getIdentifier returns 0 when no string resource has that name.
        if (resId == 0) {
            val normalizedKey = B("${key}_loc_key")
            Log.w(
                "NotificationParams",
                "$normalizedKey resource not found: $key Default value will be used."
            )
            return null
        }
        val locArgs = this.k("${key}_loc_args")
        val formatArgs = locArgs?.let { array ->
            Array(array.length()) { index -> array.optString(index) }
        }
        // With no argument array the resource is returned unformatted.
        if (formatArgs == null) {
            return resources.getString(resId)
        }
        // When the resource has more format specifiers than supplied arguments, the result is null
        // rather than partly formatted text. Extra arguments do not throw.
        return try {
            resources.getString(resId, *formatArgs)
        } catch (e: MissingFormatArgumentException) {
            val normalizedKey = B(key)
            Log.w(
                "NotificationParams",
                "Missing format argument for $normalizedKey: ${formatArgs.contentToString()} Default value will be used.",
                e
            )
            null
        }
    }

    fun startActivityForResult(intent: Intent, i: Int) {
        (this.I as Activity).startActivityForResult(intent, i)
    }

    fun t() {
        return
    }

    /** Reads [key], falling back to the `gcm.notification.` form of a `gcm.n.` key. */
    fun u(key: String): String? {
        val bundle = I as Bundle
        // Keys without the `gcm.n.` prefix are never rewritten.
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

    /**
     * Both ends are inclusive. For example, 2..4 updates three items. A range with any end outside
     * the list changes nothing at all.
     */
    override fun onRangeChanged(positionStart: Int, positionEnd: Int, isVector: Boolean) {
        val holder = this.I as ItemHolder
        val adapter = holder.adapter
        if (positionStart < 0 || positionEnd >= adapter.items.size) {
            return
        }
        var index = positionStart
        while (index <= positionEnd) {
            val photo = adapter.items[index] as PhotoItem
            photo.selected = isVector
            (adapter.callback as PhotoLoadRequest).onItemChanged(photo)
            adapter.notifyItemChanged(index)
            index++
        }
    }

    /**
     * The zoom step is (end - start) × 10000 / duration × 0.001. For example, zoom 1 to 3 over 10
     * s gives 2.0 per timer tick.
     */
    override fun onRecordStatus(status: RecordStatus?) {
        DebugLog.trace()
        status.toString()
        val owner = this.I
        if (RecordStatus.START == status) {
            val holder = owner as CountdownTicker
            val launcher = holder.target as TimerRecordController
            launcher.gimbalCommander.stopVideoRecording()
            val dispatcher = (holder.target as TimerRecordController).task as CameraActivityCallbacks2
            val momentPlayView = dispatcher.activity.momentPlayView!!
            momentPlayView.startRecording()
            val intentFactory = com.calvetec.hohempro.baselib.utils.AudioDisplayUtils.getInstance()
            val controller = holder.target as TimerRecordController
            val requestData = controller.recordItem.getBgAudioInfo().getPath()
            intentFactory.playFromFile(controller.recordItem.getStartIndex(), requestData)
            val controller2 = holder.target as TimerRecordController
            // `started` keeps a second START from rescheduling the zoom timer.
            if (!controller2.started) {
                DebugLog.trace()
                controller2.recordItem.toString()
                val maxVideoTime = controller2.recordItem.getEndZoom() - controller2.recordItem.getStartZoom()
                controller2.progress = maxVideoTime
                // True when the zoom range is zero or negative.
                val type = !(maxVideoTime > 0.0f)
                controller2.progress = maxVideoTime * 10000.0f
                controller2.progress = (controller2.progress / controller2.recordItem.getRecordSeconds() * 0.001).toFloat()
                DebugLog.trace()
                DebugLog.trace()
                DebugLog.trace()
                val activityCallbacks = controller2.task as CameraActivityCallbacks2
                // Duration times 1000, so 10 s gives a progress maximum of 10000.
                val remainingDuration = controller2.recordItem.getRecordSeconds() * 1000
                activityCallbacks.activity.hitchcockView!!.setMaxProgressBar(remainingDuration)
                activityCallbacks.activity.hitchcockView!!.setZoomState(type)
                if (controller2.timer == null) {
                    controller2.timer = Timer()
                }
                // The previous task is cancelled before the new one is scheduled, so only one task
                // drives the zoom. The timer itself is reused.
                controller2.timerAdapter?.cancel()
                val timerTask = DispatchTask(controller2)
                controller2.timerAdapter = timerTask
                controller2.timer.schedule(timerTask, 0L, controller2.total.toLong())
                controller2.started = true
            }
        } else if (RecordStatus.FAILED == status) {
            val notifier = ToastHelper.getInstance()
            val holder = owner as CountdownTicker
            val controller = holder.target as TimerRecordController
            notifier.showWithOrientation(CameraR.string.video_recording_failed, controller.context)
            holder.cancel()
        }
    }

    fun y() {
        (this.I as AnimationController).stop()
    }

    /**
     * Reset comes before start, so the animation always begins from its initial state.
     */
    fun z() {
        val controller = this.I as AnimationController
        controller.reset()
        controller.animator.start()
    }

    companion object {
        @JvmStatic
        fun B(key: String): String {
            return if (key.startsWith("gcm.n.")) {
                key.substring("gcm.n.".length)
            } else {
                key
            }
        }

        @JvmStatic
        fun w(data: Bundle): Boolean {
            return "1" == data.getString("gcm.n.e") ||
                "1" == data.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }
    }
}
