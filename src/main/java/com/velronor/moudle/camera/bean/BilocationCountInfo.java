/*
 * Mutable holder of a count and a checked flag, both starting at zero or false; the flag has a
 * setter but no getter, so only toString reads it.
 */
package com.velronor.moudle.camera.bean;

public class BilocationCountInfo {

    int total;
    boolean isChecked;


    public BilocationCountInfo() {
        total = 0;
        isChecked = false;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "BilocationCountInfo{" +
                "total=" + total +
                ", isChecked=" + isChecked +
                '}';
    }
}
