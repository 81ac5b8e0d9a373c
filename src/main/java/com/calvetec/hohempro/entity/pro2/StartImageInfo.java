/*
 * Pairs an image URL with a link URL. The Gson SerializedName annotations fix the JSON keys as
 * imgUrl and linkUrl, so renaming the fields does not change the mapping.
 */
package com.calvetec.hohempro.entity.pro2;

import com.google.gson.annotations.SerializedName;

public class StartImageInfo {
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("linkUrl")
    private String linkUrl;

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
