package com.velronor.moudle.camera.bean;

import com.velronor.settings.type.CameraSettingType;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the camera settings panel. mode tells how the row shows: -2 a seek bar (progress),
 * -1 a list of items with one selected, 0 or 1 a switch that is off or on. A row that is not
 * enabled (or not supported by the phone) is hidden.
 */
public class CameraSettingsInfo {
    private CameraSettingType type;
    private String title;
    private int mode;
    private List<CameraSettingsItem> items = new ArrayList<>();
    private int selectedIndex;
    private int progress;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean supported = true;

    public CameraSettingType getType() {
        return type;
    }

    public void setType(CameraSettingType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Same as setMode; the panel builder calls it while filling the rows.
     */
    public void setStatus(int status) {
        this.mode = status;
    }

    public List<CameraSettingsItem> getItems() {
        return items;
    }

    public void setItems(List<CameraSettingsItem> items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.visible = enabled && supported;
    }

    /**
     * A setting the phone cannot do is hidden like a disabled one.
     */
    public void setSupported(boolean supported) {
        this.supported = supported;
        this.visible = enabled && supported;
    }
}
