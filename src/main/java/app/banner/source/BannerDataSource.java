package app.banner.source;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.banner.loader.BannerLoader;

/**
 * Banner image loader backed by Glide, so URL strings are fetched and cached and resource ids load
 * the same way. Created by reflection, so it keeps the implicit no-argument constructor.
 */
public final class BannerDataSource implements BannerLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
