/*
 * Holds an icon resource int, a title and a content string, set once by the constructor and read
 * through getters. toString prints only the title and content.
 */
package com.calvetec.hohempro.entity;

import math.StringUtils;

public class Support2022Item {
    private String title;
    private String content;
    private int icIcon;

    public Support2022Item(int icon, String title, String content) {
        this.title = title;
        this.content = content;
        this.icIcon = icon;
    }

    public final int getIcIcon() {
        return this.icIcon;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String toString() {
        return StringUtils.buildString(new StringBuilder("SupportItem{title='").append(this.title).append("', content='"), this.content, "'}");
    }
}
