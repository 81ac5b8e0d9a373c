/*
 * Shows a settings list inflated from a layout, with an optional indicator image. Callers set
 * listener, items, selectedPosition, iconRes and indicatorVisible directly on the fields.
 * onViewCreated pushes these values into the views it has just found, so values set before the
 * view exists still take effect. The two setters store the value and also update the views when
 * they already exist.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velronor.remote.R;
import com.velronor.settings.SettingsListView;

import java.util.List;

public class SettingsSelectionFragment extends Fragment {
    public SettingsListener listener;
    public List items;
    public SettingsListView listView;
    public int selectedPosition = -1;

    public ImageView indicatorView;
    public int iconRes;
    public boolean indicatorVisible = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_selection, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are read here, after inflation, so listener and items must be assigned before
        // this point; otherwise their null values are passed on.
        listView = view.findViewById(R.id.fragment_settings_selection_list);
        listView.setSettingsListener(listener);
        listView.setItems(items);
        listView.setSelectedPosition(selectedPosition);

        indicatorView = view.findViewById(R.id.fragment_settings_selection_iv);
        // The indicator is visible only when it is enabled and iconRes is non-zero; 0 counts as no
        // icon.
        if (indicatorVisible && iconRes != 0) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setImageResource(iconRes);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Before onViewCreated the value is only stored and applied there; after that it is also sent
     * straight to the list.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (listView != null) {
            listView.setSelectedPosition(selectedPosition);
        }
    }

    /**
     * The indicator shows only when it is enabled and an icon is set; its image is assigned then.
     */
    public final void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
        // iconRes is read at the time of the call, so it has to be set before the indicator is
        // enabled for the image to appear.
        if (indicatorView != null) {
            if (indicatorVisible && iconRes != 0) {
                indicatorView.setImageResource(iconRes);
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                indicatorView.setVisibility(View.GONE);
            }
        }
    }
}
