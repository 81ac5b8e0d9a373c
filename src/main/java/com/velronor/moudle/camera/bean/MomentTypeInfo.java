/*
 * One selectable type in a moment-mode list: a PatternType, its type string, checked and shown
 * flags, and a type index.
 */
package com.velronor.moudle.camera.bean;

public class MomentTypeInfo {

    PatternType patternType;
    String type;

    boolean isCheck;

    boolean isShow;
    int typeIndex;

    /**
     * New entries start unchecked and shown, with typeIndex 0; isCheck and typeIndex have no
     * setters here, and toString omits isCheck.
     */
    public MomentTypeInfo(PatternType patternType, String type){
        this.isCheck = false;
        this.patternType = patternType;
        this.type = type;
        isShow = true;
        typeIndex = 0;
    }

    public String getType() {
        return type;
    }

    public PatternType getPatternType() {
        return patternType;
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public String toString() {
        return "MomentTypeInfo{" +
                "patternType=" + patternType +
                ", type='" + type + '\'' +
                ", isShow=" + isShow +
                ", typeIndex=" + typeIndex +
                '}';
    }
}
