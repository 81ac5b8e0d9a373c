/*
 * Handles taps on a product type row by switching the owning video list screen to that type. The
 * screen is reached through the adapter's listener target. A click only acts when the row has a
 * valid adapter position and the listener is non-null, and the target must then be a
 * VideoListActivity.
 */
package home.adapter;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.VideoListActivity;
import com.calvetec.hohempro.entity.ProductTypeEntity;

public final class VideoTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final VideoTypeAdapter adapter;
    public final TextView nameView;

    public VideoTypeHolder(final VideoTypeAdapter adapter, @NonNull final View item) {
        super(item);
        this.adapter = adapter;
        nameView = item.findViewById(R.id.text_product_name);
        RelativeLayout layoutItem = item.findViewById(R.id.layout_item);
        layoutItem.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final int position = getAdapterPosition();
        // getAdapterPosition returns a negative value when the row has no current position in the
        // adapter, such as during removal, and those clicks are dropped.
        if (position >= 0) {
            final CameraActionDispatcher listener = adapter.listener;
            if (listener != null) {
                // The position indexes the adapter's items list directly, so that list must still
                // hold the entry shown in this row.
                final ProductTypeEntity productType = (ProductTypeEntity) adapter.items.get(position);
                Log.i("PresenterManagerLog", "\u70b9\u51fb\u7684\u4ea7\u54c1\u578b\u53f7" + productType.toString());
                // Switch the activity from the type list to the video list of the chosen type
                final VideoListActivity activity = (VideoListActivity) listener.target;
                activity.selectedType = productType;
                activity.titleText.setText(productType.getName());
                activity.productRecycler.setVisibility(View.GONE);
                activity.pdfRecycler.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
                // The selected type is stored before loading, and both loads use its id.
                // productType is set to the same type before the PDF list load starts.
                activity.loadProducts(activity.selectedType.getId());
                VideoListActivity.loadPdfList(activity, (activity.productType = activity.selectedType).getId());
            }
        }
    }
}
