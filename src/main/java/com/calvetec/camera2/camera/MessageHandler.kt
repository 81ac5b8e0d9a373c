/*
 * One Handler subclass serves many unrelated owners. Each constructor stores a kind code and a
 * target object, and both dispatch methods switch on that kind, cast the target to the type that
 * branch expects and act on msg.what, arg1, arg2 or obj. Kind 18 is handled whole in
 * dispatchMessage, so its messages never reach handleMessage. Every other kind goes through the
 * normal Handler path into handleMessage. Most state lives in the targets or in shared singletons
 * such as PushSyncState, BleServerHolder.server, PhoneStateManager, BleSession and the AudioEngine
 * statics, so one branch can change flags that others read.
 */
package com.calvetec.camera2.camera

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.View
import app.audio.AudioEngine
import app.ble2.BleServerManager as BleServer
import app.ble2.BleServerHolder
import app.ble2.BleSession
import app.ble2.PhoneStateManager
import org.greenrobot.eventbus.EventBus
import com.google.android.gms.internal.measurement.SharedHelpers
import com.velronor.moudle.camera.activity.CameraDialogCallback
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.BleConnectStatus
import com.calvetec.bean.BluetoothPairDevice
import com.calvetec.bean.ConnectHitInfo
import com.calvetec.camera2.impl.CameraPresenter
import com.calvetec.hohempro.R
import com.calvetec.hohempro.activity.ActivatiSteadyXActivity
import com.calvetec.hohempro.activity.BootVideoActivity
import com.calvetec.hohempro.activity.LookAtPDFActivity
import com.calvetec.hohempro.activity.SplashActivity
import com.calvetec.hohempro.activity.StartBootActivity
import com.calvetec.hohempro.base.BaseHomeActivity
import com.calvetec.hohempro.baselib.bean.ActStateInfo
import com.calvetec.hohempro.entity.StartBootInfo
import com.calvetec.hohempro.view.PubBootVideoRelayout
import com.calvetec.hohempro.view.PubStartBootLayout
import com.calvetec.hohempro.view.RippleImageView
import com.calvetec.service.BleScanService
import com.calvetec.service.BleSocketService
import com.xiaomi.mipush.sdk.au
import com.xiaomi.mipush.sdk.AssemblePushType
import app.camera4.SyncLock
import debug.DebugLog
import app.camera.VideoTextureController
import app.di.NtpTimeBase
import ble.crypto.PacketCipher
import app.utils.AppUtils
import app.utils.DeviceInfo2
import app.utils.PushExtras
import app.utils.PushSyncState
import sytatia.DialogListener
import sytatia.SytaTiaDialog
import app.sync.SyncStatsStore
import app.gimbal.upgrade.GimbalResetHandler
import app.gimbal.upgrade.GimbalUpgradeHandler
import app.nav.GlideUtils
import com.calvetec.hohempro.baselib.utils.TimeUtils
import ble.uuid.BleUuids
import app.ble.DispatchTask
import ble.ui.BleConnectWatcher
import java.util.Timer
import java.util.TimerTask

class MessageHandler : Handler {
    /**
     * Chooses which branch of dispatchMessage/handleMessage runs and stays fixed for the handler's
     * lifetime. Kind 1 has no branch of its own, so it falls to the default Handler behaviour.
     */
    val kind: Int
    /**
     * Untyped owner; each branch casts it with `as`, so a target whose type does not match its
     * kind throws ClassCastException when the first message arrives.
     */
    val target: Any?

    constructor(target: CameraPresenter?, mainLooper: Looper) : super(mainLooper) {
        this.kind = 2
        this.target = target
    }

    /**
     * General form: the caller must pair each kind with the target type its branch casts to, for
     * example 15 with GimbalResetHandler or 17 with AudioEngine.
     */
    constructor(target: Any?, mainLooper: Looper, kind: Int) : super(mainLooper) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind 1, which has no case in either switch and so runs only the default Handler
     * handling.
     */
    constructor(mainLooper: Looper, target: AppUtils?) : super(mainLooper) {
        this.kind = 1
        this.target = target
    }

    /**
     * Uses the no-looper Handler constructor, which binds to the calling thread's Looper, so it
     * must be called on a thread that already has one prepared; otherwise Handler throws a
     * RuntimeException.
     */
    constructor(target: KeyEvent.Callback?, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 18 consumes every message here without calling super, so no Runnable callback or
     * handleMessage runs for it, and any what other than 19 is dropped. All other kinds use the
     * normal dispatch.
     */
    override fun dispatchMessage(msg: Message) {
        when (kind) {
            18 -> {
                if (msg.what == 19) {
                    // obj carries the sync id and arg1 the ordinal of the `au` action to retry.
                    val syncId: String? = msg.obj as String?
                    val what: Int = msg.arg1
                    // Holding the PushSyncState class lock makes the contains check, the
                    // retry-count read, the send and the count update run as one step for any code
                    // that takes the same lock.
                    synchronized(PushSyncState::class.java) {
                        // An id that PushSyncState no longer tracks is ignored, and its retry
                        // count is left as it is.
                        if (PushSyncState.getInstance((target as DeviceInfo2).context).contains(syncId)) {
                            // Attempts are allowed while the count is 0 through 9. At count 9 one
                            // more request is sent and the count rises to 10, so the next message
                            // for that id sends nothing and clears the count instead.
                            if (PushSyncState.getInstance((target as DeviceInfo2).context).getRetryCount(syncId) < 10) {
                                // The reason stays empty only when getData() returns null. When
                                // the Bundle has no third_sync_reason key, getString gives null
                                // and that null is what goes into the extras.
                                var str: String? = ""
                                if (msg.getData() != null) {
                                    str = msg.getData().getString("third_sync_reason")
                                }
                                // arg1 carries the ordinal of one `au` action. Actions are tried
                                // in this fixed order, and one is sent only if its status is still
                                // "syncing", so each message sends at most one request. Disable
                                // and enable pass true with no extras. The token uploads pass
                                // false with extras built for the matching AssemblePushType value.
                                var action: au = au.DISABLE_PUSH
                                if (action.ordinal == what
                                    && "syncing".equals(
                                        PushSyncState.getInstance((target as DeviceInfo2).context).getSyncStatus(
                                            action
                                        )
                                    )
                                ) {
                                    (target as DeviceInfo2).sendSyncRequest(syncId, action, true, null)
                                } else {
                                    action = au.ENABLE_PUSH
                                    if (action.ordinal == what
                                        && "syncing".equals(
                                            PushSyncState.getInstance((target as DeviceInfo2).context).getSyncStatus(
                                                action
                                            )
                                        )
                                    ) {
                                        (target as DeviceInfo2).sendSyncRequest(syncId, action, true, null)
                                    } else {
                                        action = au.UPLOAD_HUAWEI_TOKEN
                                        if (action.ordinal == what
                                            && "syncing".equals(
                                                PushSyncState.getInstance((target as DeviceInfo2).context).getSyncStatus(
                                                    action
                                                )
                                            )
                                        ) {
                                            // These extras are built for this upload's
                                            // AssemblePushType, and the sync reason is added
                                            // before sending.
                                            val extras =
                                                PushExtras.buildExtras((target as DeviceInfo2).context, AssemblePushType.ASSEMBLE_PUSH_HUAWEI)
                                            extras["third_sync_reason"] = str
                                            (target as DeviceInfo2).sendSyncRequest(
                                                syncId,
                                                action,
                                                false,
                                                extras
                                            )
                                        } else {
                                            // Unlike the neighbouring token uploads, this request
                                            // passes the built extras directly, without adding
                                            // third_sync_reason.
                                            action = au.UPLOAD_FCM_TOKEN
                                            if (action.ordinal == what
                                                && "syncing".equals(
                                                    PushSyncState.getInstance((target as DeviceInfo2).context).getSyncStatus(
                                                        action
                                                    )
                                                )
                                            ) {
                                                (target as DeviceInfo2).sendSyncRequest(
                                                    syncId,
                                                    action,
                                                    false,
                                                    PushExtras.buildExtras((target as DeviceInfo2).context, AssemblePushType.ASSEMBLE_PUSH_FCM)
                                                )
                                            } else {
                                                action = au.UPLOAD_COS_TOKEN
                                                if (action.ordinal == what
                                                    && "syncing".equals(
                                                        PushSyncState.getInstance((target as DeviceInfo2).context).getSyncStatus(
                                                            action
                                                        )
                                                    )
                                                ) {
                                                    val extras2 =
                                                        PushExtras.buildExtras((target as DeviceInfo2).context, AssemblePushType.ASSEMBLE_PUSH_COS)
                                                    extras2["third_sync_reason"] = str
                                                    (target as DeviceInfo2).sendSyncRequest(
                                                        syncId,
                                                        action,
                                                        false,
                                                        extras2
                                                    )
                                                } else {
                                                    action = au.UPLOAD_FTOS_TOKEN
                                                    if (action.ordinal == what && "syncing".equals(
                                                            PushSyncState.getInstance((target as DeviceInfo2).context).getSyncStatus(
                                                                action
                                                            )
                                                        )
                                                    ) {
                                                        val extras3 =
                                                            PushExtras.buildExtras((target as DeviceInfo2).context, AssemblePushType.ASSEMBLE_PUSH_FTOS)
                                                        extras3["third_sync_reason"] = str
                                                        (target as DeviceInfo2).sendSyncRequest(
                                                            syncId,
                                                            action,
                                                            false,
                                                            extras3
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The count rises after every message for a tracked id under the
                                // limit, even when arg1 matched no action or that action was no
                                // longer "syncing".
                                PushSyncState.getInstance((target as DeviceInfo2).context).increaseRetryCount(syncId)
                            } else {
                                // At the limit nothing is sent; the counter is only reset for this
                                // id.
                                PushSyncState.getInstance((target as DeviceInfo2).context).clearRetryCount(syncId)
                            }
                        }
                    }
                }
            }

            else -> super.dispatchMessage(msg)
        }
    }

    override fun handleMessage(msg_: Message) {
        when (kind) {
            // Kind 0 drives a CameraController from message codes; obj or arg1/arg2 carry each
            // parameter.
            0 -> {
                val msg: Int = msg_.what
                (target as CameraController).javaClass
                synchronized(SyncLock::class.java) {}
                when (msg_.what) {
                    4103 -> {
                        // With a non-zero default zoom index or HDR on, the picture comes from the
                        // preview frame through the presenter instead of a still capture. This
                        // path requires previewListener to be a CameraPresenter.
                        if (CameraDefaults.defaultZoomIndex > 0 || CameraDefaults.isHdrEnabled) {
                            ((target as CameraController).previewListener as CameraPresenter).capturePreviewFrame()
                        } else {
                            (target as CameraController).captureStillPicture()
                        }
                    }

                    // obj must be a boxed Float, or the cast throws.
                    4104 -> {
                        (target as CameraController).setFocusDistance(msg_.obj as Float)
                    }

                    // arg1 and arg2 are passed through unchanged as the two position values for
                    // the autofocus trigger.
                    4105 -> {
                        (target as CameraController).triggerAfAt(msg_.arg1, msg_.arg2)
                    }

                    4107 -> {
                        (target as CameraController).applyDefaultMetering()
                    }

                    // obj must be a boxed Int with the compensation value.
                    4109 -> {
                        (target as CameraController).setExposureCompensation(msg_.obj as Int)
                    }
                }
            }

            2 -> super.handleMessage(msg_)
            // Kind 3: what 200 tells the activation activity to show its state as not active.
            3 -> {
                super.handleMessage(msg_)
                val msg2: Int = msg_.what
                if (msg2 == 200) {
                    (target as ActivatiSteadyXActivity).showActivateState(false)
                }
            }

            // Kind 4 drives the boot video screen. The message codes are read from the activity's
            // own msgReplay and msgVideoEnd fields rather than from fixed values.
            4 -> {
                super.handleMessage(msg_)
                val msg3: Int = msg_.what
                val activity: BootVideoActivity = target as BootVideoActivity
                if (msg3 == activity.msgReplay) {
                    DebugLog.getInstance()
                    activity.videoView.setPortraitScreen(activity.isPortraitScreen)
                    activity.videoView.setVisibility(View.VISIBLE)
                    val videoLayout: PubBootVideoRelayout = activity.videoView
                    val logText = "playerVideoView: " + videoLayout.videoInfo
                    Log.d(videoLayout.logTag, logText)
                    // Playback starts only when both a surface texture and video info are present.
                    // Otherwise the view is just made visible, and replayOnResume is still set
                    // below.
                    if (videoLayout.surfaceTexture != null && videoLayout.videoInfo != null) {
                        // The timer is created once and reused. Any earlier progress task is
                        // cancelled first, so only one progress task runs on it at a time.
                        if (videoLayout.timer == null) {
                            videoLayout.timer = Timer()
                        }
                        if (videoLayout.timer != null) {
                            val task: TimerTask? = videoLayout.task
                            task?.cancel()
                        }
                        val progressTask = DispatchTask(videoLayout)
                        videoLayout.task = progressTask
                        // The progress task first runs after delayMillis, then every 1000 ms until
                        // it is cancelled.
                        videoLayout.timer.schedule(progressTask, videoLayout.delayMillis, 1000L)
                        videoLayout.skipLayout.setVisibility(View.VISIBLE)
                        // A relative path plays from the app assets, an absolute one from a file.
                        videoLayout.player.playVideo(videoLayout.videoInfo)
                    }
                    activity.replayOnResume = true
                }
                // At video end the view rotation is 0 in portrait and 270 otherwise.
                if (msg_.what == activity.msgVideoEnd) {
                    DebugLog.getInstance()
                    activity.videoView.updateRotation(if (activity.isPortraitScreen) 0 else 270)
                }
            }

            // Kind 5: what 100 makes the PDF viewer's toolbar visible again.
            5 -> {
                super.handleMessage(msg_)
                val msg4: Int = msg_.what
                if (100 == msg4) {
                    (target as LookAtPDFActivity).toolBar.setVisibility(View.VISIBLE)
                    DebugLog.getInstance()
                }
            }

            // Kind 6 reads the remaining seconds from obj, not from what, so every message must
            // carry a boxed Int. An obj of 3 shows "3s".
            6 -> {
                super.handleMessage(msg_)
                val msg5: Int = msg_.obj as Int
                // The splash image's countdown shows the seconds left.
                (target as SplashActivity).countdownView.text = "${msg5}s"
                // Reaching 0 leaves the splash screen for the home screen.
                if (msg5 == 0) {
                    val state: Int = SplashActivity.ZERO_CODE
                    (target as SplashActivity).goToHome()
                }
            }

            7 -> {
                super.handleMessage(msg_)
                val msg6: Int = msg_.what
                val startBootActivity: StartBootActivity = target as StartBootActivity
                // The first code only shows the boot video layout in landscape; the second code
                // starts its result video.
                if (msg6 == startBootActivity.requestCode) {
                    DebugLog.getInstance()
                    startBootActivity.bootVideoLayout.setPortraitScreen(false)
                    startBootActivity.bootVideoLayout.setVisibility(View.VISIBLE)
                }
                if (msg_.what == startBootActivity.secondRequestCode) {
                    DebugLog.getInstance()
                    val bootLayout: PubStartBootLayout = startBootActivity.bootVideoLayout
                    // Setting lastIndex to 270 before playing means repeated messages play the
                    // result video only once, until something else changes lastIndex. The entry is
                    // taken at bootLayout.index, which must be inside bootInfoList.
                    if (bootLayout.lastIndex != 270) {
                        bootLayout.lastIndex = 270
                        DebugLog.getInstance()
                        bootLayout.player.playVideo((bootLayout.bootInfoList[bootLayout.index] as StartBootInfo).resultVideo)
                        bootLayout.coverLayout.setRotation(90.0f)
                    }
                }
            }

            // Kind 8 runs BLE and boot-video actions for the home activity and does not call super
            // first.
            8 -> {
                val msg7: Int = msg_.what
                val obj: Any? = target
                // 10022 restarts scanning only while the shared server is not connected, so it can
                // be sent again and again safely while connected.
                if (msg7 == 10022) {
                    val server: BleServer = BleServerHolder.server
                    if (server.connectStatus != BleConnectStatus.BLE_CONNECTED) {
                        val str: String? = (obj as BaseHomeActivity).tag
                        server.startScanning()
                    }
                } else if (msg7 == 10021) {
                    // From API 29 the boot video opens at once. Below that it opens only when both
                    // external-storage read and write permissions are granted, and otherwise the
                    // message does nothing.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val intent = Intent()
                        intent.putExtra("isPortraitScreen", (obj as BaseHomeActivity).isXuanPingConnected)
                        intent.setClass(
                            (obj as BaseHomeActivity).currentActivity,
                            BootVideoActivity::class.java
                        )
                        SharedHelpers.startActivity(
                            GlideUtils.getInstanceUnsafe(),
                            intent,
                            67108864,
                            (obj as BaseHomeActivity).currentActivity,
                            intent
                        )
                    } else {
                        val packageManager: PackageManager =
                            (obj as BaseHomeActivity).currentActivity.getPackageManager()
                        val writeAccess: Boolean =
                            packageManager.checkPermission(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                (obj as BaseHomeActivity).currentActivity.getPackageName()
                            ) == PackageManager.PERMISSION_GRANTED
                        val readAccess: Boolean =
                            packageManager.checkPermission(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                (obj as BaseHomeActivity).currentActivity.getPackageName()
                            ) == PackageManager.PERMISSION_GRANTED
                        if (writeAccess && readAccess) {
                            val intent2 = Intent()
                            intent2.putExtra("isPortraitScreen", (obj as BaseHomeActivity).isXuanPingConnected)
                            intent2.setClass(
                                (obj as BaseHomeActivity).currentActivity,
                                BootVideoActivity::class.java
                            )
                            SharedHelpers.startActivity(
                                GlideUtils.getInstanceUnsafe(),
                                intent2,
                                67108864,
                                (obj as BaseHomeActivity).currentActivity,
                                intent2
                            )
                        }
                    }
                }
            }

            // Kind 9 reacts only to the watcher's timeout id. If that id equals the retry id, the
            // condition is false and nothing is posted.
            9 -> {
                super.handleMessage(msg_)
                val msg8: Int = msg_.what
                val bleConnectWatcher: BleConnectWatcher = target as BleConnectWatcher
                // A timeout broadcasts ActStateInfo(false) over EventBus to whatever subscribes to
                // it.
                if (msg8 != bleConnectWatcher.retryMessageId && msg8 == bleConnectWatcher.timeoutMessageId) {
                    EventBus.getDefault().post(ActStateInfo(false))
                }
            }

            10 -> {
                super.handleMessage(msg_)
                val msg9: Int = msg_.what
                // Kind 10: what 137 closes the dialog only while it is showing. The device check
                // then runs through the dialog's listener, which must be a CameraDialogCallback.
                if (msg9 == 137) {
                    val sytaTiaDialog: SytaTiaDialog = target as SytaTiaDialog
                    if (sytaTiaDialog.isShowing()) {
                        sytaTiaDialog.dismiss()
                        val bleCallBack: DialogListener? = sytaTiaDialog.bleScanner
                        if (bleCallBack != null) {
                            (bleCallBack as CameraDialogCallback).checkDeviceStatus()
                        }
                    }
                }
            }

            // Kind 11 compares what against the layout's own message ids in a fixed order, and
            // only the first match is handled.
            11 -> {
                super.handleMessage(msg_)
                val msg10: Int = msg_.what
                val pubBootVideoRelayout: PubBootVideoRelayout = target as PubBootVideoRelayout
                // obj counts elapsed seconds of the preparation countdown. Below 10 the hint shows
                // what remains, for example obj 3 shows "7s", the skip control stays disabled and
                // the cover image is hidden.
                if (msg10 == pubBootVideoRelayout.msgPrepare) {
                    val intValue: Int = msg_.obj as Int
                    if (intValue < 10) {
                        pubBootVideoRelayout.hintText
                            .setText((10 - intValue).toString() + "s")
                        DebugLog.getInstance()
                        pubBootVideoRelayout.skipLayout.setEnabled(false)
                        pubBootVideoRelayout.hintText.setVisibility(View.VISIBLE)
                        pubBootVideoRelayout.coverImage.setVisibility(View.GONE)
                    } else {
                        // From 10 on the countdown ends: the hint is hidden, the cover is shown
                        // and skipping is allowed.
                        pubBootVideoRelayout.hintText.setVisibility(View.GONE)
                        pubBootVideoRelayout.coverImage.setVisibility(View.VISIBLE)
                        pubBootVideoRelayout.skipLayout.setEnabled(true)
                    }
                } else if (msg10 == pubBootVideoRelayout.msgHideControls) {
                    // Hiding affects only the centre play button; actionButton keeps its state.
                    pubBootVideoRelayout.playButton.setVisibility(View.GONE)
                } else if (msg10 == pubBootVideoRelayout.msgRefresh) {
                    // The time text and seek bar both take the player's current position in
                    // milliseconds. Without a player or MediaPlayer nothing changes.
                    val player: VideoTextureController? = pubBootVideoRelayout.player
                    if (player != null) {
                        val mediaPlayer: MediaPlayer? = player.mediaPlayer
                        if (mediaPlayer != null) {
                            val str2: String =
                                TimeUtils.formatTime(mediaPlayer.getCurrentPosition().toLong())
                            pubBootVideoRelayout.timeText.setText(str2)
                            pubBootVideoRelayout.seekBar
                                .setProgress(mediaPlayer.getCurrentPosition())
                        }
                    }
                } else if (msg10 == pubBootVideoRelayout.msgShowControls) {
                    // The icons show what a tap would do: play when there is no player or it is
                    // paused, pause while it plays.
                    pubBootVideoRelayout.playButton.setVisibility(View.VISIBLE)
                    if (pubBootVideoRelayout.player == null ||
                        pubBootVideoRelayout.player.mediaPlayer == null ||
                        pubBootVideoRelayout.player.mediaPlayer.isPlaying() == false
                    ) {
                        pubBootVideoRelayout.playButton
                            .setImageResource(R.drawable.ic_play)
                        pubBootVideoRelayout.actionButton
                            .setImageResource(R.drawable.ic_play)
                    } else {
                        pubBootVideoRelayout.playButton
                            .setImageResource(R.drawable.ic_pause)
                        pubBootVideoRelayout.actionButton
                            .setImageResource(R.drawable.ic_pause)
                    }
                } else if (msg10 == pubBootVideoRelayout.msgTogglePlay) {
                    // Toggle: when not playing, both icons switch to pause and playback starts if
                    // a MediaPlayer exists; when playing, both switch to play and playback pauses.
                    pubBootVideoRelayout.playButton.setVisibility(View.VISIBLE)
                    if (pubBootVideoRelayout.player == null ||
                        pubBootVideoRelayout.player.mediaPlayer == null ||
                        pubBootVideoRelayout.player.mediaPlayer.isPlaying() == false
                    ) {
                        pubBootVideoRelayout.playButton
                            .setImageResource(R.drawable.ic_pause)
                        pubBootVideoRelayout.actionButton
                            .setImageResource(R.drawable.ic_pause)
                        val mediaPlayer: MediaPlayer? = pubBootVideoRelayout.player?.mediaPlayer
                        if (mediaPlayer != null) {
                            mediaPlayer.start()
                        }
                    } else {
                        // This branch is reached only with a non-null player that is playing, so
                        // reading player here does not meet a null.
                        pubBootVideoRelayout.playButton
                            .setImageResource(R.drawable.ic_play)
                        pubBootVideoRelayout.actionButton
                            .setImageResource(R.drawable.ic_play)
                        val player: VideoTextureController = pubBootVideoRelayout.player
                        val mediaPlayer: MediaPlayer? = player.mediaPlayer
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                player.mediaPlayer.pause()
                            }
                            DebugLog.getInstance()
                        }
                    }
                }
            }

            // Kind 12 starts ripple 1 for what 1 and ripple 2 for what 2; any other code does
            // nothing. Both arrays need at least three entries.
            12 -> {
                val msg11: Int = msg_.what
                val rippleImageView: RippleImageView = target as RippleImageView
                if (msg11 != 1) {
                    if (msg11 == 2) {
                        rippleImageView.rippleViews[2].startAnimation(rippleImageView.animations[2])
                    }
                } else {
                    rippleImageView.rippleViews[1].startAnimation(rippleImageView.animations[1])
                }
            }

            // Kind 13 controls the BLE scan service. What 100 reads obj but takes no action.
            13 -> {
                super.handleMessage(msg_)
                val msg12: Int = msg_.what
                if (msg12 == 100) {
                    val obj = msg_.obj as String?
                } else {
                    val service2: BleScanService = target as BleScanService
                    if (msg12 == 104) {
                        service2.startScanBle()
                    } else if (msg12 == 105) {
                        service2.stopScanBle()
                    } else if (msg12 == 102) {
                        // 102 sends the frame built by PacketCipher over the shared server's
                        // normal channel.
                        BleServerHolder.server.sendNormal(PacketCipher.INSTANCE.buildMacFrame())
                        PhoneStateManager.getInstance().javaClass
                    } else if (msg12 == 103) {
                        service2.javaClass
                        BleSession.getInstance().javaClass
                        // The found-devices result is reported before the map is cleared:
                        // ConnectHitInfo(0, false) when nothing was found, (50, true) otherwise.
                        // Clearing first would always report nothing found.
                        if (service2.devicesByAddress.size == 0) {
                            EventBus.getDefault().post(ConnectHitInfo(0L, false))
                        } else {
                            EventBus.getDefault().post(ConnectHitInfo(50L, true))
                        }
                        service2.devicesByAddress.clear()
                        // After clearing, the map is rebuilt from the devices the service collects
                        // as connected, each marked with true in updateDevice.
                        service2.collectConnectedDevices()
                        var i10 = 0
                        while (i10 < service2.connectedDevices.size) {
                            val device3: BluetoothPairDevice =
                                service2.connectedDevices[i10] as BluetoothPairDevice
                            service2.updateDevice(device3.single, device3.bluetoothDevice, true)
                            i10++
                        }
                        // The server's current device is cached only while the connection status
                        // is BLE_CONNECTED.
                        val server2: BleServer = BleServerHolder.server
                        val bleDevice: BleBaseDevice? = server2.getCurrentDevice()
                        if (server2.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                            service2.cacheDevice(bleDevice)
                        }
                    }
                }
            }

            // Kind 14 drives the BLE socket service. Both timeout codes clear the pending-write
            // flag and reconnect to the address carried in obj.
            14 -> {
                super.handleMessage(msg_)
                val msg13: Int = msg_.what
                val writeTimeout = BleSocketService.MSG_WRITE_TIMEOUT
                val obj4: Any? = target
                if (msg13 == writeTimeout) {
                    val bleSocketService: BleSocketService = target as BleSocketService
                    bleSocketService.javaClass
                    PhoneStateManager.getInstance().writePending = false
                    val address = msg_.obj as String?
                    bleSocketService.connect(bleSocketService.context, address)
                } else if (msg13 == BleSocketService.MSG_CONNECT_TIMEOUT) {
                    // Same recovery as the write timeout: the pending write is dropped and a new
                    // connection is made.
                    val bleSocketService2: BleSocketService = target as BleSocketService
                    bleSocketService2.javaClass
                    PhoneStateManager.getInstance().writePending = false
                    val address2 = msg_.obj as String?
                    bleSocketService2.connect(bleSocketService2.context, address2)
                } else if (msg13 == 10000) {
                    // 10000 rebuilds the GATT characteristics after a restart. The service must be
                    // found by SERVICE_UUID first.
                    val bleSocketService3: BleSocketService = target as BleSocketService
                    bleSocketService3.javaClass

                    try {
                        val service: BluetoothGattService? =
                            bleSocketService3.gatt.getService(BleUuids.SERVICE_UUID)
                        if (service == null) {
                            Log.w("BleSocketService", "onRestartBluetoothGattService: get gatt services null!!!")
                        } else {
                            val debugLog = DebugLog.getInstance()
                            service.getUuid().toString()
                            debugLog.javaClass
                            // The notify characteristic is stored as tx and the write
                            // characteristic as rx. Setup continues only when both were found;
                            // otherwise the stored values are left as found and status is not
                            // changed.
                            bleSocketService3.txCharacteristic =
                                service.getCharacteristic(BleUuids.CHARACTERISTIC_UUID)
                            val characteristic: BluetoothGattCharacteristic? =
                                service.getCharacteristic(BleUuids.CHARACTERISTIC_WRITE_UUID)
                            bleSocketService3.rxCharacteristic = characteristic
                            if (bleSocketService3.txCharacteristic != null) {
                                if (characteristic == null) {
                                    DebugLog.getInstance().javaClass
                                } else {
                                    val debugLog2 = DebugLog.getInstance()
                                    bleSocketService3.txCharacteristic.getUuid().toString()
                                    debugLog2.javaClass
                                    // Notifications are enabled on the tx characteristic before
                                    // the MTU request and before the status is marked connected.
                                    bleSocketService3.gatt
                                        .setCharacteristicNotification(bleSocketService3.txCharacteristic, true)
                                    val descriptors: List<BluetoothGattDescriptor> =
                                        bleSocketService3.txCharacteristic.getDescriptors()
                                    val debugLog3 = DebugLog.getInstance()
                                    descriptors.size
                                    debugLog3.javaClass
                                    // Requests an MTU of 137; the result arrives later through the
                                    // GATT callback, not here.
                                    bleSocketService3.gatt.requestMtu(137)
                                    val server: BleServer = BleServerHolder.server
                                    server.prepareModel(BleBaseDevice(bleSocketService3.gatt.getDevice()))
                                    val status = BleConnectStatus.BLE_CONNECTED
                                    // The connected status is stored on the shared server first
                                    // and then broadcast on EventBus, so subscribers that read the
                                    // server see the new status.
                                    server.setConnectStatus(status)
                                    EventBus.getDefault().post(status)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception is printed and swallowed, so a failed setup leaves the
                        // connect status as it was.
                        e.printStackTrace()
                    }
                } else {
                    // Every other code is treated as an outgoing write, so obj must be a
                    // ByteArray, or null when writeData accepts it.
                    val data = msg_.obj as ByteArray?
                    (obj4 as BleSocketService).writeData(data)
                }
            }

            // Kind 15 handles timeouts during a gimbal reset or upgrade.
            15 -> {
                super.handleMessage(msg_)
                val msg14: Int = msg_.what
                if (msg14 == 100233) {
                    val gimbalResetHandler: GimbalResetHandler = target as GimbalResetHandler
                    Log.w(gimbalResetHandler.tag, "handleMessage: message time out")
                    val intValue2: Int = msg_.obj as Int
                    // Repeated timeouts for the same state count up; a new state resets the count
                    // to 0. Starting from a different lastState, one state is resent 20 times
                    // (counts 0–19), and the 21st timeout in a row for it gives up.
                    if (intValue2 == gimbalResetHandler.lastState) {
                        gimbalResetHandler.retryCount++
                    } else {
                        gimbalResetHandler.lastState = intValue2
                        gimbalResetHandler.retryCount = 0
                    }
                    if (gimbalResetHandler.retryCount < 20) {
                        gimbalResetHandler.sendPacket(intValue2)
                    } else {
                        // On giving up, the shared BLE session and phone-state flags are cleared
                        // before finishUpgrade runs.
                        Log.w(gimbalResetHandler.tag, "handleMessage: max count of timeout, exit")
                        BleSession.getInstance().setBleUpdate(false)
                        BleSession.getInstance().pairedFlag = false
                        PhoneStateManager.getInstance().upgrading = false
                        PhoneStateManager.getInstance().writePending = false
                        gimbalResetHandler.finishUpgrade()
                    }
                } else if (msg14 == 100234) {
                    // The exit timeout sends the reset command and a fixed frame, then posts
                    // itself again 300 ms later on the reset handler's own handler. The pair
                    // therefore repeats until that message is removed.
                    val gimbalResetHandler: GimbalResetHandler = target as GimbalResetHandler
                    Log.w(gimbalResetHandler.tag, "handleMessage: exit message time out")
                    val server3: BleServer = BleServerHolder.server
                    server3.sendNormal(GimbalResetHandler.getResetCommand())
                    val cipher: PacketCipher = PacketCipher.INSTANCE
                    server3.sendNormal(byteArrayOf(54, -94, 85, -11, 41, 53, 98, -91, 0, 0, 0, 0, 31, -105, 55, 80))
                    gimbalResetHandler.handler.sendEmptyMessageDelayed(100234, 300L)
                }
            }

            // Kind 16 uses the same retry scheme as kind 15, keyed on pendingCommand and
            // errorCount, and ends with finishVerification.
            16 -> {
                super.handleMessage(msg_)
                if (msg_.what == 10000233) {
                    val gimbalUpgradeHandler: GimbalUpgradeHandler = target as GimbalUpgradeHandler
                    // The logged count is the value before this timeout updates it.
                    Log.w(
                        gimbalUpgradeHandler.tag,
                        "handleMessage: receive code timeout, " + gimbalUpgradeHandler.errorCount
                    )
                    val intValue3: Int = msg_.obj as Int
                    if (intValue3 == gimbalUpgradeHandler.pendingCommand) {
                        gimbalUpgradeHandler.errorCount++
                    } else {
                        gimbalUpgradeHandler.pendingCommand = intValue3
                        gimbalUpgradeHandler.errorCount = 0
                    }
                    if (gimbalUpgradeHandler.errorCount < 20) {
                        gimbalUpgradeHandler.sendPacket(msg_.obj as Int)
                    } else {
                        Log.w(gimbalUpgradeHandler.tag, "handleMessage: max count of timeout, exit")
                        BleSession.getInstance().setBleUpdate(false)
                        BleSession.getInstance().pairedFlag = false
                        PhoneStateManager.getInstance().upgrading = false
                        PhoneStateManager.getInstance().writePending = false
                        gimbalUpgradeHandler.finishVerification()
                    }
                }
            }

            // Kind 17 runs a timing exchange for the AudioEngine. The static AudioEngine.verbose
            // flag marks a run in progress, and the engine's state counts the replies received.
            17 -> {
                val audioEngine = target as AudioEngine
                audioEngine.javaClass
                when (msg_.what) {
                    30013 -> {
                        // While a run is in progress, the start request is retried every 50 ms
                        // rather than dropped.
                        if (AudioEngine.verbose) {
                            val retry = Message()
                            retry.what = 30013
                            sendMessageDelayed(retry, 50L)
                        } else {
                            AudioEngine.verbose = true
                            // A startTime of 0 means not yet set, so the base time is taken only
                            // once and is kept across later runs.
                            if (NtpTimeBase.startTime == 0L) {
                                NtpTimeBase.startTime = SystemClock.elapsedRealtime()
                            }
                            // Setting state to 1 starts the reply count. The first request goes
                            // out at once, and a 1500 ms timeout is armed.
                            audioEngine.state = 1
                            val syncMessage = Message()
                            syncMessage.what = 30014
                            sendMessageDelayed(syncMessage, 0L)
                            val timeoutMessage = Message()
                            timeoutMessage.what = 30016
                            sendMessageDelayed(timeoutMessage, 1500L)
                        }
                    }

                    30014 -> {
                        // Sends the elapsed time since startTime in milliseconds, narrowed to Int.
                        audioEngine.setParameter(
                            22,
                            (SystemClock.elapsedRealtime() - NtpTimeBase.startTime).toInt()
                        )
                        SystemClock.elapsedRealtime()
                    }

                    // obj must be a boxed Long timestamp on the same clock as startTime.
                    30015 -> {
                        val i4: Int = audioEngine.state
                        // State starts at 1, so replies at states 1, 2 and 3 each report parameter
                        // 24, record REQ_NTP_SYNC and ask again after 1 ms. The reply that arrives
                        // at state 4 ends the run.
                        if (i4 < 4) {
                            msg_.obj as Long
                            audioEngine.setParameter(
                                24,
                                ((msg_.obj as Long) - NtpTimeBase.startTime).toInt()
                            )
                            val syncTime: Long = (msg_.obj as Long) - NtpTimeBase.startTime
                            SyncStatsStore.stats.put("REQ_NTP_SYNC", syncTime)
                            audioEngine.state++
                            val nextMessage = Message()
                            nextMessage.what = 30014
                            sendMessageDelayed(nextMessage, 1L)
                        } else if (i4 >= 4) {
                            // Ending the run removes the pending timeout, reports parameter 25,
                            // clears the busy flag and signals 30021 to the engine's own handler.
                            removeMessages(30016)
                            audioEngine.setParameter(25, ((msg_.obj as Long) - NtpTimeBase.startTime).toInt())
                            audioEngine.state++
                            AudioEngine.verbose = false
                            val doneMessage = Message()
                            doneMessage.what = 30021
                            audioEngine.handler.sendMessage(doneMessage)
                        }
                    }

                    30016 -> {
                        // Removes any other pending timeout, clears the busy flag and passes 30016
                        // on to the engine's handler, so a new start request can run.
                        removeMessages(30016)
                        AudioEngine.verbose = false
                        val timeoutMessage = Message()
                        timeoutMessage.what = 30016
                        audioEngine.handler.sendMessage(timeoutMessage)
                    }
                }
            }

            else -> super.handleMessage(msg_)
        }
    }
}
