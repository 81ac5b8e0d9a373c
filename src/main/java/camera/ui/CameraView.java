/*
 * Contract between camera logic and the screen that hosts it. Most methods are commands that
 * change what the screen shows or does, or callbacks that mark camera, recording or pattern
 * events. getTimeView, getCurrentMode and getPresenter are the only members that return a value;
 * all the others are void, so results flow back only through later calls.
 */
package camera.ui;

import android.net.Uri;
import android.widget.TextView;

import camera.model.CameraSettings;
import com.velronor.moudle.camera.bean.MagicStickInfo;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.velronor.moudle.camera.bean.ShowTimeInfo;
import com.calvetec.camera2.camera.LensFacing;
import com.calvetec.camera2.camera.PreviewScale;
import com.calvetec.camera2.camera.RecordStatusListener;
import com.calvetec.camera2.camera.SensorValues;

public interface CameraView {

    void setPatternType(PatternType patternType);

    void resetZoom();

    void hideMagicStick();

    void switchCamera();

    void applyPattern(PatternType patternType);

    void showToast(String msg);

    TextView getTimeView();

    void hideTimeView();

    void startCapture();

    void onPhotoTaken();

    void toggleFlash();

    void dismissLoading();

    void showTimeInfo(ShowTimeInfo showTimeInfo);

    void startVideoRecording();

    void stopVideoRecording();

    void onError();

    void hideSettings();

    void setTimerSeconds(int timerSeconds);

    void setCameraListener(SensorValues cameraListener);

    /**
     * Both times are in milliseconds. The two flags let a single call describe the recording,
     * paused and stopped states together.
     */
    void updateRecordingProgress(long timeMillis, long maxStampMs, boolean isRecording, boolean isRecordingPause);

    void showRecordingIndicator();

    void hideRecordingIndicator();

    void showPreviewUi();

    void clearPreview();

    void showVideoResult(ResultVideo result);

    void onRecordingStarted();

    void onRecordingStopped();

    void showProgress();

    void hideProgress();

    void setPreviewSize(int width, int height);

    void showGrid();

    void hideGrid();

    void showPatternSelect(PatternType type);

    void showMagicStick(MagicStickInfo magicStickInfo);

    void resetPreview();

    void showMessage(String message);

    void setOrientation(int degrees);

    void setOutputUri(Uri uri);

    void showSettings();

    void enableShutter();

    void setZoom(float zoomRatio);

    void releaseCamera();

    void onCameraOpened();

    void showResultPreview(ResultVideo result);

    void startPreview();

    void stopPreview();

    void onCameraClosed();

    void setPreviewScale(PreviewScale scale);

    void setSaveUri(Uri uri);

    void onCameraError();

    void hideProgressBar();

    void setExposure(float exposure);

    void onVideoSaved();

    void hideControls();

    void onFocusStart();

    void onFocusEnd();

    int getCurrentMode();

    void showFocus();

    void updatePattern(PatternType patternType);

    void setBrightness(float exposure);

    void hideFocus();

    void onPause2();

    void onResume2();

    void flipCamera();

    void setDuration(long duration);

    void startTimer();

    void stopTimer();

    void showTimerCount();

    void setFlashListener(RecordStatusListener flashListener);

    void resetTimer();

    void showLoading();

    void hideLoading();

    void setCountdown(int countdownSeconds);

    /**
     * Takes a boxed Integer, so a caller may pass null, and an implementation that unboxes it
     * would then throw.
     */
    void setProgressCount(Integer integer);

    void setLensFacing(LensFacing lensFacing);

    void showPermissionDenied();

    void setFileName(String filename);

    CameraSettings getPresenter();

    void releaseResources();

    /**
     * Takes whole seconds as an int, while updateRecordingProgress works in milliseconds; 60
     * seconds here is 60000 ms there.
     */
    void setMaxDuration(int durationSeconds);

    void showFlashUi();

    void hideFlashUi();

    /**
     * Matches the public onStart of an androidx Fragment, so a Fragment implementing this
     * interface already satisfies it with its own lifecycle method.
     */
    void onStart();

    void setMuted(boolean muted);

    void onStop2();

    void showSaveDialog();

    void hideSaveDialog();

    /**
     * Has the same signature as an Activity's public onBackPressed, so in an Activity implementer
     * one method serves both roles.
     */
    void onBackPressed();

    void setRecordingEnabled(boolean enabled);

    void showEmpty();

    void hideEmpty();

    /** Called before a moment pattern (hitchcock) starts recording. */
    void prepareRecord();

    void resetRecordState();

    /** Brings the camera screen's panels back after a moment pattern stopped. */
    void refreshViews();

    void showPatternState(PatternType patternType);

    void onTimeLapseStop();

    /** Leaves the current moment pattern for another one (the hitchcock dialog's close). */
    void switchPattern(PatternType patternType);

    void onPatternChanged(PatternType patternType);

    /** The clever (moment) mode item of the top mode list was picked. */
    void onCleverModeSelected();

    /** The moment panel shows the demo video of the module picked. */
    void onVideoSelected(ResultVideo video);

    /** Drops the still shown over the preview after a capture (message 3014). */
    void clearSnapshot();

    /** Shows (VISIBLE) or hides (GONE) the capture countdown; setTimerSeconds sets its value. */
    void setTimerVisibility(int visibility);
}
