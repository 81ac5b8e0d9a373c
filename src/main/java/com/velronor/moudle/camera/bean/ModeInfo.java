/*
 * Holds a name, a checked flag and an int type with no constructor or accessors, so toString
 * prints null, false and 0 unless they are set elsewhere.
 */
package com.velronor.moudle.camera.bean;

public  class ModeInfo {
    private String name;

    private boolean isChecked;
    private int type;

    @Override
    public String toString() {
        return "CheckTypeInfo{" +
                "name='" + name + '\'' +
                ", isChecked=" + isChecked +
                ", type=" + type +
                '}';
    }
}
