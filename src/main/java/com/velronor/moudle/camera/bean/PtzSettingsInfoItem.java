/*
 * Groups a ShootType, a name, a list of WorkParameterItem, a level and a checked flag. All fields
 * lack accessors here, and toString reports the list's size rather than its items.
 */
package com.velronor.moudle.camera.bean;

import java.util.List;

public class PtzSettingsInfoItem {
    private ShootType shootType;
    private String name;
    private List<WorkParameterItem> workParameterItemList;
    int level;
    private boolean isCheck;

    @Override
    public String toString() {
        return "PtzSettingsInfoItem{" +
                "shootType=" + shootType +
                ", name='" + name + '\'' +
                ", workParameterItemList.size=" + workParameterItemList.size() +
                ", isCheck=" + isCheck +
                '}';
    }
}
