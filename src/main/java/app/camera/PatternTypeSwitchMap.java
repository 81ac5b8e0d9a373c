/*
 * Assigns case numbers 1 through 14 to fourteen PatternType constants, indexed by ordinal, so
 * switch statements can branch on the enum. Slots for any other constant stay 0, which no case
 * uses. The array is sized from values().length, so every ordinal of the loaded enum is a valid
 * index. Each assignment has its own NoSuchFieldError catch. A constant missing at runtime leaves
 * its slot at 0 and does not stop the later assignments or fail class loading.
 */
package app.camera;

import com.velronor.moudle.camera.bean.PatternType;

public abstract class PatternTypeSwitchMap {
    /**
     * Indexed by ordinal; 0 means the constant has no case here.
     */
    public static final int[] $SwitchMap$com$velronor$moudle$camera$bean$PatternType = new int[PatternType.values().length];

    static {
        // Case numbers follow the order of these writes, not the enum's ordinals: MOMENT_INCEPTION
        // gets 1 whatever its position in PatternType.
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_INCEPTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_SMART_HITCHCOCK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_HITCHCOCK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.FANTASY_ROTATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOBILE_DELAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.PANORAMIC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.BILOCATION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // Later writes still run even if an earlier constant was missing, because every write
            // is guarded separately.
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_TRAVEL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_SEASIDE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_NIGHT_RAIN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_CONTROL_RAIN.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_CLASSIC_MOVIE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_SMART_INCEPTION.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$moudle$camera$bean$PatternType[PatternType.MOMENT_MAGIC_CLONE_VIDEO.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
