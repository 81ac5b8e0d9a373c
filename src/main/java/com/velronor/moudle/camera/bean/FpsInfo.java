/*
 * Frame-rate option built from a CustomSize's fps range, with a display name, checked and in-use
 * flags, and ordering and equality for sorting and lookups in lists.
 */
package com.velronor.moudle.camera.bean;

import com.calvetec.camera2.bean.CustomSize;

import java.util.Objects;

public class FpsInfo implements Comparable{


    /**
     * Equal bounds name the entry after the rate, as 30..30 gives "30FPS"; any range, say 15..30,
     * is named "60FPS" while fps stays 30 and lowerFps 15.
     */
    public static FpsInfo fromSize(CustomSize size) {
        FpsInfo ressolutions = new FpsInfo();
        ressolutions.isUse = false;
        ressolutions.lowerFps = size.getLowerFps();
        ressolutions.fps = size.getUpperFps();
        if (size.getLowerFps() == size.getUpperFps()) {
            ressolutions.name = size.getUpperFps() + "FPS";
        } else {
            ressolutions.name = 60 + "FPS";
        }
        ressolutions.isChecked = false;
        ressolutions.isUse = true;
        return ressolutions;
    }

    String name;
    public boolean isChecked;
    public int fps;
    boolean isUse;
    public int lowerFps;

    public FpsInfo() {

    }

    public int getFps() {
        return fps;
    }


    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    /**
     * Orders by upper fps only, ascending: 30 against 60 gives -30. Entries with equal fps but
     * different names compare as 0 though equals is false. A non-FpsInfo argument throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        FpsInfo fpsInfo = (FpsInfo) o;
        return this.fps -  fpsInfo.fps;
    }

    /**
     * Equality and hashCode both cover only name, lowerFps and fps, so the checked and in-use
     * flags do not affect matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FpsInfo fpsInfo = (FpsInfo) o;
        return lowerFps == fpsInfo.lowerFps &&
                fps == fpsInfo.fps &&
                name.equals(fpsInfo.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, lowerFps, fps);
    }

    public int getLowerFps() {
        return lowerFps;
    }

    @Override
    public String toString() {
        return "FpsInfo{" +
                "name='" + name + '\'' +
                ", isChecked=" + isChecked +
                ", fps=" + fps +
                ", isUse=" + isUse +
                '}';
    }
}
