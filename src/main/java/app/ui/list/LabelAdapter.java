/*
 * Backs a row of text tags, one TextView for each element of items. The text comes from the
 * element's class, not from type: a LabelEntity gives its name field, a ProductTypeEntity its
 * getName(), and any other element String.valueOf, so a null element shows "null". A recycled view
 * is reused only when it is already a TextView; otherwise a new tag is inflated.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.LabelEntity;
import com.calvetec.hohempro.entity.ProductTypeEntity;

import java.util.ArrayList;

/**
 * Tag adapter of ReleaseActivity's tag layouts. Type 0 holds the category labels
 * (LabelEntity), type 1 the product types (ProductTypeEntity); each item is one text tag.
 * Callers fill items and then notify.
 */
public final class LabelAdapter extends BaseAdapter {
    public final Context context;
    public final int type;
    /**
     * The list is raw so it can hold either entity type, and it is read directly on every count,
     * item and view call.
     */
    public final ArrayList items = new ArrayList();

    public LabelAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tagView = convertView instanceof TextView
                ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.s_lists_item_label, parent, false);
        Object item = items.get(position);
        String name;
        if (item instanceof LabelEntity) {
            name = ((LabelEntity) item).name;
        } else if (item instanceof ProductTypeEntity) {
            name = ((ProductTypeEntity) item).getName();
        } else {
            name = String.valueOf(item);
        }
        tagView.setText(name);
        return tagView;
    }
}
