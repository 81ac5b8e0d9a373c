/*
 * Opens the video list for the section adapter's current product type, with code "3", when the
 * section title is tapped. When no type is set it only writes a debug log.
 */
package home.adapter;

import android.content.Context;
import android.view.View;

import app.device.DialogUtils;
import debug.DebugLog;

public final class ProductSectionClickListener implements View.OnClickListener {
    public final ProductSectionAdapter adapter;
    public final Context context;

    public ProductSectionClickListener(final ProductSectionAdapter adapter,
                                       final Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // productType is read at click time, not when the listener was created.
        if (adapter.productType != null) {
            DialogUtils.getInstance().openVideoList(context,"3", adapter.productType);
        } else {
            DebugLog.log();
        }
    }
}
