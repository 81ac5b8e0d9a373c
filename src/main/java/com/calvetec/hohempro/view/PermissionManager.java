/*
 * Coordinates runtime permission checks for a settings screen, the gallery, the camera and
 * Bluetooth, building on the static helpers and granted-flags of NtpTimeBase. checkPermissions
 * splits cached permission items into granted and pending, reports each through
 * PermissionCallback, then starts on the first pending item. That step either shows an explanation
 * dialog or calls requestPermissionItem, which reads the context saved by checkPermissions. The
 * gallery, camera and Bluetooth entry points first filter out granted permissions. When nothing is
 * denied they act at once; otherwise they show a tip dialog or ask the system directly.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.nav.GlideUtils;
import app.ble2.BleServerHolder;
import app.di.NtpTimeBase;
import app.dialog.PermissionRequestDialog;
import app.transport.EventStoreTask;
import app.core.AppController;
import app.holder.TaggedHolder;
import app.nav.NoOpCameraListener;
import com.velronor.moudle.photo.ui.GalleryActivity;
import com.calvetec.hohempro.PermissionsActivity;
import com.calvetec.hohempro.activity.BleConnectActivity;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.entity.PermissionsBeanItem;
import app.device.CommonDialog;
import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public final class PermissionManager extends NtpTimeBase {
    /** A screen that checks the permissions again once a permission dialog has been closed. */
    public interface PermissionListener {
        void onDialogDismiss();
    }

    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully initialized manager.
     */
    public static volatile PermissionManager instance;

    /**
     * Set by each checkPermissions call; a later call replaces the receiver of earlier callbacks.
     */
    public PermissionCallback callback;
    /**
     * Items still needing a decision from the latest checkPermissions run; cleared at the start of
     * each run.
     */
    public ArrayList<PermissionsBeanItem> pendingItems;
    public int pendingCount;
    public int currentIndex;
    /**
     * Saved by checkPermissions and read by requestPermissionItem, so checkPermissions must run
     * first.
     */
    public Context context;
    /**
     * While this holds a dialog, showCameraPermissionDialog returns without showing another.
     */
    public PermissionRequestDialog cameraTipDialog;


    /**
     * Double-checked lazy singleton: the unsynchronized null test avoids locking once created, and
     * the test inside the lock stops two threads that both saw null from building two managers.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance != null) {
                    return instance;
                }
                PermissionManager permissionManager = new PermissionManager();
                permissionManager.callback = null;
                permissionManager.pendingItems = new ArrayList<>();
                permissionManager.pendingCount = 0;
                permissionManager.currentIndex = 0;
                instance = permissionManager;
            }
        }
        return instance;
    }


    /**
     * Example: cached items [A granted, B denied, C undecided] give onPermissionGranted("A") and
     * two onPermissionPending calls. pendingCount becomes 2, and because B is denied its
     * explanation dialog is shown. onCheckFinished is not called from here while any item is
     * pending.
     */
    public void checkPermissions(String moduleName, PermissionsActivity activity, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        context = activity;
        app.permission.PermissionManager userPermissionManager = app.permission.PermissionManager.getInstance();
        // Items come from the cached permission set for moduleName in
        // app.permission.PermissionManager, a different class that shares this simple name.
        List<PermissionsBeanItem> permissionsBeanItems = userPermissionManager.getCachedPermissions(activity, moduleName).getItems();

        pendingItems.clear();
        currentIndex = 0;
        // Denied and undecided items are handled alike, apart from the log line: both are queued
        // and reported as pending.
        for (int i = 0; i < permissionsBeanItems.size(); i++) {
            if (permissionsBeanItems.get(i).isGranted()) {
                Log.i("PermissionTextLog", "我们拥有 functionName : " + permissionsBeanItems.get(i).getFunctionName());
                callback.onPermissionGranted(permissionsBeanItems.get(i).getFunctionName());
            } else if (permissionsBeanItems.get(i).isDenied()) {
                Log.i("PermissionTextLog", "我们拒绝 functionName : " + permissionsBeanItems.get(i).getFunctionName());
                pendingItems.add(permissionsBeanItems.get(i));
                callback.onPermissionPending();
            } else {
                pendingItems.add(permissionsBeanItems.get(i));
                callback.onPermissionPending();
            }
        }
        pendingCount = pendingItems.size();
        // currentIndex was reset to 0 above, so within this method only pendingCount decides
        // whether this branch runs.
        if (pendingCount > 0 && currentIndex == 0) {
            // A previously denied item first gets a CommonDialog showing its description; an
            // undecided item goes straight to the system request.
            if (pendingItems.get(currentIndex).isDenied()) {
                PermissionsBeanItem permissionsBeanItem = pendingItems.get(currentIndex);
                new CommonDialog(
                        activity,
                        activity.getResources().getString(2131952040),
                        permissionsBeanItem.getDescription(),
                        activity.getResources().getString(2131951932),
                        activity.getResources().getString(2131951907),
                        new com.google.gson.internal.DualTargetCallbacks(12, this, permissionsBeanItem)
                ).show();
            } else {
                requestPermissionItem(pendingItems.get(currentIndex));
            }
            return;
        }
        // Reached only when every cached item is already granted, including when the cached list
        // is empty.
        callback.onCheckFinished();
    }

    /**
     * Asks the system for every permission string of one item. The request is built from the
     * context field, and the outcome goes to a TaggedHolder that wraps the NoOpCameraListener
     * instance, the permission array and an AppController tied to this manager and item.
     */
    public void requestPermissionItem(PermissionsBeanItem permissionsBeanItem) {
        // Creates the shared NoOpCameraListener on first use.
        if (NoOpCameraListener.instance == null) {
            synchronized (NoOpCameraListener.class) {
                NoOpCameraListener.instance = new NoOpCameraListener();
            }
        }
        NoOpCameraListener noOpCameraListener = NoOpCameraListener.instance;
        String[] permissions = permissionsBeanItem.getPermissions();
        AppController appController = new AppController(10, this, permissionsBeanItem);
        com.google.firebase.messaging.FourSlotHolder requester = com.google.firebase.messaging.FourSlotHolder.newPermissionRequest(context);
        requester.addPermissions(java.util.Arrays.asList(permissions));
        requester.request(new TaggedHolder(20, noOpCameraListener, permissions, appController));
    }

    /**
     * 请求访问相册权限
     */
    public void requestGalleryPermissions(
            final Context activity) {
        // The inherited gallery flag lets a granted state skip the permission lookup and open the
        // gallery directly.
        if (isGalleryPermissionsGranted) {
            openGalleryActivity(activity, null);
        } else {
            PermissionManager permissionManager = PermissionManager.getInstance();
            EventStoreTask eventStoreTask = new EventStoreTask(7, this, activity, null);
            ArrayList permissions = new ArrayList();
            NtpTimeBase.addGalleryPermissions(permissions);
            ArrayList deniedPermissions = NtpTimeBase.getDeniedPermissions(activity, permissions);
            // With nothing denied, the task's onResult is called at once with the empty list and
            // true, with no dialog.
            if (deniedPermissions.size() == 0) {
                eventStoreTask.onResult(deniedPermissions, true);
            } else {
                // Otherwise a tip dialog is shown first; its listener holds the denied list and
                // the task that continues after the request.
                PermissionRequestDialog dialog = PermissionRequestDialog.create(R.string.HH_Permissions_GotoGalleryTip, activity);
                dialog.listener = new com.google.firebase.messaging.FourSlotHolder(permissionManager, activity, deniedPermissions, eventStoreTask);
                dialog.show();
            }
        }
    }


    /**
     * Starts GalleryActivity, copying extras from data when it is not null.
     */
    public static void openGalleryActivity(Context activity, Intent data) {
        // Sets the shared bleWrapper value to 0 on every launch, before the activity starts.
        BleServerHolder.bleWrapper.setValue(0L);
        Intent intent = new Intent(activity, GalleryActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        GlideUtils glideUtils = GlideUtils.getInstanceUnsafe();
        // CLEAR_TOP means that if GalleryActivity is already in the task, the activities above it
        // are closed instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when the inherited Bluetooth flag is already set. Otherwise it starts a
     * request whose result goes to ConnectDialogCallback and returns false, so callers must not go
     * on with Bluetooth work on false.
     */
    public boolean checkBleReady(Context context) {
        if (isBluetoothPermissionsGranted) {
            return true;
        } else {
            PermissionManager.getInstance().requestBluetoothPermissions(context, new ConnectDialogCallback(this, context));
            return false;
        }
    }

    public void showCameraPermissionDialog(final Context context) {
        Log.d("AppPermissionManager", "gotoCameraActivityAndShowDialog: context = " + context + "; cameraPermissionTipDialog = " + cameraTipDialog);
        // A null context would make both the permission lookup and the dialog fail, so the method
        // does nothing.
        if (context == null) {
            return;
        }

        if (cameraTipDialog != null) {
            return;
        }

        ArrayList numericArray = new ArrayList();
        numericArray.add("android.permission.CAMERA");
        numericArray.add("android.permission.RECORD_AUDIO");
        // Keeps only the camera and audio permissions not yet granted.
        List havingPermissionGroups = NtpTimeBase.getDeniedPermissions(context, numericArray);
        Log.d("AppPermissionManager", "gotoCameraActivityAndShowDialog: permissions = " + havingPermissionGroups);
        // When both are already granted the tip is skipped and requestCameraPermission runs
        // directly.
        if (havingPermissionGroups.size() == 0) {
            requestCameraPermission(context);
        } else {
            PermissionRequestDialog create = PermissionRequestDialog.create(R.string.HH_Permissions_GotoCameraTip, context);
            create.setOnDismissListener(new DialogDismissDispatcher(this, 0));
            create.listener = new ConnectDialogCallback(this, context);
            create.show();
            // Stored only after show(), which is what blocks repeat dialogs on later calls.
            cameraTipDialog = create;
        }
    }


    // 委托方法：调用 NtpTimeBase 的功能
    public static boolean isAllPermissionsGranted() {
        // Checks only the camera, audio and location flags; Bluetooth and gallery state are not
        // part of this result.
        return NtpTimeBase.isCameraPermissionsGranted && NtpTimeBase.isAudioPermissionsGranted && NtpTimeBase.isLocationPermissionsGranted;
    }

    /**
     * With the Bluetooth flag set it opens BleConnectActivity with CLEAR_TOP; otherwise it
     * requests the permissions and lets DeviceActionListener handle the result.
     */
    public static void startBleConnect(@NonNull Context context) {
        if (NtpTimeBase.isBluetoothPermissionsGranted) {
            Intent intent = new Intent(context, BleConnectActivity.class);
            GlideUtils instanceUnsafe = GlideUtils.getInstanceUnsafe();

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

            return;
        }

        PermissionManager.getInstance().requestBluetoothPermissions(context,
                new DeviceActionListener(context, 0));
    }

    /**
     * 请求蓝牙相关权限
     */
    public static void requestBluetoothPermissions(Context activity, ResultCallback resultCallback) {
        // Builds the Bluetooth permission set, filters out granted ones, and either reports
        // success at once or asks the system with no tip dialog.
        ArrayList permissions = new ArrayList();
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        // From API level 31 the BLUETOOTH_SCAN, CONNECT and ADVERTISE runtime permissions apply;
        // earlier levels use the single BLUETOOTH permission. Example: on API 33 with fine
        // location already granted, four permissions are requested.
        if (Build.VERSION.SDK_INT >= 31) {
            permissions.add("android.permission.BLUETOOTH_SCAN");
            permissions.add("android.permission.BLUETOOTH_CONNECT");
            permissions.add("android.permission.BLUETOOTH_ADVERTISE");
        } else {
            permissions.add("android.permission.BLUETOOTH");
        }
        ArrayList havPers = NtpTimeBase.getDeniedPermissions(activity, permissions);
        havPers.toString();
        // An empty denied list means all are granted, so resultCallback gets that empty list and
        // true synchronously.
        if (havPers.size() == 0) {
            resultCallback.onResult(havPers, true);
        } else {
            NtpTimeBase.requestPermissions(activity, havPers, resultCallback);
        }
    }

    /**
     * 请求相机权限
     */
    public static void requestCameraPermission(Context context) {
        // Without a context no check can run, so the call is ignored.
        if (context == null) {
            return;
        }
        NtpTimeBase.checkCameraPermissions(context, new DeviceActionListener(context, 1));
    }

    /**
     * Same permission set as requestBluetoothPermissions, but a scan tip dialog is shown before
     * the system request. Its PermissionTipClickListener uses type 1, which dismisses the tip and
     * calls NtpTimeBase.requestPermissions with the denied list and resultCallback when Next is
     * clicked.
     */
    public final void requestBluetoothPermissionsWithTip(final Context context, ResultCallback resultCallback) {
        ArrayList<String> permissionNames = new ArrayList();
        permissionNames.add("android.permission.ACCESS_FINE_LOCATION");
        permissionNames.add("android.permission.ACCESS_COARSE_LOCATION");
        if (Build.VERSION.SDK_INT >= 31) {
            permissionNames.add("android.permission.BLUETOOTH_SCAN");
            permissionNames.add("android.permission.BLUETOOTH_CONNECT");
            permissionNames.add("android.permission.BLUETOOTH_ADVERTISE");
        } else {
            permissionNames.add("android.permission.BLUETOOTH");
        }

        ArrayList list = NtpTimeBase.getDeniedPermissions(context, permissionNames);
        list.toString();
        if (list.size() == 0) {
            resultCallback.onResult(list, true);
        } else {
            PermissionRequestDialog create = PermissionRequestDialog.create(R.string.HH_Permissions_ScanBluetoothTip, context);
            create.listener = new PermissionTipClickListener(this, context, list, resultCallback, 1);
            // The dismiss listener uses selector 1, not the 0 used for the camera tip.
            create.setOnDismissListener(new DialogDismissDispatcher(this, 1));
            create.show();
        }
    }
    /** True when every one of the given runtime permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; with no arguments the loop does not run and
        // the result is true.
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the Bluetooth permission set was granted, as startBleConnect checks it. */
    public static boolean hasPermissions() {
        // Reads the cached flag only and does not query the system, so it reflects the last
        // recorded result.
        return NtpTimeBase.isBluetoothPermissionsGranted;
    }
}
