/*
 * Flattens sectionList into a single list of lines and shows each line as a plain TextView built
 * in code. Each line is a String array: one element for a section title, two for a name and its
 * value. That length alone picks both the view type and the text. The flat list is rebuilt from
 * sectionList on every count, type and bind call, so it follows the current sections, but callers
 * still notify the adapter after changing them.
 */
package app.ui.list;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.entity.DeviceInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device-info screen's list: each section's title in bold, then one "name: value" row per
 * entry.
 */
public final class DeviceInfoSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TITLE = 0;
    private static final int ROW = 1;

    public List<DeviceInfoBean> sectionList = new ArrayList<>();

    /**
     * Example: two sections with 3 and 2 entries give 7 lines, with the titles at positions 0 and
     * 4. Rows within a section follow the map's own entry order.
     */
    private List<String[]> lines() {
        List<String[]> lines = new ArrayList<>();
        for (DeviceInfoBean section : sectionList) {
            lines.add(new String[]{section.title});
            for (Map.Entry<String, String> row : section.rows.entrySet()) {
                lines.add(new String[]{row.getKey(), row.getValue()});
            }
        }
        return lines;
    }

    @Override
    public int getItemCount() {
        return lines().size();
    }

    @Override
    public int getItemViewType(int position) {
        return lines().get(position).length == 1 ? TITLE : ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        // Titles get 24 dp of top padding and rows 6 dp, which sets each section apart from the
        // one above.
        text.setPadding(pad, viewType == TITLE ? pad * 2 : pad / 2, pad, pad / 2);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TITLE ? 16 : 14);
        if (viewType == TITLE) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] line = lines().get(position);
        ((TextView) holder.itemView).setText(line.length == 1 ? line[0] : line[0] + ": " + line[1]);
    }
}
