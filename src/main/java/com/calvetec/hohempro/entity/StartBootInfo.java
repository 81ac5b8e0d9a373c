/*
 * Describes one startup guide page: a name, title, content text, image resource, guide Type and
 * ResultVideo. All are assigned once by the constructor and are also public fields. toString
 * prints all except name.
 */
package com.calvetec.hohempro.entity;

import com.velronor.moudle.camera.bean.ResultVideo;

/**
 * 开机引导页实体类
 */
public class StartBootInfo {

    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 提示图
     */
    public int imageRes;
    /**
     * 引导类型
     */
    public Type type;

    public String name;

    public ResultVideo resultVideo;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public StartBootInfo(String name, String title, String content, int imageRes, Type type, ResultVideo resultVideo) {
        this.name = name;
        this.title = title;
        this.content = content;
        this.imageRes = imageRes;
        this.type = type;
        this.resultVideo = resultVideo;
    }

    @Override
    public String toString() {
        return "StartBootInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imageRes=" + imageRes +
                ", type=" + type +
                ", resultVideo=" + resultVideo +
                '}';
    }

    public enum Type {
        //双机
        BILOCATION,
        //盗梦空间
        INCEPTION,
        //追踪
        TRACK_FACE
    }
}
