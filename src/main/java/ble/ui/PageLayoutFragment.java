package ble.ui;

import android.view.View;
import android.view.ViewGroup;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import androidx.fragment.app.Fragment;

public class PageLayoutFragment extends Fragment {
    public final void fitViewToScreenHeight(View view) {
        AudioDisplayUtils.getInstance();
        int statusBarHeight = AudioDisplayUtils.getStatusBarHeight(getContext());
        View statusBarView = view.findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setVisibility(View.VISIBLE);
    }
}
