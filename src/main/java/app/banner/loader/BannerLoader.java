package app.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner image into a page view. path is whatever the banner's image list holds: a URL
 * string or a drawable resource id.
 */
public interface BannerLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
