/*
 * Adapts course groups for a vertical list: each row shows the group title, a "more" button and a
 * horizontal list backed by a new CourseCoverAdapter over that group's courses. Groups with no
 * courses are bound as hidden rows rather than left out, so positions still match the groups list.
 * onCreateViewHolder fills the holder's view fields by id, and onBindViewHolder depends on them
 * being set.
 */
package catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.TargetRunnable;
import com.velronor.moment.takesame.ItemClickListener;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.entity.v2.CourseOperationInfo;

import math.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class CourseGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_GROUP = 0;
    public ProductTypeEntity productType;

    /**
     * Must be set before the adapter is attached; getItemCount returns its size and each position
     * indexes into it directly.
     */
    public ArrayList<CourseOperationInfo.ListsBeanGroup> groups;

    public CatalogItemListener listener;

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CourseGroupViewHolder viewHolder = (CourseGroupViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();
        CourseOperationInfo.ListsBeanGroup model = groups.get(position);

        // An empty group still takes a position; GONE hides it without changing the item count,
        // and because holders are recycled the else branch has to set VISIBLE again.
        if(model.lists.isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);

            List<CourseOperationInfo.ListsBeanGroup.ListsBean> v2List = model.lists;
            // A fresh inner adapter and layout manager are made on every bind, so a recycled row
            // never keeps showing the previous group's courses.
            CourseCoverAdapter adapter = new CourseCoverAdapter();
            new ArrayList<>();
            adapter.courses = v2List;

            viewHolder.listView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.listView.setLayoutManager(layoutManager);

            String title = StringUtils.concat(model.groupTitle, " ");
            viewHolder.titleView.setText(title);
            viewHolder.moreButton.setOnClickListener(new ItemClickListener(this, position, model));
            viewHolder.listView.postDelayed(new TargetRunnable(viewHolder, 21), 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.item_repository_group, parent, false);
        CourseGroupViewHolder viewHolder = new CourseGroupViewHolder(headerView);
        View titleView = headerView.findViewById(R.id.tv_title);

        // The holder's fields are assigned here rather than in its constructor, so a
        // CourseGroupViewHolder is only complete when created through this method.
        viewHolder.titleView = headerView.findViewById(R.id.tv_container_title);
        viewHolder.moreButton = headerView.findViewById(R.id.tv_more);
        viewHolder.listView = headerView.findViewById(R.id.rv_container_videos);
        ConstraintLayout constraintLayout = headerView.findViewById(R.id.cl_container);
        return viewHolder;
    }
}
