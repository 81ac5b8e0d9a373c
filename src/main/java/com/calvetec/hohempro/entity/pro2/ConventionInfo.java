package com.calvetec.hohempro.entity.pro2;

// 项目约定信息
public class ConventionInfo {
    /**
     * Fields start as 0 or null; nothing here validates or copies them.
     */
    public int bgRes; // 背景
    public String conventionText; // 约定项文本
    public int imageRes; // 图标
}
