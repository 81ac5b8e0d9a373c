/*
 * Pairs a ShootType with a list of byte arrays.
 */
package com.velronor.moudle.camera.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkParameterItem {
    private List<byte[]> byteList = new ArrayList<>();
    private ShootType shootType;

    /**
     * The given raw ArrayList replaces the field's initial empty list, so passing null makes
     * getByteList return null, and element types are not checked.
     */
    public WorkParameterItem(ShootType shootType, ArrayList byteList) {
        this.byteList = byteList;
        this.shootType = shootType;
    }

    public ShootType getShootType() {
        return shootType;
    }

    public List<byte[]> getByteList() {
        return byteList;
    }
}
