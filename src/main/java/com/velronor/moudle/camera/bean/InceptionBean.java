/*
 * Tunable parameters for a timed movement sequence: millisecond delays and durations, three signed
 * speeds, a list of restoration times and a Direction. Field initializers supply the defaults, and
 * setters overwrite them with no range or sign checks. Only the start-restoration delay has a
 * reset back to its default.
 */
package com.velronor.moudle.camera.bean;

import java.util.ArrayList;
import java.util.List;

public class InceptionBean {


    Direction direction;

    /**
     * Default 1000 ms, the same value resetStartRestorationDelayMillis restores.
     */
    long startRestorationDelayMillis = 1000;
    long goBorderDelayMillis = 2300;
    long rotaryTimeMillis = 1300;
    long runTimeMillis = 14500;
    long stopTimeZeroMillis = 200;
    long stopRunTimeMillis = 200;
    /**
     * Created empty in the constructor, so it is non-null unless setRestortionTimes is given null.
     */
    List<Long> restortionTimes;

    /**
     * Defaults keep their signs as written: two speeds negative, one positive. Setters store
     * whatever sign is passed.
     */
    int goBorderSpeed = -200;
    int stopBackSpeed = -500;
    int runSpeed = 82;



    public long getGoBorderDelayMillis() {
        return goBorderDelayMillis;
    }

    public long getRunTimeMillis() {
        return runTimeMillis;
    }

    public long getStartRestorationDelayMillis() {
        return startRestorationDelayMillis;
    }


    public InceptionBean() {
        restortionTimes = new ArrayList<>();
    }


    public int getGoBorderSpeed() {
        return goBorderSpeed;
    }

    /**
     * Returns the stored list itself as a raw List, so edits by the caller change this bean.
     */
    public List getRestortionTimes() {
        return restortionTimes;
    }


    public int getStopBackSpeed() {
        return stopBackSpeed;
    }

    public long getStopRunTimeMillis() {
        return stopRunTimeMillis;
    }

    public long getStopTimeZeroMillis() {
        return stopTimeZeroMillis;
    }
    public long getRotaryTimeMillis() {
        return rotaryTimeMillis;
    }
    public int getRunSpeed() {
        return runSpeed;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }



    public void resetStartRestorationDelayMillis() {
        this.startRestorationDelayMillis = 1000;
    }

    /**
     * Replaces the list with the given raw ArrayList; its elements are not checked to be Long, so
     * a later cast by a reader can throw ClassCastException.
     */
    public void setRestortionTimes(ArrayList restortionTimes) {
        this.restortionTimes = restortionTimes;
    }



    public void setStopRunTimeMillis(long stopRunTimeMillis) {
        this.stopRunTimeMillis = stopRunTimeMillis;
    }

    public void setStopTimeZeroMillis(long stopTimeZeroMillis) {
        this.stopTimeZeroMillis = stopTimeZeroMillis;
    }

    public void setStopBackSpeed(int stopBackSpeed) {
        this.stopBackSpeed = stopBackSpeed;
    }

    public void setRunSpeed(int runSpeed) {
        this.runSpeed = runSpeed;
    }

    public void setGoBorderSpeed(int goBorderSpeed) {
        this.goBorderSpeed = goBorderSpeed;
    }

    public void setRunTimeMillis(long runTimeMillis) {
        this.runTimeMillis = runTimeMillis;
    }

    public void setGoBorderDelayMillis(long goBorderDelayMillis) {
        this.goBorderDelayMillis = goBorderDelayMillis;
    }


    public void setRotaryTimeMillis(long rotaryTimeMillis) {
        this.rotaryTimeMillis = rotaryTimeMillis;
    }

    /**
     * Four values combining an H or V prefix with 180 or 270; the direction starts null and this
     * class has no getter for it.
     */
    public enum Direction{
        H_180,H_270,V_180,V_270
    }

}
