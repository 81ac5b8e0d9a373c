/*
 * Flattens grouped data into one RecyclerView list of header and child rows. Subclasses supply
 * group and child counts, child holders and child binding. rebuildPositions turns those counts
 * into parallel per-position arrays, and the view-type, bind and create methods read them. The
 * arrays are built on attach and rebuilt when found null, and the item count comes only from the
 * last rebuild.
 */
package photo.sectioned;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;

public abstract class SectionedAdapter extends RecyclerView.Adapter {

    /**
     * The four arrays are parallel and all sized itemCount; entry p describes flattened position
     * p.
     */
    public int[] childPositions;
    public boolean[] placeholders;
    /**
     * Holds the total from the last rebuildPositions call and stays unchanged until the next
     * rebuild, even if group or child counts change.
     */
    public int itemCount;
    public int[] groupPositions;
    public boolean[] headers;

    abstract public int getChildCount2(int group);

    abstract public int getGroupCount();

    abstract public void bindChildViewHolder(RecyclerView.ViewHolder viewHolder, int group, int position);

    abstract public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        if (groupPositions == null) {
            rebuildPositions();
        }
        int group = groupPositions[position];
        int child = childPositions[position];
        if (headers == null) {
            rebuildPositions();
        }
        // View types: -1 is a header, -2 a placeholder and -3 a child; onCreateViewHolder branches
        // on these values.
        if (headers[position]) {
            return -1;
        }
        if (placeholders == null) {
            rebuildPositions();
        }
        if (placeholders[position]) {
            return -2;
        }
        return -3;
    }

    // Flattens the groups into one list: a header row followed by the group's children.
    public final void rebuildPositions() {
        int groupCount = getGroupCount();
        int size = 0;
        for (int i = 0; i < groupCount; i++) {
            // Each group adds one header plus its children. Example: groups with 2 and 0 children
            // give 3 + 1 = 4 positions, namely header 0, child 0, child 1, header 1.
            size = size + getChildCount2(i) + 1;
        }
        itemCount = size;
        groupPositions = new int[size];
        childPositions = new int[size];
        headers = new boolean[size];
        placeholders = new boolean[size];
        int index = 0;
        // The counts are queried again here, so getGroupCount and getChildCount2 must return the
        // same values as in the sizing loop, or the writes overrun or leave slots unfilled.
        int groupCount2 = getGroupCount();
        for (int i2 = 0; i2 < groupCount2; i2++) {
            headers[index] = true;
            placeholders[index] = false;
            groupPositions[index] = i2;
            // Headers record child 0; the header branch of binding uses only the group index.
            childPositions[index] = 0;
            index++;
            for (int i3 = 0; i3 < getChildCount2(i2); i3++) {
                headers[index] = false;
                placeholders[index] = false;
                groupPositions[index] = i2;
                childPositions[index] = i3;
                index++;
            }
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Builds the arrays as soon as the list is attached, so getItemCount is correct for the
        // first layout.
        rebuildPositions();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // These lookups run before the null check below, so groupPositions and childPositions must
        // already exist when binding starts.
        int group = groupPositions[position];
        int child = childPositions[position];
        if (headers == null) {
            rebuildPositions();
        }
        if (headers[position]) {
            // Header binding casts this adapter to TitledSectionAdapter, so a subclass must extend
            // it to supply titles, or binding a header throws a ClassCastException.
            TitledSectionAdapter titledSectionAdapter = (TitledSectionAdapter) this;
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            String sectionTitle2 = titledSectionAdapter.getSectionTitle2(group);
            headerViewHolder.titleView.setText(sectionTitle2);
            return;
        }
        if (placeholders == null) {
            rebuildPositions();
        }
        if (!placeholders[position]) {
            bindChildViewHolder(viewHolder, group, child);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != -1) {
            // Type -2 gets no holder; any type other than -1 and -2 is treated as a child row.
            return viewType != -2 ? createChildViewHolder(parent) : null;
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(inflate);
        // The title view is assigned here because the holder's constructor leaves it unset.
        headerViewHolder.titleView = inflate.findViewById(R.id.title_text);
        return headerViewHolder;
    }
}
