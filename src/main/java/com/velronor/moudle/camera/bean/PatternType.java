/*
 * Lists every capture mode, with three predicates that sort modes into groups.
 */
package com.velronor.moudle.camera.bean;

public enum PatternType {
    BILOCATION  ,
    TIME_LAPSE_MOVING   , // 延时录像
    TIME_LAPSE  , // 延时摄影
    SLOW_MOTION   , // 慢动作
    PICTURE    ,  // 拍照
    VIDEO      ,   // 视频
    PANORAMA   ,   // 全景

    MOMENT     ,    // 瞬间大模式
    //以下是和瞬间中的模式对应的
    MOMENT_HITCHCOCK ,
    MOMENT_SMART_HITCHCOCK ,
    MOMENT_SMART_INCEPTION,
    MOMENT_INCEPTION       ,
    MOMENT_LUCKY           ,
    FANTASY_ROTATE         ,
    MOBILE_DELAY           ,
    PANORAMIC              ,
    SEGMENTED ,
    MOMENT_CONTROL_RAIN    ,//控雨
    MOMENT_NIGHT_RAIN      ,//夜雨
    MOMENT_TRAVEL          ,//行摄
    MOMENT_SEASIDE         ,//海边
    MOMENT_CLASSIC_MOVIE   ,//经典电影
    MOMENT_MAGIC_CLONE_VIDEO ,//魔术师

    PLAYBACK   ;;    // 回放

    /**
     * 快拍的小模式
     */
    public boolean isNormalPattern(){
        // Five modes count here; PANORAMA and BILOCATION do not.
        return this == VIDEO || this == PICTURE  || this == TIME_LAPSE || this == SLOW_MOTION || this == TIME_LAPSE_MOVING;
    }

    /**
     * 是否是多画面合并的模式
     */
    public boolean isMultiMerger() {
        // This group and the single-merge group share no mode, and a mode may be in neither or in
        // any predicate at all: MOMENT_HITCHCOCK returns false from all three.
        return this == MOMENT_TRAVEL || this == MOMENT_SEASIDE || this == MOMENT_MAGIC_CLONE_VIDEO || this == SEGMENTED;
    }

    /**
     * 是否是单画面合并的模式
     */
    public boolean isSingleMerger() {
        return this == MOMENT_CLASSIC_MOVIE || this == MOMENT_NIGHT_RAIN || this == MOMENT_CONTROL_RAIN;
    }
}
