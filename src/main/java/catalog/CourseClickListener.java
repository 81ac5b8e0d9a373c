/*
 * Handles a tap on a course cover: it builds an explicit intent for TearchVideoActivity with the
 * course's address and title as the "address" and "title" extras, and starts it from the context
 * captured at construction.
 */
package catalog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvetec.hohempro.activity.TearchVideoActivity;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;

import app.nav.GlideUtils;

public class CourseClickListener implements View.OnClickListener {

    public final Context context;
    public final CourseOperationInfo.ListsBeanGroup.ListsBean bean;

    public CourseClickListener(Context context, CourseOperationInfo.ListsBeanGroup.ListsBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, TearchVideoActivity.class);
        intent.putExtra("address", bean.address);
        intent.putExtra("title", bean.title);
        GlideUtils.getInstanceUnsafe();
        // With CLEAR_TOP, if TearchVideoActivity is already in the task, the activities above it
        // are closed instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
