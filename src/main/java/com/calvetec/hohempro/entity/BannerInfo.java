package com.calvetec.hohempro.entity;

/**
 * One banner of the start screen or the home page: its image and the link a tap opens (may be
 * null when the banner links nowhere).
 */
public class BannerInfo {
    private final String imgUrl;
    private final String linkUrl;

    public BannerInfo(String imgUrl, String linkUrl) {
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String toString() {
        return "BannerInfo{imgUrl='" + imgUrl + "', linkUrl='" + linkUrl + "'}";
    }
}
