/*
 * Holds banner info records and a list of image resource ids for the home banner. loadImageList
 * refills and returns the same list object, so references returned earlier also see each refill.
 */
package com.calvetec.hohempro.entity.pro2;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerInfo2 {
    List<BannerInfo> bannerInfoList = new ArrayList();
    List<Integer> imageList = new ArrayList();

    public final List loadImageList() {
        // Clearing first keeps the list at exactly three entries on every call instead of growing
        // by three each time.
        this.imageList.clear();
        this.imageList.add(Integer.valueOf(R.mipmap.img_home_banner));
        this.imageList.add(Integer.valueOf(R.mipmap.img_home_banner));
        this.imageList.add(Integer.valueOf(R.mipmap.img_home_banner));
        return this.imageList;
    }

    public final List getBannerInfoList() {
        return this.bannerInfoList;
    }

    public final void setBannerInfoList(ArrayList bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }
}
