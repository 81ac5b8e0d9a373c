/*
 * Supplies small stateless callbacks whose only state is `kind`. Some methods branch on kind, for
 * example to choose which Firebase component or executor to return. Others pass kind straight
 * through as an argument, such as a DRM session state or a repeat mode. Each method casts its
 * input to the type that use expects. Calling a method with the wrong input fails at that cast.
 */
package com.google.android.exoplayer2

import android.app.Dialog
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Consumer
import app.device.DialogCallback
import callback.OnDialogResultListener
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar
import com.google.firebase.platforminfo.LibraryVersion
import com.velronor.moudle.camera.view.ZoomChangeListener
import com.calvetec.hohempro.R
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager
import java.util.Objects
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class StatelessCallbacks(val kind: Int) : com.google.common.base.Function<Any?, Any?>, ListenerSet.Event<Any>, Consumer<Any>, TabLayoutMediator.TabConfigurationStrategy, ComponentRegistrarProcessor, Continuation<Any?, Any?>, ZoomChangeListener, OnDialogResultListener, DialogCallback, ComponentFactory<Any?> {
    /**
     * kind is passed on as the value given to drmSessionAcquired.
     */
    override fun accept(o: Any) {
        (o as DrmSessionEventListener.EventDispatcher).drmSessionAcquired(kind)
    }

    /**
     * Returns the registrar's components as they are, with no filtering.
     */
    override fun processRegistrar(registrar: ComponentRegistrar) = registrar.getComponents()

    override fun create(container: ComponentContainer): Any? {
        // Kinds 0 to 2 return the shared background, lite and blocking executors from
        // ExecutorsRegistrar. Kind 3 returns the UI executor. Kinds 4 to 6 delegate to their
        // registrars' create. Any other kind builds a user-agent publisher.
        when (kind) {
            0 -> {
                return ExecutorsRegistrar.BG_EXECUTOR.get()
            }
            1 -> {
                return ExecutorsRegistrar.LITE_EXECUTOR.get()
            }
            2 -> {
                return ExecutorsRegistrar.BLOCKING_EXECUTOR.get()
            }
            3 -> {
                return UiExecutor.INSTANCE
            }
            4 -> return TransportRegistrar.create(container)
            5 -> return FirebaseInstallationsRegistrar.create(container)
            6 -> return FirebaseMessagingRegistrar.create(container)
            else -> {
                val set = container.setOf(LibraryVersion::class.java)
                // The shared registrar is created once, double-checked under its class lock.
                return DefaultUserAgentPublisher(set, GlobalLibraryVersionRegistrar.getInstance())
            }
        }
    }

    override fun apply(o: Any?): Any? {
        return when (kind) {
            // Kind 0 builds the player's analytics collector from its clock; any other kind hands
            // the mp4 track back unchanged.
            0 -> DefaultAnalyticsCollector(o as Clock)
            else -> o as Track
        }
    }

    /**
     * kind is passed on as the new repeat mode.
     */
    override fun invoke(o: Any) {
        (o as Player.Listener).onRepeatModeChanged(kind)
    }

    /**
     * The task is never read. Kind 7 yields 403 and every other kind yields -1.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            7 -> 403
            else -> -1
        }
    }

    /**
     * Kind 15 and every other kind label tabs identically. Position 0 gets the Works string and
     * position 1 the Likes string. Other positions keep their current text. The Objects.toString
     * result is discarded.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            15 -> {
                if (position != 0) {
                    if (position == 1) {
                        tab.setText(R.string.HH_Home_Likes)
                    }
                } else {
                    tab.setText(R.string.HH_Home_Works)
                }
                Objects.toString(tab.text)
            }
            else -> {
                if (position != 0) {
                    if (position == 1) {
                        tab.setText(R.string.HH_Home_Likes)
                    }
                } else {
                    tab.setText(R.string.HH_Home_Works)
                }
                Objects.toString(tab.text)
            }
        }
    }

    override fun onDialogResult(dialog: Dialog, ok: Boolean) {
        when (kind) {
            // Kinds 13 and 14 dismiss whatever the answer. Other kinds start a gimbal upgrade only
            // on confirm and leave the dialog as it is.
            13, 14 -> dialog.dismiss()
            else -> if (ok) BleUpgradeManager.getInstance().startGimbalUpgrade(null)
        }
    }

    // The dialogs this is handed to (CommonOrientationDialog, VersionUpgradeDialog) report their
    // buttons here.
    override fun onResult(dialog: Dialog, confirmed: Boolean) = onDialogResult(dialog, confirmed)

    // Nothing to do on zoom change.
    override fun onZoomChanged(zoom: Int) {}
}
