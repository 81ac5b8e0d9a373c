package com.velronor.moudle.camera.bean;

/**
 * One option of a gimbal setting's choice list: its title and whether it is the chosen one. The
 * callers read the title as "title" or "name" and the choice as "selected" or "checked"; each pair
 * reads the same value.
 */
public class PtzSettingsBeanItem {
    private boolean selected;
    private final String title;

    public PtzSettingsBeanItem(boolean selected, String title) {
        this.selected = selected;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }
}
