/*
 * Holds one entry for an icon list: a type code, a normal image and an optional selected image
 * with its selection flag.
 */
package com.velronor.moudle.camera.view;

public final class LeftViewBean {

    public final int type;
    public Integer imageNormal;
    public Integer imageSelected = null;
    public boolean isSelected;

    /**
     * The short form leaves imageSelected null and isSelected false.
     */
    public LeftViewBean(int type, Integer imageNormal) {
        this.type = type;
        this.imageNormal = imageNormal;
        isSelected = false;
    }

    public LeftViewBean(int type, Integer imageNormal, Integer imageSelected, boolean isSelected) {
        this.type = type;
        this.imageNormal = imageNormal;
        this.imageSelected = imageSelected;
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "LeftViewBean{" +
                "type=" + type +
                ", imageNormal=" + imageNormal +
                ", imageSelected=" + imageSelected +
                ", isSelected=" + isSelected +
                '}';
    }
}
