package com.calvetec.hohempro.entity.pro2;

import app.annotation.NameAlias;

public class StartImageInfo {
    @NameAlias("imgUrl")
    private String imgUrl;
    @NameAlias("linkUrl")
    private String linkUrl;

    /**
     * Both values are stored as given, with no null or format check.
     */
    public StartImageInfo(String imgUrl, String linkUrl) {
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }
}
