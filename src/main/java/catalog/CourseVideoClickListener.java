/*
 * Handles a tap on a video row by starting TearchVideoActivity with the entry's title and address
 * in the "title" and "address" extras, using the context and entry captured when
 * CourseVideoAdapter bound the row.
 */
package catalog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvetec.hohempro.activity.TearchVideoActivity;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;

import app.nav.GlideUtils;

public class CourseVideoClickListener implements View.OnClickListener {

    public final Context context;
    public final CourseOperationInfo.ListsBeanGroup.ListsBean info;

    public CourseVideoClickListener(Context context, CourseOperationInfo.ListsBeanGroup.ListsBean info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, TearchVideoActivity.class);
        intent.putExtra("title", info.title);
        intent.putExtra("address", info.address);
        GlideUtils.getInstanceUnsafe();
        // CLEAR_TOP closes the activities above an existing TearchVideoActivity in the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
