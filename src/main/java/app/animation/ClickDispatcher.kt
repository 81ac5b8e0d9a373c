/*
 * Dispatches one View click to a behaviour chosen by an integer type that is fixed when the
 * listener is built, together with an untyped target object. Each branch casts target to the one
 * class it expects and then drives it: player track and speed menus, Material date picker and text
 * field icons, camera panels, gallery selection, device screens, splash and policy screens. No
 * state is kept between clicks, because every value is read from the target or the clicked view
 * when the click arrives. The type and the target's class must match, or the cast in that branch
 * fails at click time.
 */
package app.animation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.R
import com.google.android.exoplayer2.ui.StyledPlayerControlView

import com.google.android.gms.internal.measurement.SharedHelpers
import com.velronor.ble.VelronorBleActivity
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.activity.DialogClickListener
import com.velronor.moudle.camera.view.CameraPopupWindow
import com.velronor.moudle.camera.view.CameraTipView
import com.velronor.moudle.camera.view.DeviceInfoView
import com.velronor.moudle.camera.view.GestureSelectionPopupView
import com.velronor.moudle.photo.bean.GalleryItem
import com.velronor.moudle.photo.ui.GalleryPreviewActivity
import com.velronor.pro.activity.HomeProActivity
import com.velronor.remote.widget.timelapse.bean.CenteredEntity
import com.velronor.settings.VelronorSettingsView
import com.calvetec.app.activity.BtConnectionHelpActivity
import com.calvetec.app.main.home.HomePageFragment
import com.calvetec.app.main.mine.UserInfoFragment
import com.calvetec.app.main.preferences.AppPreferencesActivity
import com.calvetec.hohempro.activity.BtResetTutorialActivity
import com.calvetec.hohempro.activity.ClickDelegate
import com.calvetec.hohempro.activity.PrivatePolicyActivity
import com.calvetec.hohempro.activity.SplashActivity
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo
import com.calvetec.hohempro.view.PermissionManager
import app.ble.DeviceListDialog
import app.beginner.GuideIconFragment
import app.beginner.PreviewImageFragment
import selection.FlashSelectionTarget
import app.device.TranscodingDialog
import app.device.PermissionHintDialog
import app.device.ui.ProductInfoFragment
import app.gallery.DeleteConfirmClickListener
import app.gallery.DeleteConfirmDialog
import app.gallery.GalleryFragment
import app.gallery2.GalleryScanner
import app.gallery3.VideoPreviewHolder
import app.di.NtpTimeBase
import app.nav.GlideUtils
import app.util.AppUtil
import timelapse.TimelapseDurationAdapter
import java.util.LinkedList

/**
 * Types 0 to 27 each have their own branch, and any other value, including negatives, takes the
 * final branch, so target must then be a PermissionHintDialog. The clicked view matters in several
 * branches: its adapter position, its tag, or its root view, which receives the outside touch that
 * closes a popup.
 */
class ClickDispatcher(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val controller = target as StyledPlayerControlView
                val player = controller.player
                // Track parameters change only when a player is attached and command 29 (set track
                // selection parameters) is available.
                // Otherwise the click does nothing and the menu stays open.
                if (player != null && (player as com.google.android.exoplayer2.Player).isCommandAvailable(29)) {
                    // buildUpon copies the current parameters into a builder, so the player keeps
                    // every setting except the two changed below.
                    val original = player.trackSelectionParameters
                    val currentPlayer = player
                    val newBuilder = original.buildUpon()
                    // Clearing the type 1 overrides and enabling type 1 again leaves that track
                    // type on automatic selection.
                    newBuilder.clearOverridesOfType(1)
                    newBuilder.setTrackTypeDisabled(1, false)
                    val rebuilt = newBuilder.build()
                    currentPlayer.trackSelectionParameters = rebuilt
                    // The menu rows and the settings popup are private to the control view: the
                    // control view relabels row 1 when the tracks change, and a touch outside
                    // (sent to the popup's root) closes the popup.
                    view.rootView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
                }
            }
            1 -> {
                val ctrl = target as StyledPlayerControlView
                // view is the clicked row of the settings menu list.
                val pos = (view.parent as RecyclerView).getChildAdapterPosition(view)
                // Positions 0 and 1 open a sub-menu (playback speed, audio track) through the
                // control view's own buttons for them. Any other position only closes the popup.
                if (pos == 0) {
                    ctrl.findViewById<View>(R.id.exo_playback_speed).performClick()
                } else if (pos == 1) {
                    ctrl.findViewById<View>(R.id.exo_audio_track).performClick()
                } else {
                    view.rootView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
                }
            }
            2 -> {
                val miniCtrl = target as StyledPlayerControlView
                val miniPlayer = miniCtrl.player
                // Same path as type 0, but the overrides of type 3 are cleared and the ignored
                // text selection flags are set to -3 instead of re-enabling a track type; the
                // popup closes only when the parameters were applied.
                if (miniPlayer != null && miniPlayer.isCommandAvailable(29)) {
                    val origParams = miniPlayer.trackSelectionParameters
                    val currentPlayer = miniPlayer
                    val scale = origParams.buildUpon()
                    scale.clearOverridesOfType(3)
                    scale.setIgnoredTextSelectionFlags(-3)
                    val newParam = scale.build()
                    currentPlayer.trackSelectionParameters = newParam
                    view.rootView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
                }
            }
            3 -> {
                val pick = target as com.google.android.material.datepicker.MaterialDatePicker<*>
                // The picker's own header toggle listener enables the confirm button from the
                // selection as it was at the click, toggles, flips the input mode between text
                // and calendar and shows the matching picker.
                pick.requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
            }
            4 -> {
                val module = target as com.google.android.material.textfield.TextInputLayout
                // Nothing happens without an edit text. The end icon is refreshed only after the
                // text is cleared.
                module.editText?.apply {
                    text?.clear()
                    module.refreshEndIconDrawableState()
                }
            }
            5 -> {
                val chain = target as com.google.android.material.textfield.TextInputLayout
                // Runs the click action of the layout's current end icon.
                chain.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
            }
            6 -> {
                val module = target as com.google.android.material.textfield.TextInputLayout
                module.editText?.let { field ->
                    val pos = field.selectionEnd
                    if (field.transformationMethod is PasswordTransformationMethod) {
                        field.transformationMethod = null
                    } else {
                        field.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (pos >= 0) {
                        field.setSelection(pos)
                    }
                    module.refreshEndIconDrawableState()
                }
            }
            7 -> {
                val manager = target as VelronorBleActivity
                // Each click builds and shows a new dialog, so repeated clicks can stack several
                // of them.
                DeviceListDialog(manager).show()
            }
            8 -> {
                val dialog = target as DeviceListDialog
                dialog.dismiss()
            }
            9 -> {
                val fragment = target as GuideIconFragment
                val idx = fragment.guideIndex
                val vals = fragment.guideIndexes
                // The guard stops the index from running past the end. With three guide entries
                // and guideIndex 2, the index becomes 3 and the guide is finished; later clicks
                // see 3 < 3 as false and do nothing.
                if (idx < vals.size) {
                    val newIdx = fragment.guideIndex + 1
                    fragment.guideIndex = newIdx
                    if (newIdx >= vals.size) {
                        fragment.guideIconBridge.onGuideFinished()
                    } else {
                        fragment.showGuide(fragment.guideIndex)
                    }
                }
            }
            10 -> {
                val guide = target as PreviewImageFragment
                // Without a host nothing is restored. With one, the panorama controller is
                // released and the normal camera layout is shown again.
                guide.host?.let { helper ->
                    val activity = helper.activity
                    activity.releasePanoramaController()
                    // The feature fragment is hidden and its field cleared only when one is
                    // showing, so main controls are shown once per open fragment.
                    if (activity.featureFragmentThree != null) {
                        activity.hideFeatureFragment(activity.featureFragmentThree)
                        activity.featureFragmentThree = null
                        activity.showMainControls()
                    }
                    activity.showNormalPatternLayout()
                    activity.mCameraPatternView.setVisibility(android.view.View.VISIBLE)
                    activity.updateBottomViewRotation()
                    activity.showCameraLeftView()
                    activity.showStatusLayout()
                }
            }
            11 -> {
                val tip = target as CameraTipView
                tip.setVisibility(8)
            }
            12 -> {
                target as DeviceInfoView
            }
            13 -> {
                val popup = target as CameraPopupWindow
                val owner = popup.owner
                owner?.let { bridge ->
                    val activity = bridge.activity
                    // The popup is dismissed if present and the field is cleared in both cases, so
                    // later code sees no open popup.
                    val window = activity.optionsPopupWindow
                    window?.dismiss()
                    activity.optionsPopupWindow = null
                }
            }
            14 -> {
                val panel = target as GestureSelectionPopupView
                // The switch state is read at click time. Checked sets up the presenter's vision
                // listeners and opens gesture detection; unchecked closes it.
                val active = panel.switcher.isChecked
                val notify = panel.listener
                notify?.let { cb ->
                    val act = (cb as CameraActivityCallbacks2).activity
                    if (active) {
                        act.initCameraPresenter()
                        act.openGestureDetection()
                    } else {
                        act.closeGestureDetection()
                    }
                }
            }
            15 -> {
                val gallery = target as GalleryFragment
                gallery.adapter.countSelected()
                // With nothing selected, the click only leaves selection mode and redraws the
                // list.
                if (gallery.adapter.countSelected() <= 0) {
                    gallery.adapter.setSelectionMode(false)
                    gallery.adapter.notifyDataSetChanged()
                } else {
                    if (gallery.processor != null) {
                        val adapter = gallery.adapter
                        // Only GalleryItem entries whose selected flag is set are collected; for
                        // example, 3 selected items out of 10 entries give a list of 3.
                        val selected = LinkedList<GalleryItem>()
                        for (entry in adapter.list) {
                            if (entry is GalleryItem) {
                                val typed = entry as GalleryItem
                                if (typed.selected) {
                                    selected.add(typed)
                                }
                            }
                        }
                        // Below API level 30 the user confirms in a dialog, where OK hands the
                        // list to DeleteConfirmClickListener and cancel goes to
                        // DialogClickListener with 1; from level 30 the items are removed
                        // directly.
                        if (Build.VERSION.SDK_INT < 30) {
                            val dialog = DeleteConfirmDialog.createDeleteDialog(gallery.context, selected)
                            dialog.setPositiveButton(
                                com.velronor.moudle.photo.R.string.ok,
                                DeleteConfirmClickListener(gallery, selected)
                            ).setNegativeButton(
                                com.velronor.moudle.photo.R.string.cancel,
                                DialogClickListener(gallery, 1)
                            ).show()
                        } else {
                            // Any exception from the removal is printed and swallowed, so
                            // selection mode is still left below.
                            try {
                                GalleryScanner.removeGalleryItems(gallery.activity, selected)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    // Runs whenever something was selected, even without a processor, and right
                    // after the dialog is shown rather than after it is answered.
                    gallery.exitSelectMode()
                }
            }
            16 -> {
                val activity = target as GalleryPreviewActivity
                activity.setBarsVisible(true)
            }
            17 -> {
                val holder = target as VideoPreviewHolder
                // The holder and the clicked view are passed on; without a listener the click is
                // ignored.
                holder.itemSelectListener?.onItemSelected(holder, view)
            }
            18 -> {
                val adapter = target as TimelapseDurationAdapter
                val data = adapter.entities
                val tag = view.getTag() as String?
                if (!TextUtils.isEmpty(tag)) {
                    try {
                        val pos = tag!!.toInt()
                        var entity: CenteredEntity? = null
                        try {
                            // The index is bounded only above. With tag "4" and three entities the
                            // entity stays null and the listener still receives (4, null).
                            if (pos < data.size) {
                                entity = data.get(pos) as CenteredEntity?
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        val listener = adapter.durationListener
                        listener?.onEntityCentered(pos, entity)
                    } catch (ex: NumberFormatException) {
                        ex.printStackTrace()
                    }
                }
            }
            19 -> {
                val settings = target as VelronorSettingsView
                VelronorSettingsView.handleBack(settings)
            }
            20 -> {
                val fragment = target as ProductInfoFragment
                fragment.viewModel?.let { global ->
                    val worker = global as com.google.android.material.internal.ScreenCallbacks
                    // Kind 21 routes the BtConnectionHelpActivity through a permission check whose
                    // result goes to a FlashSelectionTarget built with 23; every other kind
                    // requests the camera permission and closes the BtResetTutorialActivity right
                    // away.
                    when (worker.kind) {
                        21 -> {
                            val act = worker.target as BtConnectionHelpActivity
                            act.tag
                            NtpTimeBase.checkPermission(act, FlashSelectionTarget(23, worker, act))
                        }
                        else -> {
                            PermissionManager.getInstance()
                            val act = worker.target as BtResetTutorialActivity
                            PermissionManager.requestCameraPermission(act)
                            act.finish()
                        }
                    }
                }
            }
            21 -> {
                val home = target as HomePageFragment
                home.clPopupAdsContainer.setVisibility(8)
            }
            22 -> {
                val info = target as UserInfoFragment
                val activity = info.activity
                activity?.finish()
            }
            23 -> {
                val act = target as Context
                // Any Context works as target, because only startActivity is used.
                act.startActivity(Intent(act, AppPreferencesActivity::class.java))
            }
            24 -> {
                val splash = target as SplashActivity
                val okay = splash.canProceed
                if (okay) {
                    // A null token removes every pending callback and message on the splash
                    // handler, so a delayed start that is still queued cannot also run after
                    // startOnce.
                    splash.handler.removeCallbacksAndMessages(null)
                    splash.startOnce()
                }
            }
            25 -> {
                val holder = target as ClickDelegate
                // Forwards the same clicked view to the delegate's listener, if one is set.
                holder.clickListener?.onClick(view)
            }
            26 -> {
                val activity = target as ActivityEditVideo
                val task = activity.renderTask
                // Each click flips the paused flag of the current render task; without a task the
                // click does nothing.
                if (task != null) {
                    if (!task.paused) {
                        task.paused = true
                        return
                    }
                    task.paused = false
                    return
                }
            }
            27 -> {
                val dlg = target as TranscodingDialog
                dlg.dismiss()
            }
            else -> {
                val hint = target as PermissionHintDialog
                val activity = hint.player.target as PrivatePolicyActivity
                // Both preferences are set to true before leaving, so the hint and the agreement
                // are recorded as accepted for later launches.
                AppUtil.setBooleanPref(activity.currentActivity, "HINT_PERMISSION", true)
                AppUtil.setBooleanPref(activity.currentActivity, "ANGREEN_PROTOCOL", true)
                val intent = activity.homeIntent
                // The activity's prepared home intent is redirected to HomeProActivity and started
                // with FLAG_ACTIVITY_CLEAR_TOP; the policy activity and then the hint dialog are
                // closed afterwards.
                intent.setClass(activity.currentActivity, HomeProActivity::class.java)
                activity.startAnimType = 2
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, activity.currentActivity, intent)
                activity.finish()
                hint.dismiss()
            }
        }
    }
}
