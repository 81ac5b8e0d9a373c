/*
 * Handles a tap on a product row by starting TearchVideoActivity with the product's title and
 * address in the "title" and "address" extras, using the context and entity captured at bind time.
 */
package catalog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvetec.hohempro.activity.TearchVideoActivity;
import com.calvetec.hohempro.entity.ProductInfoEntity;

import app.nav.GlideUtils;

public class ProductClickListener implements View.OnClickListener {

    public final Context context;
    public final ProductInfoEntity entity;


    public ProductClickListener(Context context, ProductInfoEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, TearchVideoActivity.class);
        intent.putExtra("title", entity.getTitle());
        intent.putExtra("address", entity.getAddress());
        GlideUtils.getInstanceUnsafe();
        // CLEAR_TOP closes the activities above an existing TearchVideoActivity in the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
