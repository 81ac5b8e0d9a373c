/*
 * Holds no state or logic of its own: each method is a request that the implementing screen
 * carries out, so the effect and the order of calls depend entirely on that implementer.
 */
package com.velronor.moudle.camera.activity;

import android.view.View;

import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.bean.ResultVideo;

/**
 * Requests from the camera screen's panels (bottom bar, moment views, time-lapse and hitchcock
 * dialogs) to the screen: pattern changes, shutter, recording control and panel visibility.
 */
public interface CameraUiListener {
    void setPatternType(PatternType type);

    void onPatternChanged(PatternType type);

    void onPatternChange(PatternType type);

    void onPatternSwitched(PatternType type);

    void onModeChanged(boolean isVideo);

    void onCaptureButtonClick();

    void onPhotographButtonClick();

    void startVideoRecordOperation();

    /**
     * Unlike stopVideoRecord and togglePauseRecord, starting a recording takes a RecordListener
     * from the caller.
     */
    void onVideoRecordStart(RecordListener listener);

    void stopVideoRecord();

    void togglePauseRecord();

    void onTimeLapseStart();

    void onTimeLapseSet(int interval, int speed, int duration);

    void onNormalTimeDelayInfo(boolean isFunction, long disappearTime, long clickTime, boolean isFlip);

    void onHitchcockSelected(boolean reverse, boolean enabled);

    void onSmartHitchcockChanged(boolean enabled);

    void restoreWorkMode();

    void onClickBtnBeauty(View view);

    void hideBeautyAndSideViews();

    void showFaceAdjustment();

    void onFaceAdjustmentFinished();

    void onOtherFeatureClick();

    void onShowDeviceList();

    void setCurrentExampleVideo(ResultVideo resultVideo);

    void resetRecognitionLayout();

    void resetTimeShowBar();

    /**
     * This is the only query here; every other method returns nothing.
     */
    int getBottomScrollBarWidth();
}
