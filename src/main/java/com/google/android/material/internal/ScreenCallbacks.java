package com.google.android.material.internal;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.calvetec.camera2.camera.FocusDistanceListener;
import com.calvetec.hohempro.activity.ActivatiSteadyXActivity;
import com.calvetec.hohempro.activity.VideoListActivity;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.view.EmptyMarkerInterface;
import com.velronor.moudle.camera.view.CameraParentTopView;
import com.velronor.moudle.camera.view.MicItemListener;
import com.velronor.moudle.camera.view.ReservedMarker;
import com.velronor.moudle.camera.view.smarthitchcock.SmartHitchcockSelectTargetView;

import java.util.List;

import app.ble4.BleDeviceDialog;
import app.config.ProductListCallback;
import app.device.DialogActionListener;
import app.device.DialogCallback;
import app.home.HomeFragment;
import camera.CameraProgressCallback;
import timelapse.TimelapseStateListener;

/**
 * One holder for many small listeners of unrelated screens. kind selects the behaviour, target is
 * the object it acts on. Kinds seen in the app:
 * 7 inception recorder (zoom target), 8 mic view (level list), 10 camera top view, 12 moment play
 * view, 13 PTZ settings confirm dialog, 14 zoom focus layout, 15 smart Hitchcock target view,
 * 16 time-lapse dialog, 17 gallery year holder, 18 home fragment config, 19 remote activity
 * time-lapse state, 20 BLE device dialog, 21 and 23 device help screens, 22 activation report,
 * 24 to 27 tool bars and the boot screen, 28 user info picker, 29 PDF list of the video list.
 */
public final class ScreenCallbacks implements
        CameraProgressCallback,
        DialogCallback,
        DialogActionListener,
        ProductListCallback,
        FocusDistanceListener,
        TimelapseStateListener,
        MicItemListener,
        ReservedMarker,
        EmptyMarkerInterface {

    // Selects which of the held callbacks this instance acts as
    public final int kind;

    // The object the callbacks act on
    public Object target;

    public ScreenCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Follows the phone orientation: a portrait phone (0 degrees) turns the content by 270, a
     * landscape one puts it back.
     */
    @Override
    public final void onOrientationChanged(OrientationType orientationType) {
        AudioDisplayUtils.getInstance();
        int degrees = AudioDisplayUtils.getRotationDegrees(orientationType);
        switch (kind) {
            case 10:
                if (degrees == 0) {
                    ((CameraParentTopView) target).rotateIcons(270);
                } else if (degrees == 90) {
                    ((CameraParentTopView) target).rotateIcons(0);
                }
                break;
            case 15:
                if (degrees == 0) {
                    ((SmartHitchcockSelectTargetView) target).applyRotation(270);
                } else if (degrees == 90) {
                    ((SmartHitchcockSelectTargetView) target).applyRotation(0);
                }
                break;
            default:
                if (degrees == 0) {
                    ((BleDeviceDialog) target).applyOrientation(270);
                } else if (degrees == 90 || degrees == 360) {
                    ((BleDeviceDialog) target).applyOrientation(90);
                }
        }
    }

    /**
     * The PTZ settings notice has only a confirm button; either answer just closes it.
     */
    @Override
    public final void onResult(Dialog dialog, boolean confirmed) {
        dialog.dismiss();
    }

    /**
     * Tool bar back button: closes the screen.
     */
    @Override
    public final void onPrimaryAction() {
        ((Activity) target).finish();
    }

    /**
     * These tool bars show no right-hand action, so its click does nothing.
     */
    @Override
    public final void onSecondaryAction() {
    }

    /**
     * The PDF list of the video list screen is replaced by the new result.
     */
    @Override
    public final void showProducts(List infos) {
        VideoListActivity activity = (VideoListActivity) target;
        activity.pdfList.clear();
        activity.pdfList.addAll(infos);
        // The confirm button opens the listed documents: one in the reader, several in the list screen.
        activity.selectedPdfList.clear();
        activity.selectedPdfList.addAll(infos);
        activity.pdfAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(String message) {
        handleError(message);
    }

    /**
     * A failed request of the home config, the activation report or the PDF list: the message is
     * shown or logged by the owner.
     */
    public final void handleError(String message) {
        switch (kind) {
            case 18:
                ((HomeFragment) target).showMessage(message);
                break;
            case 22:
                Log.i(((ActivatiSteadyXActivity) target).tag, " 激活设备上报失败 : " + message);
                break;
            default:
                Log.i(((VideoListActivity) target).tag, " loadPdfList error : " + message);
        }
    }

    /**
     * The back button of the device help fragment closes the help screen that hosts it.
     */
    public final void closeHelp(Fragment fragment) {
        ((Activity) target).finish();
    }
}
