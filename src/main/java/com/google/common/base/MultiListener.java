/*
 * Serves as one shared implementation of many callback interfaces used by camera, gallery,
 * time-lapse, support and permission screens. Each instance is built around a target object that
 * each callback casts to the screen or view type it expects, and around a fixed kind that picks a
 * branch in the methods several screens share, such as onOrientationChanged, onStart and
 * onError(String). Several callbacks build motion-lapse or PTZ command packets and send them
 * through BleServerHolder.server, framing five-byte commands in motionLapse. getVideoFrameRate is
 * a standalone static reader that needs no instance.
 */
package com.google.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.moudle.camera.view.CameraKidTopView;
import com.velronor.moudle.camera.view.ConfirmDialogCallback;
import com.velronor.moudle.camera.view.CameraStateHolder;
import com.velronor.moudle.camera.view.MicView;
import com.velronor.moudle.camera.view.MomentHitchcockView;
import com.velronor.moudle.camera.view.MomentListener;
import com.velronor.moudle.camera.view.PtzSettingView;
import com.velronor.moudle.camera.view.SendBytesTask;
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;
import com.calvetec.camera2.camera.RecordStatus;
import com.calvetec.camera2.camera.RecordStatusListener;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.BleConnectActivity;
import com.calvetec.hohempro.activity.FqaVideoListActivity;
import com.calvetec.hohempro.activity.LookAtPDFActivity;
import com.calvetec.hohempro.activity.OnlineServiceActivity;
import com.calvetec.hohempro.activity.ProductPDFListActivity;
import com.calvetec.hohempro.activity.SupportActivity;
import com.calvetec.hohempro.activity.SupportActivity2022;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.ToastHelper;
import com.calvetec.hohempro.view.DialogButtonListener;
import com.calvetec.hohempro.view.PermissionCallback;
import com.calvetec.hohempro.view.StartBootProLayoutListener;
import holder.GroupedViewHolder;
import math.StringUtils;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.callback.PageActionListener;
import camera.CameraProgressCallback;
import app.config.ErrorCallback;
import app.config.ProductListCallback;
import debug.DebugLog;
import app.device.DialogActionListener;
import app.device.DialogCallback;
import app.camera2.HitchcockZoomDialog;
import app.camera2.TimeLapseDialog;
import app.dispatch.DispatchTask;
import app.dragselect.RangeListener;
import app.ui.list.LoadMoreScrollListener;
import network.ErrorListener;
import app.gallery.GalleryFragment;
import hex.HexUtils;
import permission.PermissionInterceptor;
import permission.PermissionRequester;
import app.photo.PhotoSectionAdapter;
import codec.PacketCodec;
import app.camera.ProgressTimer;
import settings.CameraSettingsCallback;
import app.camera3.ShootController;
import task.TaskCallback;
import timelapse.AddKeyPointViewHolder;
import timelapse.KeyPointViewHolder;
import timelapse.TimelapsePointAdapter;
import app.nav.GlideUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 多业务Listener统一持有类，
 * 适用于重复实现同一个Listener接口不同业务的类
 */
public final class MultiListener implements
        PermissionInterceptor,
        RecordStatusListener,
        CameraSettingsCallback,
        CameraProgressCallback,
        MomentListener,
        DialogCallback,
        ConfirmDialogCallback,
        ErrorListener,
        RangeListener,
        PageActionListener,
        PermissionCallback,
        TaskCallback,
        DialogActionListener,
        ErrorCallback,
        StartBootProLayoutListener,
        DialogButtonListener,
        ProductListCallback,
        LoadMoreScrollListener.OnLoadMoreListener {

    // Selects which of the held callbacks this instance acts as
    public final int kind;

    // The object the callbacks act on
    public Object target;

    /**
     * kind cannot change after construction, while target is a public field that can be swapped
     * later.
     */
    public MultiListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only START and FAILED are acted on; any other status is ignored.
     */
    @Override
    public final void onRecordStatus(RecordStatus status) {
        if (status == RecordStatus.START) {
            ((ShootController) target).gimbalCommander.onRecordingStarted();
            ShootController controller = (ShootController) target;
            DebugLog.getInstance();
            // The running flag keeps a repeated START from restarting the progress timer and the
            // swing timer while recording is already under way.
            if (!controller.running) {
                controller.running = true;
                ProgressTimer.getInstance().start();
                controller.swingTimer.start();
            } else {
                DebugLog.getInstance();
            }
            // Playback of the record item's background audio begins at its start index rather than
            // at the start of the file.
            AudioDisplayUtils displayUtils = AudioDisplayUtils.getInstance();
            String path = ((ShootController) target).recordItem.getBgAudioInfo().getPath();
            displayUtils.playFromFile(((ShootController) target).recordItem.getStartIndex(), path);
        } else if (status == RecordStatus.FAILED) {
            // On failure the toast is shown in the current screen orientation before the shoot is
            // stopped.
            ToastHelper.getInstance().showWithOrientation(com.velronor.moudle.camera.R.string.video_recording_failed,
                    ((ShootController) target).context);
            ((ShootController) target).stopShoot();
        }
    }

    /**
     * Kind 26 ignores the error; every other kind only touches the debug log.
     */
    @Override
    public final void onError(String event) {
        switch (kind) {
            case 26:
                break;
            default:
                DebugLog.getInstance();
        }
    }

    /**
     * The duration goes in as a string, so 2.5f is shown as "2.5".
     */
    public final void showDurationTooShort(float duration) {
        Toast.makeText(((GalleryFragment) target).getContext(),
                ((GalleryFragment) target).getString(com.velronor.moudle.photo.R.string.HH_VideoTemplate_VideoDurationLess,
                        "" + duration), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns 24 unless a video track reports a frame rate; with several video tracks the last one
     * that has a rate wins. The extractor is released in finally, so it is freed on IOException
     * too, and other exceptions still propagate after release.
     */
    public static int getVideoFrameRate(String videoPath) {
        int frameRate = 24;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPath);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    // 获取帧率
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release(); // 释放资源
        }
        return frameRate;
    }

    /**
     * Each kind maps the phone's rotation degrees to a view rotation: 0 turns the content by 270
     * and 90 undoes it; kind 13 and the default kind also treat 360 as landscape and apply 90.
     * Other degree values change nothing, e.g. 180 leaves every target as it was.
     */
    @Override
    public final void onOrientationChanged(OrientationType orientationType) {
        switch (kind) {
            case 7:
                AudioDisplayUtils.getInstance();
                ((CameraKidTopView) target).state = AudioDisplayUtils.getRotationDegrees(orientationType);
                if (((CameraKidTopView) target).state == 0) {
                    ((CameraKidTopView) target).rotateIcons(270);
                } else if (((CameraKidTopView) target).state == 90) {
                    ((CameraKidTopView) target).rotateIcons(0);
                }
                break;
            case 9:
                AudioDisplayUtils.getInstance();
                int rotationDegrees = AudioDisplayUtils.getRotationDegrees(orientationType);
                if (rotationDegrees == 0) {
                    ((MicView) target).rotateView(270);
                } else if (rotationDegrees == 90) {
                    ((MicView) target).rotateView(0);
                }
                break;
            case 13:
                AudioDisplayUtils.getInstance();
                int degree = AudioDisplayUtils.getRotationDegrees(orientationType);
                if (degree == 0) {
                    ((HitchcockZoomDialog) target).applyOrientation(270);
                } else if (degree == 90 || degree == 360) {
                    ((HitchcockZoomDialog) target).applyOrientation(90);
                }
                break;
            default:
                AudioDisplayUtils.getInstance();
                int d = AudioDisplayUtils.getRotationDegrees(orientationType);
                if (d == 0) {
                    ((TimeLapseDialog) target).applyRotation(270);
                } else if (d == 90 || d == 360) {
                    ((TimeLapseDialog) target).applyRotation(90);
                }
        }
    }

    @Override
    public final void onPermissionGranted(String functionName) {
        Log.i("PermissionTextLog", "我们拥有 functionName : " + functionName);
    }

    /**
     * Turning smart Hitchcock off: near mode is cleared first, then the listener, when set, is
     * told; it must be a CameraActionDispatcher or the cast throws.
     */
    @Override
    public final void onStop() {
        ((MomentHitchcockView) target).applyNearMode(false);
        CameraStateHolder listener = ((MomentHitchcockView) target).listener;
        if (listener != null) {
            ((CameraActionDispatcher) listener).setSmartHitchcockState(false);
        }
    }

    /**
     * Kind 10 does nothing here; every other kind expects an IntelligenceZoomView target.
     */
    @Override
    public final void onStart() {
        switch (kind) {
            case 10:
                break;
            default:
                // The tip is the hint layout on the view's portrait (pro) panel.
                ((IntelligenceZoomView) target).proView.hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Positions are zero-based and points one-based, with at most five points: position 4 sends
     * point 5, while position 5 gives point 6 and only logs a warning.
     */
    @Override
    public final void onPageSelected(int position) {
        BleServerManager server = BleServerHolder.server;
        int point = position + 1;
        if (point > 5) {
            Log.w("", "postMotionLapseAddPoint: out of maximum");
        } else {
            server.send(motionLapse((byte) point, 0, 0, 0, 0));
        }
    }

    /**
     * Confirming sends three commands in a fixed order: packet 121 at once, packet 122 after 50 ms
     * and a mode packet of four zero bytes after 100 ms, the later two posted on the view's
     * handler. Either answer dismisses the dialog.
     */
    @Override
    public final void onResult(Dialog dialog, boolean yes) {
        if (yes) {
            PtzSettingView view = (PtzSettingView) target;
            // nextSequence is called right before each build, so packet 121 takes its sequence
            // number before packet 122 does.
            byte[] first = PacketCodec.buildPacket(PacketCodec.nextSequence(), (byte) 121, new byte[]{});
            BleServerHolder.server.send(first);
            DebugLog.getInstance();
            HexUtils.toHex(first);
            byte[] second = PacketCodec.buildPacket(PacketCodec.nextSequence(), (byte) 122, new byte[]{});
            DebugLog.getInstance();
            HexUtils.toHex(second);
            view.handler.postDelayed(new SendBytesTask(second, 3), 50L);
            byte[] third = PacketCodec.buildModePacket(new byte[]{0, 0, 0, 0});
            DebugLog.getInstance();
            HexUtils.toHex(third);
            view.handler.postDelayed(new SendBytesTask(third, 4), 100L);
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Selects or clears every photo in the flat adapter range firstIndex..endIndex, where each
     * section contributes a header row plus its items. The range is dropped whole when it starts
     * below 0 or ends at or past sections plus photos, e.g. 2 sections holding 5 photos allow
     * endIndex up to 6.
     */
    @Override
    public final void onRangeChanged(int firstIndex, int endIndex, boolean selected) {
        PhotoSectionAdapter adapter = ((GroupedViewHolder) target).sectionAdapter;
        if (firstIndex < 0) {
            return;
        }
        if (endIndex >= adapter.sectionItems.size() + adapter.photoItems.size()) {
            return;
        }
        outer:
        while (firstIndex <= endIndex) {
            // headerPosition accumulates size + 1 per section, giving the position right after
            // each section's items; sections of 3 and 2 items give 4 and then 7. A match skips
            // firstIndex as a header.
            Iterator iterator = adapter.sectionItems.iterator();
            int photoIndex = 0;
            int headerPosition = 0;
            do {
                if (!iterator.hasNext()) {
                    // Not a header: the photo index is the position minus
                    // getSectionIndex(position) minus one, and stays 0 when that is negative.
                    int index = firstIndex - adapter.getSectionIndex(firstIndex) - 1;
                    if (index >= 0) {
                        photoIndex = index;
                    }
                    PhotoItem item = (PhotoItem) adapter.photoItems.get(photoIndex);
                    item.selected = selected;
                    ((presenter.PhotoLoadRequest) adapter.photoListener).onSelectionChanged(item);
                    // The flat position, not the photo index, is refreshed, since the adapter rows
                    // include headers.
                    adapter.notifyItemChanged(firstIndex);
                    firstIndex++;
                    continue outer;
                }
                headerPosition += ((List) iterator.next()).size() + 1;
            } while (firstIndex != headerPosition);
            // A section header has nothing to select; the range goes on past it
            firstIndex++;
        }
    }

    /**
     * An add-point holder first sends the same add-point command as onPageSelected, with the same
     * five-point cap. The selection then moves only when position differs, so tapping the already
     * selected point does nothing more.
     */
    @Override
    public final void onPageAction(int position, KeyPointViewHolder holder) {
        kotlin.collections.unsigned.CallSiteHelpers.logDebug("onTimeLapsePointItemClick: ", position, "TimelapseTemplateView");
        if (holder instanceof AddKeyPointViewHolder) {
            BleServerManager server = BleServerHolder.server;
                int point = position + 1;
            if (point > 5) {
                Log.w("", "postMotionLapseAddPoint: out of maximum");
            } else {
                server.send(motionLapse((byte) point, 0, 0, 0, 0));
            }
        }
        TimelapsePointAdapter adapter = ((TimelapseTemplateView) target).keypointAdapter;
        if (position != adapter.selectedPosition) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            TimelapseTemplateView view = (TimelapseTemplateView) target;
            // The dispatch of kind 6 is posted to the recycler, so it runs on a later pass of the
            // UI thread, after this click handler returns.
            view.keypointRecycler.post(new DispatchTask(
                    position,
                    6,
                    view));
        }
    }

    /**
     * The range change from position to the new list size makes the following holders rebind with
     * shifted positions; then command 100 is sent and the point buttons are refreshed.
     */
    @Override
    public final void onPageRemoved(int position) {
        kotlin.collections.unsigned.CallSiteHelpers.logDebug("onTimeLapsePointCloseClick: ", position, "TimelapseTemplateView");
        ((TimelapseTemplateView) target).pointList.remove(position);
        ((TimelapseTemplateView) target).keypointAdapter.notifyItemRemoved(position);
        ((TimelapseTemplateView) target).keypointAdapter.notifyItemRangeChanged(position,
                ((TimelapseTemplateView) target).pointList.size());
        BleServerManager server = BleServerHolder.server;
        server.send(motionLapse((byte) 100, 0, 0, 0, 0));
        ((TimelapseTemplateView) target).updatePointButtons();
    }

    /**
     * Grants go straight to the callback, when there is one, with the granted list and whether all
     * were granted.
     */
    @Override
    public final void onGranted(Activity activity, ArrayList permissions, ArrayList grantedPermissions, boolean allGranted, permission.PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    /**
     * Clears the shown devices and refreshes the list before the BLE server is told it is idle.
     */
    @Override
    public final void onLoadMore() {
        DebugLog.getInstance();
        ((BleConnectActivity) target).devices.clear();
        ((BleConnectActivity) target).deviceAdapter.notifyDataSetChanged();
        BleServerHolder.server.onIdle();
    }

    @Override
    public final void showProducts(List entities) {
        DebugLog.getInstance();
        ((SupportActivity2022) target).supportList.clear();
        ((SupportActivity2022) target).supportList.addAll(entities);
    }

    /**
     * Acts only when the last language is Chinese or English; any other language leaves the page
     * untouched. A null or empty message shows an error toast and closes the screen. For code <= 0
     * the message is a base address with token and language appended, e.g. base, T and en give
     * base?token=T&language=en.
     */
    @Override
    public final void onError(int code, String message) {
        if (((OnlineServiceActivity) target).lastLanguage.equals(Locale.CHINA.getLanguage())
                || ((OnlineServiceActivity) target).lastLanguage.equals(Locale.ENGLISH.getLanguage())) {
            if (message == null || message.isEmpty()) {
                Toast.makeText(((OnlineServiceActivity) target).getApplicationContext(), R.string.loading_error_and_finish, Toast.LENGTH_SHORT).show();
                ((OnlineServiceActivity) target).finish();
                return;
            }
            if (code <= 0) {
                message = String.format("%s?token=%s&language=%s", message,
                        ((OnlineServiceActivity) target).targetCode,
                        ((OnlineServiceActivity) target).currentLocale.getLanguage());
            }
            ((OnlineServiceActivity) target).webView.loadUrl(message);
        }
    }

    @Override
    public final void onTaskFinished() {

    }

    @Override
    public final void onPrimaryAction() {
        ((FqaVideoListActivity) target).finish();
    }

    /**
     * Nothing happens with an empty list. One entry opens LookAtPDFActivity with that parcelable;
     * several open ProductPDFListActivity with the whole list. The same intent is passed as both
     * the flagged and the started one, so it carries FLAG_ACTIVITY_CLEAR_TOP, and the navigator
     * instance must be non-null or requireNonNull throws.
     */
    @Override
    public final void onSecondaryAction() {
        FqaVideoListActivity activity = ((FqaVideoListActivity) target);
        ArrayList data = activity.videoList;
        if (data.size() > 0) {
            Intent intent = new Intent();
            if (data.size() == 1) {
                intent.setClass(activity, LookAtPDFActivity.class);
                intent.putExtra("productInfoEntityInfo", (Parcelable) data.get(0));
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, activity, intent);
            } else {
                intent.setClass(activity, ProductPDFListActivity.class);
                intent.putParcelableArrayListExtra("psdListInfo", data);
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, Intent.FLAG_ACTIVITY_CLEAR_TOP, activity, intent);
            }
        }
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public final void onCancel() {

    }

    /**
     * Denials are forwarded through the shared helper, which skips a null callback.
     */
    @Override
    public final void onDenied(Activity activity, ArrayList permissions, ArrayList deniedPermissions, boolean never, permission.PermissionCallback callback) {
        SharedHelpers.forwardDenied(deniedPermissions, never, callback);
    }

    /**
     * The permission list is copied before the request, and this listener is passed along with the
     * callback.
     */
    @Override
    public final void launchRequest(Activity activity, ArrayList permissions, permission.PermissionCallback callback) {
        PermissionRequester.request(activity, new ArrayList<>(permissions), this, callback);
    }

    @Override
    public final void onPermissionPending() {

    }

    @Override
    public final void onCheckFinished() {
        DebugLog.getInstance();
    }

    /**
     * The close button dismisses the service dialog. The grant button tries to open the activity
     * named in the intent; if starting it throws, a toast is shown and the dialog stays open,
     * otherwise the dialog is dismissed. Other ids are ignored.
     */
    @Override
    public final void onButtonClick(View view) {
        if (view.getId() == R.id.btn_close) {
            ((SupportActivity) target).serviceDialog.dismiss();
        } else if (view.getId() == R.id.btn_grant) {
            Context context = (SupportActivity) target;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity");
                intent.putExtra("extra_user_id", new Long("0"));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                app.nav.ToastHelper.getInstance().showToast(((SupportActivity) target).getApplicationContext(), "Goto failed!But copy success.");
                return;
            }
            ((SupportActivity) target).serviceDialog.dismiss();
        }
    }

    public final void y(Object graph, BufferedWriter output) throws IOException {
        throw new UnsupportedOperationException("The graph export library runs this itself");
    }

    /** A five-byte motion-lapse command (point or action first), framed for the connected protocol. */
    private static byte[] motionLapse(byte action, int b1, int b2, int b3, int b4) {
        // The four trailing ints are cast to bytes, keeping the low eight bits: 300 becomes 44.
        // Framing follows StringUtils.isExtendedMode() at the moment of the call.
        byte[] data = {action, (byte) b1, (byte) b2, (byte) b3, (byte) b4};
        return StringUtils.isExtendedMode() ? PacketCodec.encodeExtended(data) : PacketCodec.encodeStandard(data);
    }

    /**
     * Uses kind 2 with no target, so callbacks that call into target would throw
     * NullPointerException; those that only log, forward or, like onPageSelected, send BLE
     * commands do not read target.
     */
    public MultiListener() {
        this.kind = 2;
        this.target = null;
    }
}
