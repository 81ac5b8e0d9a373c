/*
 * Plain mutable holder for ten int motion settings: a sensor, open and speed value for each of
 * pitching, roll and direction, plus an orientation. It also has a toString for logging.
 */
package app.motion;

public final class MotionParams {

    public int sensorPitching;
    public int orientation;
    public int sensorRoll;
    public int sensorDirection;
    public int openPitching;
    public int speedPitching;
    public int openRoll;
    public int speedRoll;
    public int openDirection;
    public int speedDirection;


    @Override
    public final String toString() {
        // The printed label is EventGetMotionParams, not the class name, so search logs for that
        // text.
        return "EventGetMotionParams{" +
                "sensorPitching=" + sensorPitching +
                ", orientation=" + orientation +
                ", sensorRoll=" + sensorRoll +
                ", sensorDirection=" + sensorDirection +
                ", openPitching=" + openPitching +
                ", speedPitching=" + speedPitching +
                ", openRoll=" + openRoll +
                ", speedRoll=" + speedRoll +
                ", openDirection=" + openDirection +
                ", speedDirection=" + speedDirection +
                '}';
    }
}
