/*
 * Immutable bundle of a camera activity, an enabled flag and a pattern type, all set once by the
 * constructor.
 */
package com.velronor.moudle.camera.activity;

import com.velronor.moudle.camera.bean.PatternType;

public final class PatternParams {
    public final CameraActivity activity;
    public final boolean enabled;
    public final PatternType patternType;

    public PatternParams(CameraActivity activity, boolean enabled, PatternType patternType) {
        this.activity = activity;
        this.enabled = enabled;
        this.patternType = patternType;
    }
}
