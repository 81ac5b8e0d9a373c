/*
 * Receives a product's cover bitmap from Glide, blurs it with AudioDisplayUtils.blurThumbnail and
 * shows the result on the holder's overlay image. ProductAdapter keeps one target per holder and
 * clears it when that holder is rebound.
 */
package catalog;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public class ProductBlurTarget extends SimpleTarget<Bitmap> {
    public final Context context;
    public final ProductViewHolder holder;

    public ProductBlurTarget(Context context, ProductViewHolder holder) {
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Bitmap bitmap;
        bitmap = resource;
        bitmap = AudioDisplayUtils.getInstance().blurThumbnail(context, bitmap);

        holder.overlay.setImageBitmap(bitmap);
    }
}
