/*
 * Base adapter for a photo grid split into titled sections. Subclasses fill sectionTitles and
 * sectionItems in buildSections. This class derives group counts, titles and the section of a flat
 * position, where each section takes a header row followed by its items. Toggling selection flips
 * an item's flag, tells the listener and refreshes that row.
 */
package app.photo;

import android.view.View;

import photo.sectioned.TitledSectionAdapter;

import com.google.android.material.internal.AppHelpers;
import com.velronor.moudle.photo.bean.PhotoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import presenter.PhotoLoadRequest;
import photo.section.title.SectionTextProvider;
import app.callback.SectionCallback;

public abstract class PhotoSectionAdapter extends TitledSectionAdapter implements SectionTextProvider {

    public SectionCallback photoListener;

    public ArrayList<String> sectionTitles;

    public LinkedHashMap sectionMap;

    public ArrayList<ArrayList<PhotoItem>> sectionItems;

    public ArrayList<PhotoItem> photoItems;

    @Override
    public final String getSectionTitle(int position) {
        int sectionIndex = getSectionIndex(position);
        return getSectionTitle2(sectionIndex);
    }


    @Override
    public final int getChildCount2(int groupPosition) {
        // Returns 0 when isEmptyList reports sectionItems empty. Otherwise groupPosition must be a
        // valid index.
        return AppHelpers.isEmptyList(sectionItems) ? 0 : sectionItems.get(groupPosition).size();
    }

    @Override
    public final int getGroupCount() {
        return AppHelpers.isEmptyList(sectionTitles) ? 0 : sectionTitles.size();
    }


    @Override
    public final String getSectionTitle2(int groupPosition) {
        return sectionTitles.get(groupPosition);
    }


    public abstract void buildSections();


    // Each section takes one header row plus its items.
    public final int getSectionIndex(int position) {
        // Example: sections of 3 and 2 items cover positions 0–3 and 4–6. Position 5 passes the
        // running count 4, then stops at 7, giving section 1. A position past the end returns the
        // number of sections.
        int sectionIndex = 0;
        int count = 0;
        for (List arr : sectionItems) {
            count += (arr.size() + 1);
            if (position < count) {
                break;
            }
            sectionIndex++;
        }
        return sectionIndex;
    }

    public final void toggleItemSelection(int viewType) {
        int sectionIndex = getSectionIndex(viewType);
        // Index into the flat item list: skip the header rows up to this section.
        int subIndex = viewType - sectionIndex - 1;
        subIndex = subIndex < 0 ? 0 : subIndex;
        PhotoItem item = photoItems.get(subIndex);
        item.selected = !item.selected;
        ((PhotoLoadRequest) photoListener).onSelectionChanged(item);
        notifyItemChanged(viewType);
    }


    public View.OnClickListener onClickListener;

    public View.OnLongClickListener onLongClickListener;
}
