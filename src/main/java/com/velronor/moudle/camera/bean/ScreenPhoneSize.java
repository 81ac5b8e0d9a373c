/*
 * A recursive structure: an FpsInfo plus a list of further ScreenPhoneSize nodes, so toString
 * walks the whole tree through each element's own toString.
 */
package com.velronor.moudle.camera.bean;

import java.util.List;

public class ScreenPhoneSize  {
    private FpsInfo fpsInfo;

    private List<ScreenPhoneSize> list;

    @Override
    public String toString() {
        return "ScreenPhoneSize{" +
                "fpsInfo=" + fpsInfo +
                ", list=" + list +
                '}';
    }
}
