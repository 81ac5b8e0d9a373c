package com.google.gson.internal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calvetec.hohempro.activity.ActivatiSteadyXActivity;
import com.calvetec.hohempro.activity.FqaMainActivity;
import com.calvetec.hohempro.activity.LoginActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.PermissionsBeanItem;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.view.PermissionManager;
import com.google.gson.Gson;
import com.quadanor.FFmpegStatusListener;
import com.velronor.net.bean.LoginEntity;
import com.velronor.pro.activity.HomeProActivity;

import java.util.Arrays;
import java.util.List;

import app.device.DialogResultListener;
import app.device.DialogUtils;
import app.device.TranscodingDialog;
import app.device.ValueSelectionListener;
import app.device2.DeviceInfo2;
import app.gallery.GalleryFragment;
import app.http.ResultCallback;
import app.util.AppUtil;

/**
 * One callback class for several screens; kind picks the role, and first and second hold that
 * role's two objects (their types follow from the kind, so a mismatch fails with
 * ClassCastException):
 * <ul>
 * <li>2: an H.264 picture parameter set's scaling matrix, first the 4x4 and second the 8x8 lists
 * (null when absent); only its text form is used;</li>
 * <li>4: the FFmpeg re-encode of one gallery video, first the GalleryFragment, second its
 * DeviceInfo2;</li>
 * <li>6: the product type tabs of FqaMainActivity, first the activity, second the list of
 * types;</li>
 * <li>7: a home banner, first the BannerAdapter2, second its BannerInfo2
 * (app.banner.BannerClickListener reads both);</li>
 * <li>9: the exit dialog of AudioDisplayUtils, first the utils, second the BaseLibActivity;</li>
 * <li>11: the login request of LoginActivity, first its request helper, second the activity;</li>
 * <li>12: the explanation dialog for a refused permission, first the PermissionManager, second
 * the PermissionsBeanItem.</li>
 * </ul>
 */
public final class DualTargetCallbacks implements FFmpegStatusListener, ValueSelectionListener, DialogResultListener, ResultCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public DualTargetCallbacks(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 2 with neither list present. */
    public DualTargetCallbacks(int kind) {
        this(kind, null, null);
    }

    /**
     * Kind 4: progress of the current video. The transcoding dialog shows the share of the whole
     * batch, counting finished videos, the current one and those still queued, and stays below
     * 100 until the batch ends.
     */
    @Override
    public void onProgress(int progress) {
        GalleryFragment fragment = (GalleryFragment) this.first;
        new Handler(Looper.getMainLooper()).post(() -> {
            TranscodingDialog dialog = fragment.pendingTask;
            if (dialog == null || dialog.progressBar == null) {
                return;
            }
            int total = fragment.doneCount + ((List) fragment.queue.payload).size() + 1;
            int part = Math.max(0, Math.min(progress, 100));
            int percent = Math.min(99, (fragment.doneCount * 100 + part) / total);
            dialog.progressBar.setProgress(percent);
            dialog.progressLabel.setText(String.valueOf(percent));
        });
    }

    /**
     * Kind 4: the current video is done. A successful output takes the video's slot in the
     * fragment's output list, then the next queued video starts, on the main thread.
     */
    @Override
    public void onFinished(boolean result) {
        GalleryFragment fragment = (GalleryFragment) this.first;
        DeviceInfo2 info = (DeviceInfo2) this.second;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result) {
                fragment.outputPaths.set(info.count, info.path);
            }
            fragment.doneCount++;
            fragment.processNextVideo();
        });
    }

    /**
     * Kind 6: a tab was picked; its type becomes the selected one when the position is in range,
     * and the pager moves to that page either way.
     */
    @Override
    public void onSelected(int position) {
        FqaMainActivity activity = (FqaMainActivity) this.first;
        List types = (List) this.second;
        if (types.size() > position) {
            activity.selectedType = (ProductTypeEntity) types.get(position);
        }
        activity.viewPager.setCurrentItem(position);
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        switch (this.kind) {
            case 9: {
                // The exit dialog is dropped whatever the answer, so the next one is built anew;
                // confirming closes the screen.
                ((AudioDisplayUtils) this.first).dismissExitDialog();
                dialog.dismiss();
                if (confirmed) {
                    ((BaseLibActivity) this.second).finish();
                }
                return;
            }
            default: {
                // Kind 12: confirming asks for the refused item's permissions again.
                dialog.dismiss();
                if (confirmed) {
                    ((PermissionManager) this.first).requestPermissionItem((PermissionsBeanItem) this.second);
                }
            }
        }
    }

    /**
     * Kind 11: the login succeeded. The account, the phone number or e-mail and the country are
     * stored, then the activation page opens when it was pending, otherwise the home screen, and
     * the login screen closes.
     */
    @Override
    public void onSuccess(Object data) {
        ((com.google.android.exoplayer2.RequestHelper) this.first).busy = false;
        LoginActivity activity = (LoginActivity) this.second;
        Gson gson = new Gson();
        LoginEntity entity = gson.fromJson(gson.toJson(data), LoginEntity.class);
        DialogUtils.saveLoginInfo(activity, entity);
        AppUtil.setStringPref(activity, "PHONE_NUMBER", activity.phoneEdit.getText().toString().trim());
        if (activity.selectedCountry != null) {
            AppUtil.setIntPref(activity, activity.selectedCountry.getPhoneCode(), "country_code");
            AppUtil.setIntPref(activity, activity.selectedCountry.getId(), "country_id");
            AppUtil.setStringPref(activity, "country_name", activity.selectedCountry.getName());
        }
        Intent intent = activity.intent;
        if (AppUtil.getBooleanPref(activity, "IS_GO_ACTIVITON_PAGE", false)) {
            intent.setClass(activity, ActivatiSteadyXActivity.class);
        } else {
            intent.setClass(activity, HomeProActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Kind 11: the login failed; the request may be sent again and the screen shows why. */
    @Override
    public void onError(String errorMsg) {
        ((com.google.android.exoplayer2.RequestHelper) this.first).busy = false;
        ((LoginActivity) this.second).onLoginResult(errorMsg);
    }

    @Override
    public String toString() {
        if (this.kind == 2) {
            return "ScalingMatrix{ScalingList4x4=" + asList(this.first) + "\n, ScalingList8x8=" + asList(this.second) + "\n}";
        }
        return super.toString();
    }

    private static List asList(Object lists) {
        return lists == null ? null : Arrays.asList((Object[]) lists);
    }
}
