/*
 * Groups many unrelated deferred jobs behind one Runnable. The constructor stores a target object
 * and an integer type, and run() switches on the type, casts the target to the class that case
 * expects and calls one private handler. A target of the wrong class fails with
 * ClassCastException. The handlers work on state owned by the target, and several send bytes
 * through the shared BleServerHolder.server. Types 10, 15 and 16 call Thread.sleep and block the
 * thread that runs them, and type 15 hands its follow-up to the UI thread as a type-14 instance
 * that wraps itself.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.http.ApiClient;
import app.utils.AppUtils;
import app.ble2.BleServerHolder;
import ble.crypto.PacketCipher;
import com.google.android.exoplayer2.RequestHelper;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.android.material.internal.AppHelpers;
import com.google.android.material.internal.ScreenCallbacks;
import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.activity.CameraThumbnailListener;
import com.velronor.moudle.camera.view.intelligencezoom.SmartHitchcockParentLandView;
import com.velronor.moudle.camera.view.intelligencezoom.SmartHitchcockParentProView;
import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;
import com.calvetec.hohempro.activity.SplashActivity;
import com.calvetec.bean.BleMessage;
import com.calvetec.camera2.view.FaceView;
import com.velronor.pro.activity.HomeProActivity;
import com.calvetec.hohempro.activity.HotLineService;
import com.calvetec.hohempro.activity.LookVideoActivity;
import com.calvetec.hohempro.activity.SupportActivity;
import com.calvetec.hohempro.activity.VideoListActivity;
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.baselib.utils.FileMetaFactory;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.baselib.utils.TaskResult;
import com.calvetec.hohempro.entity.NormalSupportInfoEntity;
import com.calvetec.hohempro.entity.QRCodeSupportInfoEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.RippleView;
import com.calvetec.hohempro.view.banner.Banner;
import app.config.AppConfigHandler;
import app.cutvideo.CutVideoLayoutTask;
import app.mediapicker.LongPressTouchListener;
import app.camera2.HitchcockZoomDialog;
import app.holder.TaggedHolder;
import app.home.HomeFragment;
import app.camera4.SyncLock;
import app.motion.MotionBaseFragment;
import codec.PacketCodec;
import app.http2.HttpParams;
import app.util.AppUtil;
import result.BaseTask;
import result.ResultTask;
import sytatia.SytaTiaDialog;
import bluetooth.ErrorSink;
import sink.ProgressCompleteTask;
import bluetooth.UpgradeTask;
import app.ble.DispatchTask;
import text.BlePrivateTextUtils;
import app.gimbal.upgrade.GimbalUpgradeHandler;

import java.io.File;
import java.util.Locale;
import java.util.Timer;

public final class CameraTaskRunnable implements Runnable {
    /**
     * Fixed at construction, so one instance always runs the same handler.
     */
    public final int taskType;

    /**
     * The class must match the case: types 6, 7 and 19 take a DispatchTask whose own target is the
     * player or activity, and type 14 takes another CameraTaskRunnable.
     */
    public final Object target;

    public CameraTaskRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = taskType;

        switch (type) {
            case 0:
                strongBreathHitchcockView(target);
                break;
            case 1:
                saveThumbnail(target);
                break;
            case 2:
                startHitchcockAnimationLand(target);
                break;
            case 3:
                startHitchcockAnimationPRO(target);
                break;
            case 4:
                lambda4(target);
                break;
            // Types 5 and 21 run nothing, but they still need their own cases; without them the
            // target would reach the default branch and be cast to ResultTask.
            case 5:
                break;
            case 6:
                jcvideoplayerUpdateProgress(target);
                break;
            case 7:
                bottomContainerChangeViewStatus(target);
                break;
            case 8:
                homeFragmentRunnable(target);
                break;
            case 9:
                splashRunnable(target);
                break;
            case 10:
                updateUpload(target);
                break;
            case 11:
                requestServerInfo();
                break;
            case 13:
                faceViewRunnable(target);
                break;
            case 14:
                homeActivityScanDevices(target);
                break;
            case 15:
                homeActivity(target);
                break;
            case 16:
                updateProgress(target);
                break;
            case 17:
                supportActivityRun(target);
                break;
            case 18:
                videoListActivityLambda(target);
                break;
            case 19:
                lambda19(target);
                break;
            case 20:
                lambda20(target);
                break;
            case 21:
                break;
            case 22:
                longListener(target);
                break;
            case 23:
                scanDevice(target);
                break;
            case 24:
                RippleViewRunnable(target);
                break;
            case 25:
                bannerRunnable(target);
                break;
            case 26:
                start(target);
                break;
            case 28:
                completeProgress(target);
                break;
            // Catches every type without its own case, such as 12, 27, negative values or anything
            // above 28, so the target must be a ResultTask.
            default:
                runResultTask(target);
                break;
        }
    }

    /**
     * Finishes an OTA run. The sink's progress is animated up to 100, and the sink is stopped. The
     * global flag and the counters are then cleared before the UpgradeTask is queued, so that task
     * sees no upgrade in progress.
     */
    private void completeProgress(Object target) {
        ProgressCompleteTask task = (ProgressCompleteTask) target;
        ErrorSink errorSink = task.sink;
        errorSink.animateProgress(errorSink.currentProgress(), 100.0F);
        errorSink = task.sink;
        // A startTime of 0 means no timer was started, so the time is logged and reset at most once
        // per run.
        if (errorSink.startTime > 0L) {
            Log.i("ErrorSink", "-complete- OTA finished in " + (System.currentTimeMillis() - errorSink.startTime) + " ms");
            errorSink.startTime = 0L;
        }
        errorSink.stop();
        ErrorSink.otaInProgress = false;
        errorSink.retryCount = 0;
        errorSink.errorCount = 0;
        if (ErrorSink.callback != null) {
            errorSink.handler.post(new UpgradeTask(errorSink, 0));
        }
    }

    /**
     * Reports the outcome in exactly one way. Any Throwable becomes a failed TaskResult with the
     * task name and the exception, which goes to the task's callback. A normal return calls
     * complete(), and the return in the catch keeps complete() from also running after a failure.
     */
    private void runResultTask(Object target) {
        BaseTask task = (ResultTask) target;
        try {
            ((ResultTask) target).execute();
        } catch (Throwable e) {
            TaskResult result = TaskResult.create(false, task.name, null, e);
            task.callback.onResult(result);
            return;
        }
        task.complete();
    }

    /**
     * Logs the length of the current seed key under the handler's tag, then sends the raw key bytes.
     */
    private void start(Object target) {
        String tag = ((GimbalUpgradeHandler) target).tag;

        StringBuilder abc = new StringBuilder("测试指令  ：");
        PacketCipher cipher = PacketCipher.INSTANCE;
        byte[] seedKey = cipher.seedKey;
        String hex;
        if (seedKey == null) {
            hex = " array is null";
        } else {
            // 每个字节转换为两位十六进制字符
            char[] chars = new char[seedKey.length * 2];
            int index = 0;
            for (byte b : seedKey) {
                chars[index++] = BlePrivateTextUtils.HEX_CHARS[b >>> 4 & 0xf];
                chars[index++] = BlePrivateTextUtils.HEX_CHARS[b & 0xf];
            }
            hex = new String(chars).toUpperCase(Locale.ENGLISH);
        }

        String msg = abc.append(seedKey == null ? hex : seedKey.length + " bytes").toString();

        Log.i(tag, msg);
        BleServerHolder.server.send(cipher.seedKey);
    }

    /**
     * Stopping when there is at most one page, or when autoPlay is off, posts nothing more, which
     * ends the auto-play cycle.
     */
    private void bannerRunnable(Object target) {
        Banner banner = (Banner) target;

        if (banner.pageCount <= 1 || !banner.autoPlay) {
            return;
        }
        // With pageCount 3, index 3 gives 3 % 4 + 1 = 4, an animated move followed by a 500 ms
        // wait. Index 4 then gives 4 % 4 + 1 = 1, a jump back without animation, and index 1 gives
        // 2.
        int newIndex = (banner.currentIndex % (banner.pageCount + 1)) + 1;
        banner.currentIndex = newIndex;
        if (newIndex == 1) {
            // 瞬间跳到第一页（实际是第二页）
            banner.viewPager.setCurrentItem(newIndex, false);
            banner.handler.postDelayed(banner.autoPlayRunnable, banner.interval);
        } else if (newIndex == banner.pageCount + 1) {
            banner.viewPager.setCurrentItem(newIndex);
            // 设置个0.5s的延迟，让动画播放完成
            banner.handler.postDelayed(banner.autoPlayRunnable, 500);
        } else {
            // 直接切页，会有动画
            banner.viewPager.setCurrentItem(newIndex);
            banner.handler.postDelayed(banner.autoPlayRunnable, banner.interval);
        }

    }

    private void RippleViewRunnable(Object target) {
        ((RippleView) target).invalidate();
    }

    /**
     * The failure prompt appears only if the dialog is still unconnected when this runs.
     */
    private void scanDevice(Object target) {
        if (!((SytaTiaDialog) target).getConnected()) {
            ((SytaTiaDialog) target).showConnectFailed();
        }
    }

    /**
     * The long press fires at most once per stored down event. The flag is set before the listener
     * call, and the event is recycled and nulled afterwards, so a second run finds null. The
     * listener must not keep the event after its call returns.
     */
    private void longListener(Object target) {
        LongPressTouchListener handler = (LongPressTouchListener) target;
        if (handler.downEvent != null) {
            handler.longPressTriggered = true;
            handler.listener.onLongPress(handler.downEvent);
            handler.downEvent.recycle();
            handler.downEvent = null;
        }
    }

    private void lambda20(Object target) {
        CutVideoLayoutTask task = (CutVideoLayoutTask) target;
        ActivityCutVideo activity = task.activity;
        activity.updateTimeline();
        // One int serves both as the seek argument and as the horizontal scroll offset, and it is
        // applied after updateTimeline has run.
        int seekTimeMs = activity.mediaInfo.scrollPosition;
        activity.seekToProgress(seekTimeMs, false);
        activity.timelineScroll.scrollTo(seekTimeMs, 0);
    }

    private void lambda19(Object target) {
        ActivityCutVideo activity = (ActivityCutVideo) ((DispatchTask) target).target;
        activity.updateTimeline();
        if (((ActivityCutVideo) ((DispatchTask) target).target).player.isPlaying()) {
            // 播放位置超出裁剪终点时跳回起点
            long currentPosition = activity.player.getCurrentPosition();
            // Keeps playback inside the clip. For example, with a clip from 2000 to 8000, a
            // position of 8100 seeks back to 2000.
            if (currentPosition > activity.clipEndTime) {
                activity.player.seekTo(activity.clipStartTime);
            }
            activity.updateTimeline();
        }
    }

    /**
     * Sends message 1 to the activity's handler every 100 ms for as long as isPlaying stays true.
     * If it is false on entry, nothing is sent.
     */
    private void updateProgress(Object target) {
        LookVideoActivity activity = (LookVideoActivity) target;
        while (activity.isPlaying) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.handler.sendEmptyMessage(1);
        }
    }

    private void videoListActivityLambda(Object target) {
        VideoListActivity videoListActivity = (VideoListActivity) target;
        VideoListActivity.loadPdfList(videoListActivity, videoListActivity.selectedType.getId());
    }

    private void supportActivityRun(Object target) {
        SupportActivity supportActivity = (SupportActivity) target;
        Locale locale = supportActivity.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        supportActivity.loaded = AppUtils.isOverseas();
        // Clearing first stops repeated runs from stacking duplicate entries before the adapter
        // redraws.
        supportActivity.items.clear();



        if (supportActivity.loaded) {

            // In the overseas list, the firmware entry appears only when the language is English
            // and the online service is available (pending).
            if (language.equals((Locale.ENGLISH).getLanguage())) {
                if (supportActivity.pending) {
                    supportActivity.items.add(new NormalSupportInfoEntity(supportActivity, 2131952436, 2131952438, 2131952437, (2131755333)));
                }
            }
            supportActivity.items.add(new NormalSupportInfoEntity(supportActivity, 2131952050, 2131952052, 2131952051, (2131755179)));

            for (String country2 : SupportActivity.COUNTRY_CODES) {
                if (country2.equals(country)) {
                    // Only the first matching code adds a hotline. HOTLINES needs an entry for
                    // each code in COUNTRY_CODES, or info is null and reading phoneNumber throws.
                    HotLineService info = (HotLineService) SupportActivity.HOTLINES.get(country);

                    NormalSupportInfoEntity list = new NormalSupportInfoEntity(supportActivity.getResources().getString(2131952212), info.phoneNumber, info.workTime);
                    supportActivity.items.add(list);

                    break;
                }
            }
            supportActivity.items.add(new NormalSupportInfoEntity(supportActivity, 2131952119, 2131952121, 2131952122, (2131755197)));
        } else {
            if (supportActivity.pending) {
                supportActivity.items.add(new NormalSupportInfoEntity(supportActivity, 2131952436, 2131952438, 2131952437, (2131755333)));
            }
            supportActivity.items.add(new NormalSupportInfoEntity(supportActivity, 2131952212, 2131952213, 2131952214, (2131755307)));
            supportActivity.items.add(new NormalSupportInfoEntity(supportActivity, 2131952050, 2131952052, 2131952051, (2131755179)));
            supportActivity.items.add(new NormalSupportInfoEntity(supportActivity, 2131952697, 2131952698, 2131952699, (2131755386)));
            supportActivity.items.add(new QRCodeSupportInfoEntity(supportActivity));
        }
        supportActivity.adapter.notifyDataSetChanged();
    }

    /**
     * After a 10 s wait, a dialog that still lists no devices is switched to its not-found state
     * on the UI thread. It passes this runnable, because type 14 reads the activity from the
     * wrapped runnable's target.
     */
    private void homeActivity(Object target) {

        HomeProActivity homeActivity = (HomeProActivity) target;
        try {
            Thread.sleep(10000L);
            if (homeActivity.deviceDialog != null && homeActivity.deviceDialog.getDevices().size() <= 0) {
                homeActivity.runOnUiThread(new CameraTaskRunnable(this, 14));
            }
        } catch (Exception e) {
            homeActivity.deviceDialog = null;
        }
    }

    private void homeActivityScanDevices(Object target) {
        // target 是包装了 HomeActivity 的任务
        HomeProActivity homeActivity = (HomeProActivity) ((CameraTaskRunnable) target).target;
        // The reference may have been cleared during the wait or by an earlier failure, and in
        // that case there is nothing to update.
        if (homeActivity.deviceDialog == null) {
            return;
        }
        try {
            homeActivity.deviceDialog.showNotFound();
        } catch (Exception e) {
            homeActivity.deviceDialog = null;
        }

    }

    /**
     * Reschedules itself after 1000 / maxFaceCount ms, for example 200 ms for a value of 5. A
     * value of 0 makes the division throw ArithmeticException.
     */
    private void faceViewRunnable(Object target) {
        ((FaceView) target).postInvalidate();
        ((FaceView) target).postDelayed(((FaceView) target).updateListener, 1000 / ((FaceView) target).maxFaceCount);
    }

    private void requestServerInfo() {
        BleServerHolder.server.refreshPhoneState();
    }

    /**
     * Tries up to three times, 50 ms apart, then waits another 100 ms before clearing sending, so
     * it blocks for at least 250 ms. An interrupt is rethrown as a RuntimeException, which leaves
     * sending set.
     */
    private void updateUpload(Object target) {
        MotionBaseFragment fragment = (MotionBaseFragment) target;
        for (int attempt = 0; attempt < 3; attempt++) {
            if (fragment.channel == null) {
                fragment.channel = BleServerHolder.server.settings;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // An attempt sends only while bluetoothName is non-empty; with an empty name, all
            // three attempts just sleep.
            if (!fragment.channel.bluetoothName.isEmpty()) {
                // Speeds pair with the enable flags as in the 0xC3 reply RemoteActivity reads;
                // the three sensor settings fill the remaining nibbles.
                byte yawSpeed = (byte) fragment.forwardDirection;
                byte pitchSpeed = (byte) fragment.forwardPitching;
                byte rollSpeed = (byte) fragment.forwardRoll;
                byte yawSensitivity = (byte) fragment.directionEnabled;
                byte pitchSensitivity = (byte) fragment.pitchingEnabled;
                byte rollSensitivity = (byte) fragment.rollEnabled;
                byte speedLevel = (byte) fragment.rollSetting;
                byte trackMode = (byte) fragment.pitchingSetting;
                byte sensitivityLevel = (byte) fragment.directionSetting;
                // 两个参数按高低半字节合成一个字节
                byte[] payload = {2, (byte) (trackMode | (byte) 0 << 4), (byte) (speedLevel << 4 | sensitivityLevel),
                        (byte) (pitchSpeed << 4 | pitchSensitivity), (byte) (rollSpeed << 4 | rollSensitivity),
                        (byte) (yawSpeed << 4 | yawSensitivity), 0, 0, 0, 0, 0, 0};
                // The 12-byte payload is 2, then pitchingSetting, then three nibble pairs
                // (rollSetting/directionSetting, forwardPitching/pitchingEnabled,
                // forwardRoll/rollEnabled), then forwardDirection/directionEnabled, then six
                // zeros. For example, 3 and 1 pack to 3 << 4 | 1 = 0x31. Each value must stay
                // within 0..15 to keep the two nibbles apart.
                byte[] packet = PacketCodec.buildPacket(PacketCodec.defaultSession(), (byte) 0xC3, payload);
                BleServerHolder.server.sendMessage(packet, BleMessage.Type.TRACK);
            }
        }
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        fragment.sending = false;
    }

    private void strongBreathHitchcockView(Object target) {
        ((GuideHitchcockView) target).animationDrawable.start();
    }

    private void saveThumbnail(Object target) {
        TaggedHolder holder = (TaggedHolder) target;
        File save = FilePathUtils.getSharedInstance().createMediaFile(false);

        // The empty block waits until no other thread holds the SyncLock class monitor.
        synchronized (SyncLock.class) {
        }
        // From API 29 the clip at holder.third goes through insertVideo. Below API 29 it is copied
        // to the new file, and a media-scanner broadcast is sent for it.
        if (Build.VERSION.SDK_INT >= 29) {
            AppHelpers.insertVideo(((MomentPlayView) holder.first).context, (String) holder.third, save.getName());
        } else {
            //拷贝到新的文件当中
            FileMetaFactory.getInstance().copyFile((String) holder.third, save.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(save));
            ((MomentPlayView) holder.first).context.sendBroadcast(intent);
        }
        SyncLock.flush();

        // The preference and the optional listener are updated only if a file exists at the new
        // path.
        if (save.exists()) {

            AppUtil.setStringPref(((MomentPlayView) holder.first).context, "NEW_THUMBNAIL", save.getAbsolutePath());

            if (holder.second != null) {
                ((CameraThumbnailListener) holder.second).onThumbnailSaved(save.getAbsolutePath());
            }
        }
    }

    private void startHitchcockAnimationLand(Object target) {
        ((SmartHitchcockParentLandView) target).guideAnimation.start();
    }

    private void startHitchcockAnimationPRO(Object target) {
        ((SmartHitchcockParentProView) target).guideAnimation.start();
    }

    /**
     * onePointZoom records currentZoom as it stands after updateZoom(0, true), so those two calls
     * must keep this order.
     */
    private void lambda4(Object target) {
        ((HitchcockZoomDialog) target).mode = 1;
        ((HitchcockZoomDialog) target).updateZoom(0, true);
        ((HitchcockZoomDialog) target).onePointZoom = ((HitchcockZoomDialog) target).currentZoom;
        ((HitchcockZoomDialog) target).startRecordText.setEnabled(true);
        ((HitchcockZoomDialog) target).startRecordText.setBackgroundResource(R.drawable.bg_dialog_hitchcok_selecd);
        ((HitchcockZoomDialog) target).onePointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok_selecd);
        ((HitchcockZoomDialog) target).twoPointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok);
    }

    private void jcvideoplayerUpdateProgress(Object target) {

        DispatchTask task = (DispatchTask) target;
        int currentPosition = ((JCVideoPlayer) task.target).getCurrentPositionWhenPlaying();
        int duration = ((JCVideoPlayer) task.target).getDuration();
        // Gives a whole percentage: 30000 of 120000 ms yields 3000000 / 120000 = 25. A duration of
        // 0 is treated as 1, and the int product overflows for positions above 21474836 ms.
        int progress = currentPosition * 100 / (duration == 0 ? 1 : duration);
        ((JCVideoPlayer) task.target).setProgressAndTime(progress, currentPosition, duration);
    }

    private void bottomContainerChangeViewStatus(Object target) {

        DispatchTask task = (DispatchTask) target;
        ((JCVideoPlayerStandard) task.target).bottomContainer.setVisibility(View.INVISIBLE);
        ((JCVideoPlayerStandard) task.target).topContainer.setVisibility(View.INVISIBLE);
        ((JCVideoPlayerStandard) task.target).startButton.setVisibility(View.INVISIBLE);
        if (((JCVideoPlayerStandard) task.target).clarityPopup != null) {
            ((JCVideoPlayerStandard) task.target).clarityPopup.dismiss();
        }
        // The bottom progress bar is shown in every screen state except 3.
        if (((JCVideoPlayerStandard) task.target).currentScreen != 3) {
            ((JCVideoPlayerStandard) task.target).bottomProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The helper is stored before the request, so a later run finds player set and skips the whole
     * block.
     */
    private void homeFragmentRunnable(Object target) {

        HomeFragment fragment = (HomeFragment) target;
        if (fragment.player == null) {
            RequestHelper player = new RequestHelper(new ScreenCallbacks(fragment, 18));
            fragment.player = player;
            Context context = fragment.context;
            String helpCenter = LegacyApi.HELP_CENTER_URL;

            if (!player.busy) {
                player.busy = true;
                // Falls back to DeviceIdUtils when the saved PHONE_DEVICES_ID is empty. The value
                // is sent as the deviceNumber parameter of a GET to HELP_CENTER_URL, whose
                // response goes to AppConfigHandler.
                String deviceNumber = AppUtil.getStringPrefOrEmpty(context, "PHONE_DEVICES_ID");
                if (deviceNumber.isEmpty()) {
                    deviceNumber = DeviceIdUtils.getInstance().getDeviceId(context);
                }
                HttpParams httpParams = new HttpParams();
                httpParams.addStringParam("deviceNumber", deviceNumber);
                ApiClient.getInstance().request(RequestMethod.GET, helpCenter, httpParams, new AppConfigHandler(player, context));
            }
        }
    }

    /**
     * Starts the splash flow once; later runs do nothing (SplashActivity.startOnce guards it).
     */
    private void splashRunnable(Object target) {
        ((SplashActivity) target).startOnce();
    }

}
