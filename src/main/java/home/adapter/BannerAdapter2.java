/*
 * Shows a single banner row in a sectioned list. On each bind it builds a fresh banner
 * configuration, picks the image sources from the held banner info, attaches an image loader and
 * starts the banner. Remote image URLs are used when the info carries a non-empty banner list;
 * otherwise the info supplies a local image list. The holder is created once per view and only
 * carries the banner view, so everything else is reapplied on every bind.
 */
package home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerConfig;
import app.banner.loader.BannerLoader;
import app.banner.source.BannerDataSource;
import app.layout.ItemLayoutHelper;
import debug.DebugLog;

import com.alibaba.android.vlayout.DelegateSectionAdapter;
import com.google.gson.internal.DualTargetCallbacks;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.BannerInfo;
import com.calvetec.hohempro.entity.pro2.BannerInfo2;
import com.calvetec.hohempro.view.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public final class BannerAdapter2 extends DelegateSectionAdapter {
    /**
     * Must be assigned before the first bind. It is read without a null check, so a missing value
     * throws a NullPointerException during binding.
     */
    public BannerInfo2 bannerInfo;
    public Context context;

    @Override
    public int getItemCount() {
        // Always exactly one row. The length of the banner list only changes the images inside the
        // banner.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_item2, parent, false);
        final BannerHolder holder = new BannerHolder(view);
        holder.banner = view.findViewById(R.id.banner);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BannerHolder bannerHolder = (BannerHolder) holder;
        // Refreshed from the bound view on every bind, so it stays null until the first bind.
        context = holder.itemView.getContext();
        final BannerInfo2 info = bannerInfo;

        final BannerConfig config = new BannerConfig();
        final Banner banner = bannerHolder.banner;
        banner.config = config;
        // Example: a list of three entries yields three URLs in list order and turns remote
        // loading on. An empty list turns remote loading off and uses the local images instead.
        if (info.getBannerInfoList().size() > 0) {
            banner.setLoadUrl(true);
            final List<String> imageList = new ArrayList<>();
            for (int i = 0; i < info.getBannerInfoList().size(); i++) {
                final String imageUrl = ((BannerInfo) info.getBannerInfoList().get(i)).getImgUrl();
                imageList.add(imageUrl);
                Log.i("bannerLog", "imageUrl :  " + imageUrl);
            }
            banner.imageUrls = imageList;
        } else {
            banner.setLoadUrl(false);
            banner.imageUrls = info.loadImageList();
        }

        // The loader is created reflectively. If that fails, the error is logged and the banner
        // still starts without this loader being set.
        try {
            final BannerLoader bannerLoader = BannerDataSource.class.newInstance();

            banner.pager.setLoader(bannerLoader);
        } catch (final Exception exception) {
            DebugLog.log();
        }

        banner.bannerStyle = 4;
        // All settings above are applied before start(), so the banner begins with the chosen
        // images, loader and style.
        banner.start();
        banner.setOnBannerClickListener(new DualTargetCallbacks(7, this, info));
    }

    @Override
    public ItemLayoutHelper onCreateLayoutHelper() {
        return new ItemLayoutHelper();
    }
}
