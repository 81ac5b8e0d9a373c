package com.velronor.moudle.camera.activity

import selection.FlashSelectionTarget
import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.core.view.children
import com.velronor.moment.takesame.TakeSameStyleSelActivity
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.view.FlashPopupWindow
import com.velronor.moudle.camera.view.GestureSelectionPopupView
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.hohempro.baselib.utils.ToastUtils

/**
 * 拍摄控制方式点击监听
 */
class MethodBarClickListener(private val type: Int, private val activity: CameraActivity) :
    View.OnClickListener {
    /**
     * Type 0 only resets pattern state and ignores the view. Other types dispatch on which
     * method-bar button was clicked, and a null view does nothing.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.resetToDefaultPattern()
            }
            else -> {
                if (v != null) {
                    val mBtnBar = activity.methodBarBinding
                    val cameraState = activity.cameraState
                    val presenter = activity.flashController
                    if (v == mBtnBar.focusButton) {
                        val settings = presenter.orientationSettings
                        // Each click flips fullscreen. The icon shows zoom when fullscreen and
                        // focus otherwise.
                        val fullscreen = !settings.fullscreen
                        settings.fullscreen = fullscreen
                        val resId = if (fullscreen) R.drawable.ic_zoom_36 else R.drawable.ic_focus_36

                        // This cast throws if the presenter's activity is not a CameraActivity.
                        val cameraActivity = presenter.activity as CameraActivity
                        cameraActivity.setMethodBarImage(1, resId)
                        cameraActivity.setFocusZoomMode(settings.fullscreen)
                        // shootState is the inverse of the focus-bar visibility. A hidden bar
                        // hides the grid, and a visible bar is shown again.
                        if (activity.mFocusDistanceProgressBarParent.visibility == View.VISIBLE) {
                            cameraState.shootState = false
                        } else {
                            cameraState.shootState = true
                        }
                        if (cameraState.shootState) {
                            activity.hideGrid()
                        } else {
                            activity.showFocusDistanceBar()
                        }
                    } else if (v == mBtnBar.flashButton) {
                        (presenter.activity as CameraActivity).mCameraPresenter.getFlashMode()
                        // 闪光灯
                        if (activity.popupWindow1 != null && activity.popupWindow1!!.isShowing) {
                            // A second click while the flash popup is showing only restores the
                            // flash mode and leaves the popup untouched.
                            activity.restoreFlashMode()
                            return
                        }
                        // The other panels are closed before the flash popup appears.
                        activity.hideGrid()
                        activity.resetCameraControls()
                        activity.restoreFlashMode()
                        activity.resetBeautyState()
                        activity.hideModeTipParent()
                        activity.resetResolutionFps()
                        activity.dismissTipPopup()
                        presenter.setFlashMode(activity.mCameraPresenter.getFlashMode(), true)
                        // The popup is built once and reused. Photo-only option visibility is
                        // decided only at that first build.
                        if (activity.popupWindow1 == null) {
                            val flashPopupWindow = FlashPopupWindow(v.context)
                            flashPopupWindow.listener = FlashSelectionTarget(21, activity, v)
                            val isPhotoMode = activity.mCameraPresenter.cameraMode == CameraMode.PHOTO
                            // The first and second option views are only shown in photo mode
                            if (!isPhotoMode) {
                                flashPopupWindow.photoOnlySecondView.visibility = View.GONE
                                flashPopupWindow.photoOnlyFirstView.visibility = View.GONE
                            } else {
                                flashPopupWindow.photoOnlySecondView.visibility = View.VISIBLE
                                flashPopupWindow.photoOnlyFirstView.visibility = View.VISIBLE
                            }
                            flashPopupWindow.setFlashMode(activity.mCameraPresenter.getFlashMode())
                            activity.popupWindow1 = flashPopupWindow
                        }
                        if (activity.popupWindow1 != null) {
                            // The popup drops below bottomBar2, shifted by the button parent's x
                            // and by dp_8 vertically.
                            activity.popupWindow1!!.showAsDropDown(
                                activity.bottomBar2!!,
                                (v.parent as View).x.toInt(),
                                v.resources.getDimensionPixelSize(R.dimen.dp_8)
                            )
                        }
                    } else if (v == mBtnBar.beautyButton) {
                        val bottomView = activity.mBottomView
                        activity.onClickBtnBeauty(bottomView)
                    } else if (v == mBtnBar.filterButton) {
                        // No action for this button
                    } else if (v == mBtnBar.gestureButton) {
                        val mLayoutOverlay = activity.overlayLayout
                        // The gesture button toggles: a visible overlay hides the tip parent,
                        // otherwise the overlay is shown.
                        if (mLayoutOverlay != null && mLayoutOverlay.visibility == View.VISIBLE) {
                            activity.hideModeTipParent()
                        } else {
                            activity.resetBeautyState()
                            if (activity.gestureSelectionPopupView == null) {
                                // An inflated ViewStub leaves the hierarchy, so later lookups
                                // return null and inflation happens at most once.
                                val stub = activity.findViewById<ViewStub>(R.id.ac_stub_gesture_view)
                                if (stub != null) {
                                    val resultView = stub.inflate()
                                    val pgsViewParent =
                                        resultView.findViewById<FrameLayout>(R.id.layout_pgs_view_parent)!!
                                    // A missing child view gets a toast but is still stored as
                                    // null.
                                    val pgsView = pgsViewParent.children.firstOrNull() as GestureSelectionPopupView?
                                    if (pgsView == null) {
                                        ToastUtils.showToast(activity, 1, "null child view!!!")
                                    } else {
                                        pgsView.setTrackType(cameraState.trackType)
                                        pgsView.setItemsEnabled(cameraState.nightEnabled)
                                        pgsView.setGestureSelectionListener(CameraActivityCallbacks2(activity))
                                    }
                                    activity.gestureSelectionPopupView = pgsView
                                    activity.overlayLayout = resultView as FrameLayout
                                    pgsViewParent.toString()
                                    pgsView.toString()
                                }
                            }
                            if (activity.overlayLayout != null) {
                                activity.overlayLayout!!.visibility = View.VISIBLE
                            }
                            activity.syncViewRotation()
                        }
                    } else if (v == mBtnBar.captureButton) {
                    } else if (v == mBtnBar.takeSameButton) {
                        val intent = Intent(activity, TakeSameStyleSelActivity::class.java)
                        // The "CAMERA" value marks this screen as the caller.
                        intent.putExtra("arg_fragment_parent", "CAMERA")
                        activity.permissionLauncher.launch(intent)
                    }
                }
            }
        }
    }
}
