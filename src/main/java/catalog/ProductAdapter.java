/*
 * Adapts ProductInfoEntity rows in the same way CourseVideoAdapter handles videos: a 16:9 cover as
 * wide as the display minus 32dp, a container with rounded corners, a blurred copy of the cover on
 * the overlay, and a ProductClickListener on the click area. blurTargets tracks the last blur
 * request of each holder so a rebind can clear it before starting another.
 */
package catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.ProductInfoEntity;
import com.calvetec.hohempro.view.RoundOutlineProvider;

import app.nav.GlideUtils;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<ProductInfoEntity> products;

    private final WeakHashMap<RecyclerView.ViewHolder, ProductBlurTarget> blurTargets = new WeakHashMap<>();

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();
        ProductInfoEntity entity = products.get(position);
        viewHolder.subtitle.setText("");
        viewHolder.title.setText(entity.getTitle());

        View cover = viewHolder.cover;
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        int width = AudioDisplayUtils.getInstance().getDisplayWidth(context) - AudioDisplayUtils.getInstance().dipToPx(context, 32.0F);
        params.width = width;
        // For example, on a 720px display at density 2: width = 720 - 64 = 656, and height = 656 *
        // 9 / 16 = 369.
        params.height = width * 9 / 16;
        cover.setLayoutParams(params);

        GlideUtils.getInstance().displayImage(viewHolder.cover, entity.getCover(), position);
        int margin = AudioDisplayUtils.getInstance().dpToPx(12, viewHolder.itemView.getContext());
        viewHolder.container.setOutlineProvider(new RoundOutlineProvider(margin));
        viewHolder.container.setClipToOutline(true);
        // The entry is read rather than removed; the put below replaces it with the new target for
        // the same holder.
        ProductBlurTarget previousBlurTarget = blurTargets.get(viewHolder);
        if (previousBlurTarget != null) {
            Glide.with(context).clear(previousBlurTarget);
        }
        // The target is stored before into() is called, so the map already holds it while the load
        // runs and the next rebind can clear it.
        ProductBlurTarget blurTarget = new ProductBlurTarget(context, viewHolder);
        blurTargets.put(viewHolder, blurTarget);
        Glide.with(context).asBitmap().load(entity.getCover()).into(blurTarget);
        viewHolder.clickArea.setOnClickListener(new ProductClickListener(context, entity));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.item_repository_product, parent, false);
        return new ProductViewHolder(headerView);
    }
}
