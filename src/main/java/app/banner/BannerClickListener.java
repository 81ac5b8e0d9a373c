/*
 * Handles a tap on one banner page. The banner's click target is read as a pair: a BannerAdapter2,
 * whose context starts activities, and a BannerInfo2 list. The page position is mapped to a list
 * index, and a web link embedded in that entry is opened with a VIEW intent.
 */
package app.banner;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.gson.internal.DualTargetCallbacks;
import com.calvetec.hohempro.entity.BannerInfo;
import com.calvetec.hohempro.entity.pro2.BannerInfo2;

import home.adapter.BannerAdapter2;

import java.util.List;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerPagerAdapter adapter;
    public final int position;

    public BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DualTargetCallbacks bannerInfo = (DualTargetCallbacks) this.adapter.banner.clickListener;
        final int position = this.position;
        Log.i("textLog", "banner position :" + position);
        // Accepted positions run from 0 up to the list size inclusive; with 3 entries, position 3
        // is used and position 4 is ignored.
        if (((BannerInfo2) bannerInfo.second).getBannerInfoList().size() > 0 && position <= ((BannerInfo2) bannerInfo.second).getBannerInfoList().size()) {
            BannerAdapter2 obj = (BannerAdapter2) bannerInfo.first;
            List<BannerInfo> infos = ((BannerInfo2) bannerInfo.second).getBannerInfoList();
            int index;
            // Pages count from one against the list: positions 1 and 0 both map to index 0, and
            // position 3 maps to index 2.
            if (position >= 1) {
                index = position - 1;
            } else {
                index = 0;
            }
            Log.i("tagTextLog", " position  : " + index);
            BannerInfo info = (BannerInfo) infos.get(index);
            Log.i("tagTextLog", " bannerInfo  : " + info.toString());
            String strUrl = info.getLinkUrl();
            if (strUrl.contains("webPage")) {
                String httpUrl = strUrl.substring(Math.min(strUrl.indexOf("webPage") + 8, strUrl.length()), strUrl.length());
                Log.i("tagTextLog", " httpUrl  : " + httpUrl);
                // A link containing neither "https" nor "http" anywhere opens nothing.
                if (!httpUrl.contains("https")) {
                    if (httpUrl.contains("http")) {
                        Uri uri = Uri.parse(httpUrl);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        obj.context.startActivity(intent);
                        return;
                    }
                    return;
                }
                Uri parse = Uri.parse(httpUrl);
                Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                obj.context.startActivity(intent2);
            }
        }
    }
}
