/*
 * Overlays a grid line view whose pattern comes from a saved setting. initViews reads an index
 * from the app's private preferences, maps it to a GridType and passes it to setGridType.
 * setGridType stores the type on the grid view and posts a runnable on that view 30 ms later.
 * Callers can call setGridType again to switch the pattern.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;
import com.velronor.settings.type.GridType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public class GridLineLayout extends RelativeLayout {
    public final Context context;

    public MyGridLineView gridLineView;

    public GridLineLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_grid_view, this);
        initViews();
    }

    public GridLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_grid_view, this);
        initViews();
    }

    public GridLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_grid_view, this);
        initViews();
    }

    public final void setGridType(GridType gridType) {
        // Does nothing when the grid view was not found in the inflated layout.
        if (gridLineView != null) {
            gridLineView.gridType = gridType;
            gridLineView.postDelayed(new com.google.firebase.messaging.TargetRunnable(gridLineView, 8), 30L);
        }
    }

    public final void initViews() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_main);
        gridLineView = findViewById(R.id.myGridLineView);
        int width = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        int height = AudioDisplayUtils.getInstance().getDisplayHeight(context);

        SharedPreferences preferences = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE);
        // Index 0 maps to NONE, 1 to CROSSWIRE, 2 to CROSS and 3 to GRIDLINE. A missing key reads
        // as 0, and any other number also falls back to NONE, so a stored 7 shows no grid.
        int indexFromPre = preferences.getInt("GRID_TYPE_INDEX", 0);
        GridType gridType;
        if (indexFromPre == 0) {
            gridType = GridType.NONE;
        }
        else if (indexFromPre == 1) {
            gridType = GridType.CROSSWIRE;
        }
        else if (indexFromPre == 2) {
            gridType = GridType.CROSS;
        }
        else if (indexFromPre == 3) {
            gridType = GridType.GRIDLINE;
        }
        else {
            gridType = GridType.NONE;
        }
        setGridType(gridType);
    }
}
