package com.velronor.moudle.camera.view;

import com.velronor.moudle.camera.bean.PatternType;

/**
 * Asked by the zoom (Hitchcock) dialogs to leave their pattern for another one.
 */
public interface ZoomCallback {
    void switchPattern(PatternType patternType);
}
