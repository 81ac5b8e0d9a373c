package com.velronor.moudle.camera.bean;

import android.util.Size;

/**
 * One video resolution in the resolution/fps picker: the label shown (e.g. "1080P"), the frame
 * size, whether it is the chosen one, and whether the row is shown at all.
 */
public class ResolutionInfo {
    private final String name;
    private final Size size;
    private boolean selected;
    private boolean visible = true;

    public ResolutionInfo(String name, Size size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public Size getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "ResolutionInfo{name='" + name + "', size=" + size + ", selected=" + selected
                + ", visible=" + visible + '}';
    }
}
