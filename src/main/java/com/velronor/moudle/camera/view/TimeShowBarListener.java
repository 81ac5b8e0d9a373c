package com.velronor.moudle.camera.view;

import com.velronor.moudle.camera.bean.ShowTimeInfo;

/**
 * The screen that hosts a TimeShowBar: it is handed each new time reading to show and told when
 * the recording timer stops.
 */
public interface TimeShowBarListener {
    void showTimeInfo(ShowTimeInfo info);

    void onTimerStop();
}
