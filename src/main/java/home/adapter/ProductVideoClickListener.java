/*
 * Opens the product video screen for a tapped product card, handing over the product entity under
 * the "productInfoEntity" extra key.
 */
package home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.nav.GlideUtils;

import com.velronor.pro.activity.TearchVideoProActivity;
import com.calvetec.hohempro.entity.ProductInfoEntity;

public final class ProductVideoClickListener implements android.view.View.OnClickListener {

    public final Context context;
    public final ProductInfoEntity entity;

    /**
     * Built anew on every card bind, so the captured entity is always the one shown on that card.
     */
    public ProductVideoClickListener(final Context context, final ProductInfoEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, TearchVideoProActivity.class);
        intent.putExtra("productInfoEntity", entity);
        GlideUtils.getInstanceUnsafe();
        // FLAG_ACTIVITY_CLEAR_TOP reuses a running video screen in the task and closes the screens
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
