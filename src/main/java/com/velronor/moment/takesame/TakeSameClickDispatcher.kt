/*
 * Routes clicks from several screens through one View.OnClickListener. The integer kind picks a
 * branch, and target and extra are cast to the types that branch expects, so a wrong pairing
 * throws ClassCastException on click. Kind 0 hands a take-same template to the camera screen once
 * its local files exist. Kind 1 drives the camera's left-side menu, mostly by building popups when
 * first needed, caching them on CameraActivity and toggling them on repeated clicks. Kind 2 plays
 * or pauses a community video, kind 3 dismisses a popup ad, kind 4 opens a web link from a splash
 * string, and any other kind replays a banner item click. No state is kept here beyond the three
 * constructor values; each branch reads and writes state on the objects it is given.
 */
package com.velronor.moment.takesame

import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.velronor.moudle.camera.R
import com.youth.banner.adapter.BannerAdapter
import com.velronor.moudle.camera.activity.CameraActivityCallbacks
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.view.LeftViewHolder
import com.velronor.moudle.camera.view.PanoramaPopup
import com.velronor.moudle.camera.view.ShootOptionPopup
import com.velronor.moudle.camera.view.TrackModePopupWindow
import com.velronor.network.bean.CommunityVideoInfo
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.app.main.videodetial.CommunityVideoDetailFragment
import com.calvetec.camera2.bean.PanoramaType
import com.calvetec.camera2.camera.FlashMode
import com.velronor.pro.activity.HomeProActivity
import com.calvetec.hohempro.activity.SplashActivity
import com.calvetec.hohempro.baselib.utils.ToastHelper
import com.calvetec.hohempro.baselib.utils.ToastUtils
import app.ble2.BleServerHolder
import hub.ListenerHub
import app.camera.MomentPlayController
import popupevent.ShowPopupAdEvent
import player.VideoPlayerHelper
import app.camera4.SyncLock
import app.bridge.CompatDelegate
import app.nav.GlideUtils
import app.util.AppUtil
import java.util.Objects

/**
 * Shared click listener; [kind] selects which handler runs for the captured [target] and [extra].
 */
class TakeSameClickDispatcher(
    val kind: Int,
    val target: Any,
    val extra: Any?
) : View.OnClickListener {
    /**
     * Runs as a standard click callback. The clicked view v is read only in the final banner
     * branch; every other branch works only from the captured target and extra.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Here the fragment is the target and a possibly null Context is the extra; a
                // dispatcher built with kind 0 but other objects fails at these casts.
                val fragment = target as TakeSameStyleFragment
                val context = extra as Context?
                val template = fragment.viewModel.publicResultPath.value as TakeSameStyleTemplate?
                if (template == null) {
                    // A missing template ends the click with only this log line and no toast.
                    Log.w("TakeSameStyleSelFragment", "onViewCreated: nullable template!!!")
                    return
                }
                // With a null context the file checks are skipped, and control drops to the
                // warning and loading toast at the end of this branch.
                if (context != null) {
                    // The sample video, the template JSON and the tutorial video must all exist
                    // locally; if any one is missing, the branch falls through to the loading
                    // toast.
                    val file = CompatDelegate.getLocalSampleVideo(context, template)
                    val file1 = CompatDelegate.getLocalTemplateJson(context, template)
                    val file2 = CompatDelegate.getLocalTutorialVideo(context, template)
                    if (file.exists() && file1.exists() && file2.exists()) {
                        // A null shot group ends the click silently, with no toast and no
                        // navigation.
                        val group = GlideUtils.loadShotGroup(context, template) ?: return
                        val activity = fragment.activity
                        if (activity != null) {
                            // The fragment's preview player is stopped if playing, released and
                            // set to null before the activity finishes, so the fragment no longer
                            // holds it afterwards.
                            val player = fragment.player
                            if (player != null) {
                                if (player.isPlaying) {
                                    player.stop()
                                }
                                player.release()
                                fragment.player = null
                            }
                            val intent = Intent(context, CameraActivity::class.java)
                            intent.putExtra("TSS.TEMPLATE", template)
                            intent.putExtra("TSS.SHOT_GROUP", group)
                            // The template, the loaded shot group and the fragment's selected
                            // position travel under these three keys, which the receiving side
                            // must read with the same names.
                            intent.putExtra("TSS.SHOT_GROUP_POSITION", fragment.selectedPosition)
                            // When opened from the camera, the template and shot group go back to
                            // the caller under result code 8913049. Otherwise CameraActivity is
                            // started fresh. The activity finishes in both cases.
                            if (fragment.parentName == "CAMERA") {
                                activity.setResult(8913049, intent)
                            } else {
                                activity.startActivity(intent)
                            }
                            activity.finish()
                        }
                        // Once all three files exist this returns even when the activity is
                        // already gone, so the loading toast appears only when a file or the
                        // context is missing.
                        return
                    }
                }
                Log.w("TakeSameStyleSelFragment", "onViewCreated: unavailable template!!!")
                ToastUtils.showToastResource(context, R.string.loading, 0)
            }

            1 -> {
                // For the left menu the holder is the target and the clicked row view is the
                // extra; the listener, item list and position are all read from the holder's left
                // view at click time.
                val holder = target as LeftViewHolder
                val targetView = extra as View
                val lv = holder.leftView
                // absoluteAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is
                // unbound or being removed, which the pos >= 0 test rejects; the size check
                // rejects a position past a list that has shrunk.
                val pos = holder.absoluteAdapterPosition
                if (lv.listener != null && pos >= 0 && lv.items != null && lv.items!!.size > pos) {
                    val listener = lv.listener!!
                    val item = lv.items!![pos]
                    // The left view's listener is always cast to the camera activity, so this
                    // holder only works inside CameraActivity.
                    val act = listener as CameraActivity
                    // item.type is a plain Int code, and each case below handles one menu entry. A
                    // type not listed falls into the final else, which acts only on 32 to 36.
                    val type = item.type
                    when (type) {
                        10 -> {
                            // The user action is marked before the busy check, so it is recorded
                            // even when the click then does nothing.
                            SyncLock.markUserAction()
                            if (act.isBusy) {
                                return
                            }
                            // A repeated click while the tracking popup is showing calls
                            // dismissTipPopup and stops, so the popup is not shown again on top of
                            // itself.
                            if (act.cameraPopup != null && act.cameraPopup!!.isShowing) {
                                act.dismissTipPopup()
                                return
                            }
                            if (act.isDestroyed) {
                                return
                            }
                            // Any popup held in popupWindow is dismissed and the field cleared, so
                            // a later type 6 click builds a fresh size popup.
                            if (act.popupWindow != null) {
                                act.popupWindow!!.dismiss()
                                act.popupWindow = null
                            }
                            act.resetResolutionFps()
                            act.resetCameraControls()
                            act.restoreFlashMode()
                            act.dismissFilterPopup()
                            // The tracking popup is built only while cameraPopup is null; later
                            // clicks reuse the cached instance stored at the end of this block.
                            if (act.cameraPopup == null) {
                                val popup = TrackModePopupWindow(act, null, 0)
                                popup.mode = 4
                                val contentView =
                                    LayoutInflater.from(act).inflate(R.layout.view_ai_selection_popup, null)
                                val ivAiObject = contentView.findViewById<ImageView>(R.id.v_popup_ai_sel_obj)
                                val ivAiFace = contentView.findViewById<ImageView>(R.id.v_popup_ai_sel_face)
                                val ivAiPerson = contentView.findViewById<ImageView>(R.id.v_popup_ai_sel_person)
                                val ivAiNone = contentView.findViewById<ImageView>(R.id.v_popup_ai_sel_none)
                                popup.objectIcon = ivAiObject
                                popup.faceIcon = ivAiFace
                                popup.humanIcon = ivAiPerson
                                popup.tracksIcon = ivAiNone
                                // All four icons send their clicks to the popup itself, which
                                // serves as their OnClickListener.
                                ivAiObject.setOnClickListener(popup)
                                ivAiFace.setOnClickListener(popup)
                                ivAiPerson.setOnClickListener(popup)
                                ivAiNone.setOnClickListener(popup)
                                popup.setContentView(contentView)
                                // This first chain checks face tracking before panorama before object tracking.
                                // Only when none is on does it call hideObjectSelectAnimation.
                                if (act.cameraState.faceDetectEnabled) {
                                    popup.setTrackMode(2)
                                } else if (act.cameraState.panoramaEnabled) {
                                    popup.setTrackMode(3)
                                } else if (act.cameraState.objectTrackEnabled) {
                                    popup.setTrackMode(1)
                                } else {
                                    popup.setTrackMode(4)
                                    act.hideObjectSelectAnimation()
                                }
                                popup.setOrientation(act.orientationType)
                                // Choices made in the popup reach the activity through a
                                // CameraActivityCallbacks wrapped around it.
                                popup.listener = CameraActivityCallbacks(act)
                                // This second chain checks object tracking first, and its setTrackMode
                                // call is the last one made before the popup is stored.
                                if (act.cameraState.objectTrackEnabled) {
                                    popup.setTrackMode(1)
                                } else if (act.cameraState.faceDetectEnabled) {
                                    popup.setTrackMode(2)
                                } else if (act.cameraState.panoramaEnabled) {
                                    popup.setTrackMode(3)
                                } else {
                                    popup.setTrackMode(4)
                                }
                                act.cameraPopup = popup
                            }
                            val popup = act.cameraPopup
                            if (popup == null) {
                                return
                            }
                            // measure(0, 0) uses UNSPECIFIED specs for width and height, so
                            // measuredHeight is the content's natural height even before the popup
                            // has been laid out.
                            popup.contentView.measure(0, 0)
                            val group = targetView as ViewGroup
                            var offset = 0
                            if (group.childCount > 0) {
                                // The first child's top is the gap between the row's top edge and
                                // its first child; it is added to the upward shift below.
                                offset = group.getChildAt(0).top
                            }
                            if (!act.isBusy) {
                                // Showing is skipped if the camera has become busy, while the
                                // popup stays cached for the next click. With a measured height of
                                // 300 and a first child top of 20, the y offset is -320, moving
                                // the popup up 320 px from its default place below the row,
                                // shifted by dp_8 on x and aligned to the end edge.
                                popup.showAsDropDown(
                                    targetView,
                                    act.resources.getDimensionPixelSize(com.velronor.moudle.camera.R.dimen.dp_8),
                                    -popup.contentView!!.measuredHeight - offset,
                                    Gravity.TOP or Gravity.END
                                )
                            }
                        }

                        30 -> {
                            // The panorama popup never opens during recording; the click is
                            // ignored.
                            if (act.isRecording) {
                                return
                            }
                            // lensSwitchView also serves as the open/closed toggle: while it is
                            // null a popup is built and shown, otherwise dismissModePopup runs
                            // instead.
                            if (act.lensSwitchView == null) {
                                // resetCameraControls runs first, and the popup is constructed
                                // only if the field is still null after that call.
                                act.resetCameraControls()
                                if (act.lensSwitchView == null) {
                                    val popup = PanoramaPopup(act, null, 0)
                                    // panoramaType starts as GRID_3X3 on a newly built popup; the
                                    // icons are then set from the camera state before every show.
                                    popup.panoramaType = PanoramaType.GRID_3X3
                                    val contentView =
                                        LayoutInflater.from(act).inflate(R.layout.view_pano_selection_popup, null)
                                    val ivPano3x3 = contentView.findViewById<ImageView>(R.id.v_popup_pano_sel_3x3)
                                    val ivPano180 = contentView.findViewById<ImageView>(R.id.v_popup_pano_sel_180)
                                    val ivPano240 = contentView.findViewById<ImageView>(R.id.v_popup_pano_sel_240)
                                    val ivPano360 = contentView.findViewById<ImageView>(R.id.v_popup_pano_sel_360)
                                    val ivPano06 = contentView.findViewById<ImageView>(R.id.v_popup_pano_sel_clone)
                                    popup.grid3x3Item = ivPano3x3
                                    popup.item180 = ivPano180
                                    popup.item240 = ivPano240
                                    popup.item360 = ivPano360
                                    popup.magicCloneItem = ivPano06
                                    ivPano3x3.setOnClickListener(popup)
                                    ivPano180.setOnClickListener(popup)
                                    ivPano240.setOnClickListener(popup)
                                    ivPano360.setOnClickListener(popup)
                                    ivPano06.setOnClickListener(popup)
                                    popup.setContentView(contentView)
                                    // The popup reports selections to the activity through
                                    // CameraActivityCallbacks, and it is cached in lensSwitchView
                                    // for the toggle test above.
                                    popup.listener = CameraActivityCallbacks(act)
                                    act.lensSwitchView = popup
                                }
                                val popup = act.lensSwitchView
                                if (popup == null) {
                                    return
                                }
                                // Bluetooth state is read from the shared BLE server on every
                                // click, so the visible items follow the current connection rather
                                // than the state at creation.
                                val ble = BleServerHolder.server
                                val isDeviceConnected = ble.isConnected()
                                val item180 = popup.item180
                                val item240 = popup.item240
                                val item360 = popup.item360
                                val magicCloneItem = popup.magicCloneItem
                                val grid3x3Item = popup.grid3x3Item
                                // The list is cut down to the magic clone item, with its margins
                                // zeroed, only when no device is connected and the adapter is off
                                // or absent; a null adapter makes `!= true` hold. In every other
                                // case all five items are made visible.
                                if (!isDeviceConnected && ble.bluetoothAdapter?.isEnabled != true) {
                                    grid3x3Item.visibility = View.GONE
                                    item180.visibility = View.GONE
                                    item240.visibility = View.GONE
                                    item360.visibility = View.GONE
                                    magicCloneItem.visibility = View.VISIBLE
                                    val layoutParams =
                                        magicCloneItem.layoutParams as LinearLayout.LayoutParams?
                                    if (layoutParams != null) {
                                        layoutParams.setMargins(0, 0, 0, 0)
                                        magicCloneItem.layoutParams = layoutParams
                                    }
                                } else {
                                    grid3x3Item.visibility = View.VISIBLE
                                    item180.visibility = View.VISIBLE
                                    item240.visibility = View.VISIBLE
                                    item360.visibility = View.VISIBLE
                                    magicCloneItem.visibility = View.VISIBLE
                                }
                                // Panorama icons are refreshed from cameraState.panoramaType each
                                // time the popup opens, not only when it is built.
                                popup.updatePanoramaIcons(act.cameraState.panoramaType)
                                popup.contentView.measure(0, 0)
                                var offset = 0
                                // The offset reaches the vertical middle of the first child: its
                                // top plus half its height.
                                if ((targetView as ViewGroup).childCount > 0) {
                                    val v = targetView.getChildAt(0)
                                    offset =
                                        v.top + (v.bottom - v.top) / 2
                                }
                                // yOffset subtracts that offset from minus half the popup's
                                // height. With a popup height of 400 and a first child spanning
                                // top 10 to bottom 70, offset is 40 and yOffset is -240.
                                val yOffset = -popup.contentView!!.measuredHeight / 2 - offset
                                popup.showAsDropDown(
                                    targetView,
                                    act.resources.getDimensionPixelSize(com.velronor.moudle.camera.R.dimen.dp_8),
                                    yOffset,
                                    Gravity.TOP or Gravity.END
                                )
                            } else {
                                act.dismissModePopup()
                            }
                        }

                        7 -> {
                            // A click while the countdown popup is showing runs dismissFilterPopup
                            // and stops, so repeated clicks toggle it.
                            if (act.secondaryPopup != null && act.secondaryPopup!!.isShowing) {
                                act.dismissFilterPopup()
                                return
                            }
                            // Every other popup is dismissed and the controls reset before this
                            // one shows; the destroyed check then keeps a popup from being shown
                            // on a finished activity.
                            act.dismissAllPopups()
                            act.resetCameraControls()
                            if (act.isDestroyed) {
                                return
                            }
                            if (act.secondaryPopup == null) {
                                // ShootOptionPopup mode 0, with selectedValue as its callback,
                                // serves this entry; mode 1 with sizeListener serves type 6.
                                val popup = ShootOptionPopup(act, 0)
                                popup.selectedValue = CameraActivityCallbacks(act)
                                act.secondaryPopup = popup
                            }
                            val popup = act.secondaryPopup
                            if (popup == null) {
                                return
                            }
                            // Countdown icons follow cameraState.countdownDuration on every show,
                            // not only when the popup is created.
                            popup.updateCountdownIcons(
                                act.cameraState.countdownDuration
                            )
                            popup.contentView.measure(0, 0)
                            // The y offset aims the popup's middle at the row's middle: with a
                            // popup height of 200 and a row height of 80, y is -140, so the popup
                            // starts 140 px above the row's bottom and its middle lands 40 px
                            // above it, at the row's center.
                            popup.showAsDropDown(
                                targetView,
                                act.resources.getDimensionPixelSize(R.dimen.dp_8),
                                -popup.contentView!!.measuredHeight / 2 - targetView.height / 2,
                                Gravity.TOP or Gravity.END
                            )
                        }

                        6 -> {
                            // Unlike type 7, the size popup is cleared on close, so the next click
                            // constructs a new instance.
                            if (act.popupWindow != null && act.popupWindow!!.isShowing) {
                                act.popupWindow!!.dismiss()
                                act.popupWindow = null
                                return
                            }
                            if (act.popupWindow == null) {
                                val popup = ShootOptionPopup(act, 1)
                                popup.sizeListener = CameraActivityCallbacks(act)
                                act.popupWindow = popup
                            }
                            val popup = act.popupWindow
                            if (popup == null) {
                                return
                            }
                            // The cast on the next line throws if popupWindow holds anything other
                            // than a ShootOptionPopup; the scale icons are set from the
                            // presenter's previewScale before the popup is centered on the row as
                            // in type 7.
                            val controller = act.mCameraPresenter
                            (popup as ShootOptionPopup).updateScaleIcons(controller.previewScale)
                            popup.contentView.measure(0, 0)
                            popup.showAsDropDown(
                                targetView,
                                act.resources.getDimensionPixelSize(R.dimen.dp_8),
                                -popup.contentView!!.measuredHeight / 2 - targetView.height / 2,
                                Gravity.TOP or Gravity.END
                            )
                        }

                        24, 21, 22, 23 -> {
                            // refreshMenu runs before the flash change, and the flash icon is
                            // updated last from the same chosen mode.
                            act.mCameraLeftView.refreshMenu()
                            val controller = act.mCameraPresenter
                            // Every type in this case replaces this starting value (21 OFF, 22 ON,
                            // 23 AUTO, 24 LIGHT), so the presenter's current mode is never kept in
                            // this branch.
                            var flashMode = controller.flashMode
                            when (type) {
                                21 -> flashMode = FlashMode.OFF
                                22 -> flashMode = FlashMode.ON
                                23 -> flashMode = FlashMode.AUTO
                                24 -> flashMode = FlashMode.LIGHT
                            }
                            act.mCameraPresenter.setFlashMode(flashMode)
                            // The activity's current patternType is re-applied to the left view
                            // after the new mode reaches the presenter.
                            act.mCameraLeftView.changePattern(act.patternType)
                            act.mCameraLeftView.updateFlashIcon(flashMode)
                        }

                        20 -> {
                            val left = act.mCameraLeftView
                            val controller = act.mCameraPresenter
                            var supportFlash = false
                            // The camera controller is read while holding controller.lock, so
                            // other code that takes the same lock cannot swap it mid-read; a null
                            // camera leaves supportFlash false.
                            synchronized(controller.lock) {
                                val camera = controller.cameraController
                                if (camera != null) {
                                    supportFlash = camera.isFlashSupported()
                                }
                            }
                            // Flash support is set on the left view before showFlashMenu is
                            // called.
                            left.setSupportFlash(supportFlash)
                            act.mCameraLeftView.showFlashMenu()
                        }

                        // Type 13 turns face and object recognition off. Type 11 calls toggleStateFlag and type 12
                        // calls toggleCaptureState, each after initCameraPresenter.
                        11, 12, 13 -> {
                            if (type == 13) {
                                act.closeFaceRecognition()
                                act.closeObjectRecognition()
                                act.hideFocusView()
                            } else {
                                act.initCameraPresenter()
                                if (type == 11) {
                                    act.toggleStateFlag()
                                } else {
                                    act.toggleCaptureState()
                                }
                            }
                            // All three types then refresh the menu and the tracking icons from
                            // the same cameraState.
                            act.mCameraLeftView.refreshMenu()
                            act.mCameraLeftView.updateTrackingIcons(act.cameraState)
                            // MomentPlayController.restoreState runs only when capture mode is not
                            // active after the change.
                            if (!act.cameraState.isCaptureModeActive()) {
                                MomentPlayController.restoreState()
                            }
                        }

                        1 -> {
                            SyncLock.markUserAction()
                            act.showPermissionDenied()
                        }

                        3 -> {
                            // This entry closes the resolution/fps panel, the sound player, the
                            // time bar and the popups. It then hides bottomBar2 with INVISIBLE,
                            // which keeps its layout space, and shows the settings view.
                            // timeShowBar must be non-null here, because `!!` throws otherwise.
                            SyncLock.markUserAction()
                            act.resetResolutionFps()
                            act.releaseSoundPlayer()
                            act.timeShowBar!!.visibility = View.GONE
                            act.resetResolutionFps()
                            act.dismissTipPopup()
                            act.hideCameraLeftView()
                            act.dismissModePopup()
                            if (act.bottomBar2 != null) {
                                act.bottomBar2!!.visibility = View.INVISIBLE
                            }
                            if (act.settingsView != null) {
                                act.settingsView!!.visibility = View.VISIBLE
                            }
                            // The IS_QUERY_BATTERY preference is written as false each time this
                            // entry is used.
                            AppUtil.setBooleanPref(act.context, "IS_QUERY_BATTERY", false)
                            if (act.recognitionLayout != null && act.recognitionLayout!!
                                    .visibility == View.VISIBLE
                            ) {
                                act.hideRecognitionLayout()
                            }
                        }

                        2 -> {
                            SyncLock.markUserAction()
                            // While gridEnabled is on, a rotated toast at messageOffset is shown
                            // and the resolution/fps panel does not open.
                            if (act.cameraState.gridEnabled) {
                                ToastHelper.getInstance()
                                    .showWithRotation(
                                        act.context,
                                        R.string.please_recording_first_before_using_other_features,
                                        act.messageOffset
                                    )
                                return
                            }
                            // The screen's camera features (lens list, video size) are refreshed
                            // before the panel shows them.
                            act.updateCameraFeatures(act.mCameraPresenter.cameraController != null)
                            // A second click while the panel is visible closes it through
                            // resetResolutionFps instead of reopening it.
                            if (act.mResolutionFpsView.visibility == View.VISIBLE) {
                                act.resetResolutionFps()
                                return
                            }
                            // Beauty state, camera controls, tip popup, grid, flash mode and mode
                            // tip are all reset before the panel opens, so none of them stays up
                            // beside it.
                            act.hideRecognitionLayout()
                            act.resetBeautyState()
                            act.resetCameraControls()
                            act.dismissTipPopup()
                            act.hideGrid()
                            act.restoreFlashMode()
                            act.resetBeautyState()
                            act.hideModeTipParent()
                            if (act.tutorialView != null) {
                                act.tutorialView!!.visibility = View.GONE
                            }
                            if (act.mResolutionFpsView.visibility != View.VISIBLE) {
                                // The panel takes the activity's focusRotation before it becomes
                                // visible.
                                act.mResolutionFpsView.rotation = act.focusRotation
                                act.mResolutionFpsView.visibility = View.VISIBLE
                                // beautyRunnable runs at once if the panel already has a nonzero
                                // size; otherwise it is posted to the panel, so it runs after a
                                // layout pass has given the panel a width and height.
                                if (act.mResolutionFpsView.width > 0 && act.mResolutionFpsView.height > 0) {
                                    act.beautyRunnable.run()
                                } else {
                                    act.mResolutionFpsView.post(act.beautyRunnable)
                                }
                            }
                            // Menu item 2 is marked selected while the panel is open.
                            act.mCameraLeftView.setItemSelected(
                                2,
                                true
                            )
                        }

                        5 -> {
                            // The manual controls toggle: when cameraManualView2 is visible this
                            // click closes it through resetCameraControls, otherwise resetCameraUi
                            // runs.
                            if (act.cameraManualView2.visibility == View.VISIBLE) {
                                act.resetCameraControls()
                                return
                            }
                            act.resetCameraUi()
                        }

                        4 -> {
                            // The example video layout toggles. A visible layout is hidden. A
                            // hidden one opens only when both the layout and resultVideo exist,
                            // and then the help entry is highlighted; with either one missing the
                            // click does nothing.
                            if (act.exampleVideoLayout != null && act.exampleVideoLayout!!
                                    .visibility == View.VISIBLE
                            ) {
                                act.hideExampleVideoLayout()
                                return
                            }
                            if (act.exampleVideoLayout != null && act.resultVideo != null) {
                                act.exampleVideoLayout!!.visibility = View.VISIBLE
                                act.exampleVideoLayout!!.applyResultVideo(act.resultVideo)
                                act.mCameraLeftView.setHelpHighlight(
                                    true
                                )
                            }
                        }

                        0 -> {
                            Objects.toString(act.patternType)
                            SyncLock.markUserAction()
                            // In a normal pattern the back entry finishes the activity, unless
                            // ListenerHub reports a recording, in which case only a rotated toast
                            // appears.
                            if (act.patternType.isNormalPattern()) {
                                if (ListenerHub.getInstance().recording) {
                                    ToastHelper.getInstance()
                                        .showWithRotation(
                                            act.context,
                                            R.string.please_recording_first_before_using_other_features,
                                            act.messageOffset
                                        )
                                    return
                                }
                                act.finish()
                                return
                            }
                            val pattern = act.patternType
                            // Bilocation never finishes the activity here: when not recording,
                            // control falls through to showPatternSelect(MOMENT). bilocationView
                            // must be non-null while recording.
                            if (pattern == PatternType.BILOCATION) {
                                // In these patterns the first back press while recording only
                                // asks before the run stops. Leaving takes a further press.
                                if (act.isRecording) {
                                    act.bilocationView!!.handleBack()
                                    return
                                }
                            } else if (pattern == PatternType.PANORAMA) {
                                // Panorama tests capturingFlag rather than isRecording, and it
                                // finishes the activity when no capture is running.
                                if (act.capturingFlag) {
                                    act.showClipVideoDialog(true, PatternType.MOMENT)
                                    return
                                }
                                act.finish()
                                return
                            } else if (pattern == PatternType.MOMENT_SMART_HITCHCOCK) {
                                // When not recording, the intelligence-zoom close callback runs
                                // and then the pattern select opens with MOMENT.
                                if (act.isRecording) {
                                    act.intelligenceZoomView!!.showClipDialog(act)
                                    return
                                }
                                CameraActivityCallbacks2(act).onIntelligenceZoomClosed()
                            } else if (pattern.isMultiMerger()) {
                                // With no segmented fragment, no merge task is released and the
                                // pattern select opens directly.
                                val merger = act.segmentedMomentFragment
                                if (merger != null) {
                                    // Ask before leaving while recording or once any segment has been recorded
                                    if (act.isRecording || merger.items.any { it.done }) {
                                        act.showClipVideoDialog(true, PatternType.MOMENT)
                                        return
                                    }
                                    // The merge task is released only when nothing is recording
                                    // and no segment is done, just before the pattern switch.
                                    act.releaseMergeTask()
                                }
                            } else if (act.isRecording) {
                                act.momentPlayView!!.showClipVideoDialog(act)
                                return
                            }
                            act.showPatternSelect(PatternType.MOMENT)
                        }

                        else -> when (type) {
                            // Types 32 to 36 are passed unchanged as the panorama type code, and
                            // any other unlisted type is ignored.
                            32, 33, 34, 35, 36 -> {
                                act.setPanoramaType(type)
                            }
                        }
                    }
                }
            }

            2 -> {
                // The cover is hidden on every click, even when no video detail has loaded yet.
                val ivCover = target as ImageView
                val fragment = extra as CommunityVideoDetailFragment
                ivCover.visibility = View.GONE
                val vm = fragment.viewModel
                val videoView = fragment.playerView
                val info = vm.videoDetail.value as CommunityVideoInfo?
                if (info != null) {
                    // loadingFlag serves as the playing flag, and a null value counts as false.
                    // When it is true the shared player is paused; when it is false playback goes
                    // through togglePlayback. The flag is then flipped either way.
                    val playing = vm.loadingFlag
                    val isPlaying = (playing.value as Boolean?) ?: false
                    if (isPlaying) {
                        VideoPlayerHelper.player?.pause()
                    } else {
                        VideoPlayerHelper.togglePlayback(videoView, info)
                    }
                    playing.value = !isPlaying
                }
            }

            3 -> {
                val activity = target as HomeProActivity
                val popupAdsEvent = extra as ShowPopupAdEvent
                // Dismissing the ad also records its image URL in preferences under
                // KEY_POPUP_ADS_URL, and then the camera tip is shown.
                activity.rootLayout.visibility = View.GONE
                AppUtil.setStringPref(activity, "KEY_POPUP_ADS_URL", popupAdsEvent.imgAndLink.imgUrl)
                activity.showCameraTip()
            }

            4 -> {
                val splash = target as SplashActivity
                // The extra is a raw link string, and nothing happens unless it contains
                // "webPage".
                val listUri = extra as String
                if (listUri.contains("webPage")) {
                    // The start index skips the seven letters of "webPage" and one more character:
                    // if "webPage" begins at index 6, the substring starts at 14. When the string
                    // ends right after "webPage", index plus 8 is one past the end, so it is
                    // clamped to the length and the result is empty.
                    val later = listUri.substring((listUri.indexOf("webPage") + 8).coerceAtMost(listUri.length), listUri.length)
                    Log.i("tagTextLog", " httpUrl  : $later")
                    // A string containing "https" takes the first branch and one containing only
                    // "http" takes the second; both start the same ACTION_VIEW intent. With
                    // neither, and for an empty remainder, nothing is started.
                    if (later.contains("https")) {
                        val uri = Uri.parse(later)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        splash.activity.startActivity(intent)
                    } else if (later.contains("http")) {
                        val uri = Uri.parse(later)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        splash.activity.startActivity(intent)
                    }
                }
            }

            else -> {
                // The cast throws ClassCastException for any other target type, so a fallback
                // dispatcher must be built with a BannerAdapter.
                target as BannerAdapter<*, *>
                // The adapter's own listener on the holder's item view passes the item's data and
                // real position to the adapter's OnBannerListener.
                val itemView = (extra as RecyclerView.ViewHolder).itemView
                // A click on the item view itself is not replayed, since performClick would call
                // that view's listener again for the same click.
                if (itemView !== v) itemView.performClick()
            }
        }
    }
}
