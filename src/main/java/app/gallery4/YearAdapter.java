/*
 * Adapts year-grouped media to a sectioned list. Each year string in years is a section, and each
 * of its months is one child row that holds a nested month list. A row is bound by looking up the
 * year string in monthsByYear to pick the month string, then looking up both strings in
 * itemsByYear to get that month's items, which go to the row's MonthAdapter. Recycling removes the
 * monthView from a row, and binding adds it back.
 */
package app.gallery4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.AppHelpers;
import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.photo.R;

import gallery.YearViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import photo.sectioned.TitledSectionAdapter;

public final class YearAdapter extends TitledSectionAdapter
{
	public ArrayList	years;
	public LinkedHashMap	monthsByYear;	// year -> list of months
	// year -> month -> media items in that month
	public LinkedHashMap	itemsByYear;
	public ScreenCallbacks		itemListener;



	/*[RecyclerView.Adapter]*
	 *=====================================================
	 ***********************************************************************/
	//
	@Override
	public final void bindChildViewHolder(RecyclerView.ViewHolder holder, int year, int month) {
		YearViewHolder holder1	= (YearViewHolder) holder;
		String yearEntry	= (String) years.get(year);

		String monthEntry	= (String) ((List) monthsByYear.get(yearEntry)).get(month);
		List items	= (List) ((LinkedHashMap) itemsByYear.get(yearEntry)).get(monthEntry);
		// Drops the first five characters, the length of "yyyy-", so the label shows only what
		// follows the year prefix.
		holder1.dateText.setText(monthEntry.substring("yyyy-".length()));
		// the month list is detached on recycle, attach it again
		if (((ViewGroup) holder1.itemView).getChildCount() == 1)
			((ViewGroup) holder1.itemView).addView(holder1.monthView);
		MonthAdapter adapter	= holder1.monthAdapter;
		adapter.items	= items;
		// A full refresh is needed because the adapter's list object is swapped, not changed in
		// place.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final int getChildCount2(int year) {
		String yearEntry	= (String) years.get(year);
		if (itemsByYear == null || itemsByYear.isEmpty())
			return 0;
		// The count comes from itemsByYear, but binding picks month strings from monthsByYear, so
		// both maps must hold the same months for each year.
		return ((LinkedHashMap) itemsByYear.get(yearEntry)).size();
	}

	@Override
	public final RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
		View root	= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_year, parent, false);
		YearViewHolder holder	= new YearViewHolder(root);
		// The listener is copied when the holder is created, so a later change to itemListener
		// reaches only holders created after it.
		holder.itemListener	= itemListener;
		return holder;
	}

	@Override
	public final String getSectionTitle2(int section) {
		return (String) years.get(section);
	}

	@Override
	public final int getGroupCount() {
		if (AppHelpers.isEmptyList(years))
			return 0;
		return years.size();
	}


	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder holder)
	{
		super.onViewRecycled(holder);
		if (holder instanceof YearViewHolder) {
			YearViewHolder holder1	= (YearViewHolder) holder;
			if (holder1.itemView != null)
				((ViewGroup) holder1.itemView).removeView(holder1.monthView);
		}
	}

}
