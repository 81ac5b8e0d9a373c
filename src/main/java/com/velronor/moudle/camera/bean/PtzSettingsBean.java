/*
 * One row of a PTZ settings list: an int type (default 0), an on/off flag, a PtzSettingType, a
 * title, a name and a modified flag.
 */
package com.velronor.moudle.camera.bean;

import com.velronor.settings.type.PtzSettingType;

public class PtzSettingsBean{

    int type = 0 ;
    boolean isOpen;
    /**
     * Defaults to WORKING_MODE, so a new bean has a non-null setting type until the setter passes
     * null.
     */
    PtzSettingType ptzSettingType = PtzSettingType.WORKING_MODE;
    String title;
    String name;
    /** The value was changed in the settings panel since the list was loaded. */
    boolean modified;


    public PtzSettingType getPtzSettingType() {
        return ptzSettingType;
    }

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * There is no getter for modified in this class.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPtzSettingType(PtzSettingType ptzSettingType) {
        this.ptzSettingType = ptzSettingType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Prints the setting type, title, name and open flag; type and modified are left out.
     */
    @Override
    public String toString() {
        return "PtzSettingsBean{" +
                ptzSettingType + " title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", isOpen=" + isOpen +
                '}';
    }
}
