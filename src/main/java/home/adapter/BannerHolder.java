/*
 * Holds the banner view for the banner row. The adapter fills the field right after construction,
 * so it is null until then.
 */
package home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.view.banner.Banner;

public final class BannerHolder extends RecyclerView.ViewHolder {
    public Banner banner;

    public BannerHolder(@NonNull final View itemView) {
        super(itemView);
    }
}
