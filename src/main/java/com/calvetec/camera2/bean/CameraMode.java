package com.calvetec.camera2.bean;

/**
 * Each mode carries a fixed id starting at 1, unlike ordinal(), which starts at 0.
 */
public enum  CameraMode {

    PHOTO(1), //camera
    VIDEO(2), //camera
    SLOW_MOTION(3), //camera
    TIME_LAPSE(4), //camera
    FILTER_PHOTO(5),//filter
    FILTER_VIDEO(6),//filter
    MOMENT_PHOTO(7), //moment template photo
    SLOW_MOTION_NEW(8); //slow motion, newer pipeline

    private final int modeId;


    CameraMode(int modeId){
        this.modeId = modeId;
    }




    public int getModeId(){
        return modeId;
    }
}
