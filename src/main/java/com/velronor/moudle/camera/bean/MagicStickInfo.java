package com.velronor.moudle.camera.bean;

import com.calvetec.camera2.bean.FilterType;

/**
 * One entry of the camera's filter strip ("magic stick"): icon, title, the filter it stands for,
 * its kind and position, and whether it is the selected one.
 */
public class MagicStickInfo {

    /** Kind of entry. The ordinal of the six strip kinds is the camera's filter mode number. */
    public enum Type {
        NONE,
        BEAUTY,
        CLASSICAL,
        GRAYSCALE,
        SKETCH,
        BLUR,
        FILTER
    }

    private int imageRes;
    private String name;
    private final FilterType filter;
    private Type type = Type.FILTER;
    private int index;
    private boolean selected;

    public MagicStickInfo(int imageRes, String name, FilterType filter) {
        this.imageRes = imageRes;
        this.name = name;
        this.filter = filter;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setIconRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "MagicStickInfo{name='" + name + "', type=" + type + ", index=" + index + ", filter=" + filter
                + ", selected=" + selected + '}';
    }
}
