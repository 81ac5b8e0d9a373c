/*
 * Shows the shooting patterns in a CenteredRecyclerView through a PatternTextAdapter and reports
 * the chosen PatternType to the callback. A selection can arrive three ways: an entity centered by
 * the user, an index reported through onIndexChanged, or the host calling setPatternType or
 * setPatternTypeWithoutAnimation. Only the first two call switchPattern. Throughout, pattern index
 * i maps to adapter row i + 1, and selectedPosition holds that row number. setItems has to run
 * first, because it installs the adapter; until then onIndexChanged returns early and the
 * highlight is not updated anywhere.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import app.callback.CenteredEntityListener;
import app.callback.IndexCallback;
import com.velronor.moudle.camera.activity.CameraActivityCallbacks;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.remote.widget.timelapse.CenteredRecyclerView;
import com.velronor.remote.widget.timelapse.bean.CenteredEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
 * 拍摄模式选择view
 */
public class CameraPatternView extends CenteredRecyclerView implements IndexCallback, CenteredEntityListener {

    /**
     * Lookup list for pattern types: indexOf gives the pattern index, and the matching adapter row
     * is that index plus one.
     */
    public final ArrayList patterns = new ArrayList();
    /**
     * Stores the last value given to setPatternType, even when the type is not in patterns;
     * setPatternTypeWithoutAnimation does not update it.
     */
    public PatternType patternType;
    /**
     * Cast to CameraActivityCallbacks before switchPattern, so a callback that reaches a switch
     * must be that type.
     */
    public ViewCallback callback;

    @Override
    public void onIndexChanged(int position) {
        // Ignores index reports until setItems has installed a PatternTextAdapter.
        if (!(durationAdapter instanceof PatternTextAdapter))
            return;
        // Bypasses setTargetPosition, so there is no repeat check and no scroll; for example,
        // position 2 highlights row 3 and sends patterns.get(2).
        selectedPosition = position + 1;
        durationAdapter.setSelectedIndex(selectedPosition);
        if (callback != null) {
            synchronized (PatternEntity.class) {
                // The highlight is still moved when position lies beyond patterns; only the
                // switchPattern call is guarded.
                if (patterns.size() > position) {
                    ((CameraActivityCallbacks) callback).switchPattern((PatternType) patterns.get(position));
                }
            }
        }
    }

    /**
     * Resetting selectedPosition to -1 makes the first setTargetPosition with any non-negative index
     * scroll instead of being dropped as a repeat.
     */
    @Override
    public void setItems(List items) {
        // Both listeners are registered again on every setItems call, with this view as the
        // target.
        setCenteredItemClickListener(this);
        setCenteredItemScrolledListener(this);
        PatternTextAdapter adapter = new PatternTextAdapter((ArrayList) items);
        durationAdapter = adapter;
        selectedPosition = -1;
        adapter.selectedIndex = -1;
        // Passes on the click listener held by the superclass, so item clicks reach the adapter
        // from the first bind.
        adapter.durationListener = itemClickListener;
        setAdapter(adapter);
        // Runs after setAdapter, so the layout setup sees the new adapter.
        initLayout();
    }

    public CameraPatternView(Context context) {
        super(context);
    }

    public CameraPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 用户收拾点击条目时切换
     */
    @Override
    public void onEntityCentered(int position, CenteredEntity entity) {
        // Only the upper bound is checked against patterns before the target is set.
        if (position < patterns.size()) {
            // When the entity is already on the selected row, setTargetPosition skips the scroll,
            // but switchPattern below still runs.
            setTargetPosition(position);
            synchronized (PatternEntity.class) {
                if (callback != null && entity instanceof PatternEntity) {
                    ((CameraActivityCallbacks) callback).switchPattern(((PatternEntity) entity).patternType);
                }
            }
        }
    }

    /**
     * 设置默认拍摄模式
     */
    public void setPatternType(PatternType patternType) {
        this.patternType = patternType;
        synchronized (CameraPatternView.class) {
            // indexOf compares with equals and returns -1 for a type that is not listed; in that
            // case no scroll happens.
            int position = patterns.indexOf(patternType);
            Objects.toString(patternType);
            if (position > -1)
                setTargetPosition(position);
        }
    }

    /**
     * 设置默认拍摄模式
     */
    public void setPatternTypeWithoutAnimation(PatternType patternType) {
        // Jumps without animation and skips setTargetPosition's repeat check; rows sit one past
        // pattern indices, as there. A type missing from patterns changes nothing.
        synchronized (CameraPatternView.class) {
            int position = patterns.indexOf(patternType);
            Objects.toString(patternType);
            if (position > -1) {
                selectedPosition = position + 1;
                if (durationAdapter instanceof PatternTextAdapter)
                    durationAdapter.setSelectedIndex(selectedPosition);
                scrollToPosition(selectedPosition);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTargetPosition(int position) {
        // Converts a pattern index to an adapter row, so index 0 becomes row 1.
        position = position + 1;
        // A row equal to the current selection is dropped with a warning; setItems resets the
        // selection to -1 so the first target is always applied.
        if (selectedPosition == position) {
            Log.w("CameraPatternView", "setTargetPosition: same target " + selectedPosition);
            return;
        }
        selectedPosition = position;
        // Without a PatternTextAdapter the highlight is skipped, but the scroll below still
        // happens.
        if (durationAdapter instanceof PatternTextAdapter)
            durationAdapter.setSelectedIndex(selectedPosition);
        // Animated scroll, unlike the instant scrollToPosition used by
        // setPatternTypeWithoutAnimation.
        smoothScrollToPosition(selectedPosition);
    }

    public void setPatternCallback(ViewCallback callback) {
        this.callback = callback;
    }

}
