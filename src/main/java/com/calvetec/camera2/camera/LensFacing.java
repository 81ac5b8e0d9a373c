/*
 * Camera positions, each carrying a numeric id and a string id that can be changed. Enum constants
 * are single shared instances, so a setter call affects every user in the process.
 */
package com.calvetec.camera2.camera;

public enum LensFacing {
    BACK,
    FRONT,
    WIDE,
    TELE,
    UNKNOWN;

    private int id;
    private String idStr;

    public int getId() {
        return this.id;
    }

    public String getIdStr() {
        return this.idStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }
}
