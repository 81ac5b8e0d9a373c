/*
 * Opens the video list for the section's product type, with code "1", when the section header is
 * tapped. It does nothing when no type is set.
 */
package home.adapter;

import android.content.Context;
import android.view.View;

import app.device.DialogUtils;

public final class ProductTypeClickListener implements View.OnClickListener {
    public final ProductTypeSectionAdapter adapter;
    public final Context context;

    public ProductTypeClickListener(final ProductTypeSectionAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // productType is read from the adapter at click time, so assigning it after binding still
        // takes effect.
        if (adapter.productType != null) {
            DialogUtils.getInstance().openVideoList(context,"1", adapter.productType);
        }
    }
}
