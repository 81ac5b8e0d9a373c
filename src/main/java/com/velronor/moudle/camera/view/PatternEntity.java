/*
 * Pairs a PatternType with a display title for an entry in a centred strip. fromType gives each of
 * six listed modes a string resource title. Any other value falls back to the enum constant's
 * toString as a literal title. Both constructors pass 0 as the first CenteredEntity argument and
 * the title as the second.
 */
package com.velronor.moudle.camera.view;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.remote.widget.timelapse.bean.CenteredEntity;

public final class PatternEntity extends CenteredEntity {

    public final PatternType patternType;

    public PatternEntity(PatternType patternType, int title) {
        super(0, title);
        this.patternType = patternType;
    }

    public PatternEntity(PatternType patternType, String title) {
        super(0, title);
        this.patternType = patternType;
    }

    public static PatternEntity fromType(PatternType patternType) {
        // A null patternType throws NullPointerException at this switch.
        switch (patternType) {
            case VIDEO:
                return new PatternEntity(patternType, R.string.video);
            case TIME_LAPSE:
                return new PatternEntity(patternType, R.string.time_lapse);
            case SLOW_MOTION:
                return new PatternEntity(patternType, R.string.slow_motion);
            case PICTURE:
                return new PatternEntity(patternType, R.string.photograph);
            case PANORAMA:
                return new PatternEntity(patternType, R.string.panorama);
            case MOMENT:
                return new PatternEntity(patternType, R.string.moment);
        }
        // Reached for any constant not listed above; the title is then plain text rather than a
        // resource id.
        return new PatternEntity(patternType, patternType.toString());
    }
}
