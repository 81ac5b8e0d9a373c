/*
 * Lists panorama shooting types, each tied to a fixed int code from 0 to 5.
 */
package com.calvetec.camera2.bean;

public enum PanoramaType {
    DEFAULT(0),
    GRID_3X3(1),
    A180(2),
    A240(3),
    A360(4),
    MAGIC_CLONE(5);
    
    private final int value;

    PanoramaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
