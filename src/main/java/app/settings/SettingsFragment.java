/*
 * Shows a SettingsListView inflated from fragment_settings. Callers assign the listener, items and
 * selected position to the public fields before the view is created, and onViewCreated hands them
 * to the list once. Later changes to those fields are not passed on by this class, so a row must
 * be redrawn through refreshItem.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.remote.R;
import com.velronor.settings.SettingsListView;

import java.util.List;

public class SettingsFragment extends Fragment {
	
	public SettingsListener listener;
	public List items;
	public SettingsListView settingsList;
	public int selectedPosition;
	
	public SettingsFragment() {
		// -1 means that no row is selected.
		selectedPosition = -1;
	}
	
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}
	
	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		settingsList = view.findViewById(R.id.fragment_settings_list);
		settingsList.setSettingsListener(listener);
		settingsList.setItems(items);
		settingsList.setSelectedPosition(selectedPosition);
	}
	
	/**
	 * Asks the list's adapter to redraw one row. It does nothing before onViewCreated has run or
	 * while the list has no adapter.
	 */
	public final void refreshItem(int position) {
		if (settingsList != null) {
			RecyclerView.Adapter adapter = settingsList.adapter;
			if (adapter != null) adapter.notifyItemChanged(position);
		}
	}
	
	/**
	 * The flag is not used, and selectedPosition keeps Java's default of 0 instead of -1.
	 */
	public SettingsFragment(int flag) {
	}
}
