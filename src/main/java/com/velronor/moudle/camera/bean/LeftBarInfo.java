package com.velronor.moudle.camera.bean;

/**
 * One button of the dual-view left bar: its normal and selected icons and its visibility (a View
 * visibility constant). No caller selects a button, so isSelected stays false and the normal icon
 * is shown.
 */
public class LeftBarInfo {
    private final int normalIcon;
    private final int selectedIcon;
    private final int visibility;
    private boolean selected;

    public LeftBarInfo(int normalIcon, int selectedIcon, int visibility) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.visibility = visibility;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isSelected() {
        return selected;
    }
}
