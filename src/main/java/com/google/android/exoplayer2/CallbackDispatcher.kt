/*
 * Adapts many callback interfaces onto one object. Each callback reads `target` back as the type
 * that callback needs, and `kind` picks the branch where several uses share one method. Covered
 * uses include Play-services task results, a Firebase component, gallery and device screen
 * buttons, permission results, a side-sheet accessibility command, a cache-clear result and a
 * support dialog. Only the callback that matches how an instance was built may be called. Any
 * other callback fails with a ClassCastException on its first cast.
 */
package com.google.android.exoplayer2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.CameraSessionCallback
import ui.click.OnItemClickListener
import com.google.android.material.internal.ScreenCallbacks
import com.google.android.material.sidesheet.SideSheetBehavior
import com.velronor.moment.takesame.TakeSameStyleFragment
import com.velronor.moment.takesame.TakeSameStyleAdapter
import com.velronor.moment.takesame.TakeSameStyleShotAndImg
import com.velronor.moment.takesame.TakeSameViewHolder
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.app.main.preferences.ClearCacheListener
import com.calvetec.common.test.TestExoPlayerActivity
import com.calvetec.hohempro.R
import com.calvetec.hohempro.activity.BleConnectActivity
import com.calvetec.hohempro.activity.ExoPlayerActivity
import com.calvetec.hohempro.activity.SupportActivity
import com.calvetec.hohempro.activity.SupportActivity2022
import com.calvetec.hohempro.activity.UserInfoActivity
import com.calvetec.hohempro.activity.ServiceCallbackAdapter
import com.calvetec.hohempro.baselib.utils.ZoomStateCallback
import com.calvetec.hohempro.view.DialogButtonListener
import com.calvetec.hohempro.view.PermissionManager
import common.AppConfig
import app.device.ui.DeviceListFragment
import app.device.ui.ProductInfoFragment
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import okhttp3.Call
import okhttp3.EventListener
import app.callback.ResultCallback
import prompt.PermissionPrompt
import app.motion.RemoteClickListener
import app.gallery.GalleryFragment
import app.ble2.BleServerHolder
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import com.google.firebase.heartbeatinfo.HeartBeatConsumer
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import app.nav.GlideUtils
import app.nav.ToastHelper

class CallbackDispatcher(@JvmField val target: Any, val kind: Int) : ListenerSet.Event<Any>, androidx.core.view.accessibility.AccessibilityViewCommand, Continuation<Any?, Any?>, OnCompleteListener<Any?>, ResultCallback, CameraSessionCallback, OnItemClickListener, ZoomStateCallback, DialogButtonListener, EventListener.Factory, ComponentFactory<Any?> {
    @Throws(IOException::class)
    override fun then(task: Task<Any?>): Any? {
        // Fails unless the task has already completed (it is not a wait); a cancelled task throws
        // CancellationException, an IOException from the task is rethrown unchanged, and any other
        // error is wrapped in RuntimeExecutionException.
        val value = task.getResult(IOException::class.java)
        // A null result is treated like a missing service. Example: a bundle holding only error
        // "RST" reaches the INSTANCE_ID_RESET throw.
        val bundle = (value as Bundle?) ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // The result is picked in this order: "registration_id" if present, else "unregistered".
        // Only when both are absent does the error key decide which IOException is thrown.
        var string = bundle.getString("registration_id")
        if (string == null) {
            string = bundle.getString("unregistered")
            if (string == null) {
                val error = bundle.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // The Throwable only records a stack trace in the log. It is not thrown.
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return string
    }

    /**
     * Acts only once the view model's publicFinished holds a shot. Otherwise the click is ignored.
     */
    override fun onItemClick(holder: RecyclerView.ViewHolder, view: View, position: Int) {
        val fragment = target as TakeSameStyleFragment
        val viewHolder = holder as TakeSameViewHolder
        val vm = fragment.viewModel
        val shot = vm.publicFinished.value as TakeSameStyleShotAndImg?
        if (shot != null) {
            // Existing selection is cleared before the new index is set. notifyItemRangeChanged
            // then covers every shot, so each row rebinds against the new selectedIndex.
            fragment.updateSelection(false)
            val binding = fragment.viewBinding
            val adapter = binding.actionsRecycler.getAdapter() as TakeSameStyleAdapter
            adapter.selectedIndex = position
            adapter.notifyItemRangeChanged(0, adapter.shots.size)
            // The adapter keeps the index even when it is out of range. Highlighting, refreshing
            // and playback need the position inside storyboards, e.g. position 2 with 3
            // storyboards plays, position 3 does not.
            val list = shot.templateShotGroup.storyboards
            if (list != null && position < list.size) {
                viewHolder.setSelected(true)
                fragment.refreshHolders(position)
                fragment.playShot(position)
            }
        }
    }

    override fun create(container: ComponentContainer): Any? {
        // Kinds 0 and 1 hand back target itself as the component. Every other kind builds a
        // DefaultHeartBeatController from the container.
        return when (kind) {
            0 -> target
            1 -> target
            else -> DefaultHeartBeatController(container.get(Context::class.java), container.get(FirebaseApp::class.java).getPersistenceKey(), container.setOf(HeartBeatConsumer::class.java), container.getProvider(DefaultUserAgentPublisher::class.java), container.get(target as Qualified<*>) as Executor)
        }
    }

    /**
     * Unmatched kinds fall to the SupportActivity2022 branch, so a kind meant for another callback
     * here fails on that cast.
     */
    override fun onButtonAction() {
        when (kind) {
            // Toggles gallery selection mode and redraws every row. Entering the mode refreshes
            // the count and makes garbageParent VISIBLE (0). Leaving it goes through
            // exitSelectMode.
            8 -> {
                val fragment = target as GalleryFragment
                val adapter = fragment.adapter
                adapter.setSelectionMode(!adapter.selectionMode)
                fragment.adapter.notifyDataSetChanged()
                if (fragment.adapter.selectionMode) {
                    fragment.updateGarbageCount()
                    val view = fragment.garbageParent
                    if (view != null) {
                        view.setVisibility(0)
                    }
                } else {
                    fragment.exitSelectMode()
                }
            }
            10 -> {
                val fragment = target as DeviceListFragment
                val vm = fragment.viewModel
                // With no view model the click does nothing.
                if (vm != null) {
                    (vm as ScreenCallbacks).closeHelp(fragment)
                }
            }
            11 -> {
                val fragment = target as ProductInfoFragment
                val vm = fragment.viewModel
                if (vm != null) {
                    (vm as ScreenCallbacks).closeHelp(fragment)
                }
            }
            13 -> (target as TestExoPlayerActivity).finish()
            15 -> {
                val activity = target as ExoPlayerActivity
                // Playback is paused before the activity finishes.
                activity.pausePlayer()
                activity.finish()
            }
            else -> {
                val activity = target as SupportActivity2022
                // The instance returned here is discarded. popActivity is then called statically
                // with the activity before it finishes.
                GlideUtils.getInstance()
                GlideUtils.popActivity(activity)
                activity.finish()
            }
        }
    }

    override fun create(call: Call): EventListener {
        // The listener itself serves every call.
        return target as EventListener
    }

    /**
     * Passes target as the new (possibly null) media item and kind as the transition reason to
     * each listener.
     */
    override fun invoke(o: Any) {
        (o as Player.Listener).onMediaItemTransition(target as MediaItem?, kind)
    }

    override fun onResult(list: ArrayList<*>, granted: Boolean) {
        when (kind) {
            // Nothing happens when permission is denied. When granted, the camera screen opens
            // unless admin is "CAMERA", and the current activity finishes in both cases, even if
            // startActivity threw.
            9 -> {
                val callback = target as RemoteClickListener
                if (granted) {
                    val activity = callback.activity
                    if ("CAMERA" != activity.admin) {
                        try {
                            activity.startActivity(Intent(activity, CameraActivity::class.java))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    activity.finish()
                }
            }
            14 -> {
                val activity = target as BleConnectActivity
                // The returned instance is unused. hasPermissions chooses between scanning now and
                // showing the prompt.
                PermissionManager.getInstance()
                // 检查权限后才启动连接
                if (PermissionManager.hasPermissions()) {
                    BleServerHolder.server.startScanning()
                } else {
                    PermissionPrompt.INSTANCE.show(activity, null)
                }
            }
            else -> {
                // This branch reads neither the list nor the granted flag. The adapter's own
                // target must be a UserInfoActivity.
                val callback = target as ServiceCallbackAdapter
                if (AppConfig.enabled) {
                    (callback.target as UserInfoActivity).startCamera()
                }
            }
        }
    }

    /**
     * The task's outcome is ignored. Only its completion triggers the action.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            3 -> com.google.firebase.messaging.WakeLockHolder.completeWakefulIntent(target as Intent)
            // trySetResult does not throw if the completion source is already finished.
            4 -> (target as com.google.firebase.messaging.ServiceBindRequest).completion.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun perform(v: View, state: androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments?): Boolean {
        // kind is used directly as the side-sheet state to move to. Returning true reports the
        // command as handled.
        val behavior = target as SideSheetBehavior<*>
        behavior.setState(kind)
        return true
    }

    /**
     * The text is ignored. postValue lets the reset size be published from any thread.
     */
    override fun onResult(text: String) {
        val listener = target as ClearCacheListener
        listener.viewModel.cacheSize.postValue("0 KB")
    }

    override fun onButtonClick(view: View) {
        val activity = target as SupportActivity
        // Clicks on any other view id do nothing.
        if (view.getId() == R.id.confirm_dialog_positive) {
            activity.serviceDialog.dismiss()
        } else if (view.getId() == R.id.confirm_dialog_negative) {
            try {
                // Returns null when that package is not installed. The !! below then throws, which
                // the catch turns into a failure toast.
                val launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm")
                val intent = Intent("android.intent.action.MAIN")
                intent.addCategory("android.intent.category.LAUNCHER")
                // NEW_TASK makes the launched app open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setComponent(launchIntent!!.getComponent())
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastHelper.getInstance().showToast(activity.getApplicationContext(), "跳转失败！但已经帮您复制微信名称。")
                // Returning here leaves the dialog open after a failed launch. It is dismissed
                // only on success.
                return
            }
            activity.serviceDialog.dismiss()
        }
    }
}
