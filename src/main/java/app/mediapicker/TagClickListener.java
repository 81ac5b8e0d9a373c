/*
 * Handles a tap in one of three ways, chosen by the integer type fixed at construction. Types 0
 * and 1 act on a media adapter: type 1 passes the tapped position and item to the adapter's choose
 * listener. Type 2 acts on a flow tag layout. It updates the layout's per-position selection map
 * and the selected state of its child views according to the layout's select mode. It then
 * notifies the layout's listener, which it casts to a dispatcher whose target is a release
 * activity.
 */
package app.mediapicker;

import android.view.View;

import com.calvetec.hohempro.activity.ReleaseActivity;
import com.calvetec.hohempro.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import com.velronor.moudle.camera.view.CameraActionDispatcher;
import callback.CameraRecordCallback;
import debug.DebugLog;

public final class TagClickListener implements View.OnClickListener {
    /**
     * Values 0 and 1 run the adapter branches and any other value runs the tag layout branch, so
     * target and payload must have the types that branch casts to.
     */
    public final int type;
    public final Object target;
    public final Object payload;
    public final int position;

    /**
     * The caller supplies the type here, so a single class serves both adapter behaviours.
     */
    public TagClickListener(MediaChooseAdapter target, int position, CutVideoState payload, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Type 0 only checks that the adapter is non-null, throwing NullPointerException
                // if it is null.
                Objects.requireNonNull((MediaChooseAdapter) this.target);
                return;
            case 1:
                MediaChooseAdapter mediaChooseAdapter = (MediaChooseAdapter) this.target;
                int i3 = this.position;
                CutVideoState tagItem2 = (CutVideoState) this.payload;
                ItemChooseListener itemChooseListener = mediaChooseAdapter.chooseListener;
                // Without a registered choose listener the click has no effect.
                if (itemChooseListener != null) {
                    itemChooseListener.onItemChosen(i3, tagItem2);
                    return;
                }
                return;
            default:
                FlowTagLayout flowTagLayout = (FlowTagLayout) this.target;
                View view2 = (View) this.payload;
                int i4 = this.position;
                int i6 = flowTagLayout.selectMode;
                // Mode 0 ignores clicks, 1 allows a single choice, 2 allows several, and any other
                // value is ignored.
                if (i6 != 0) {
                    if (i6 == 1) {
                        // Tapping the tag that is already selected does nothing in single mode, so
                        // a click cannot clear the only selection.
                        if (!flowTagLayout.selected.get(i4)) {
                            // Clears every adapter position and the child view at the same index,
                            // assuming child i shows adapter item i; for example, with three tags
                            // and a tap on 1, only position 1 ends up selected.
                            for (int i7 = 0; i7 < flowTagLayout.adapter.getCount(); i7++) {
                                flowTagLayout.selected.put(i7, false);
                                flowTagLayout.getChildAt(i7).setSelected(false);
                            }
                            flowTagLayout.selected.put(i4, true);
                            view2.setSelected(true);
                            CameraRecordCallback recordCallback = flowTagLayout.listener;
                            if (recordCallback != null) {
                                Arrays.asList(new Integer[]{Integer.valueOf(i4)});
                                CameraActionDispatcher dispatcher = (CameraActionDispatcher) recordCallback;
                                DebugLog.log();
                                ReleaseActivity releaseActivity = (ReleaseActivity) dispatcher.target;
                                String str = releaseActivity.tag;
                                Objects.toString(releaseActivity.selectedTypes.get(i4));
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (i6 == 2) {
                        // Flips only the tapped position: with 0 and 2 selected, tapping 2 leaves
                        // just 0.
                        if (flowTagLayout.selected.get(i4)) {
                            flowTagLayout.selected.put(i4, false);
                            view2.setSelected(false);
                        } else {
                            flowTagLayout.selected.put(i4, true);
                            view2.setSelected(true);
                        }
                        if (flowTagLayout.listener != null) {
                            ArrayList arrayList = new ArrayList();
                            // Gathers the selected positions in ascending order by scanning up to
                            // the adapter count.
                            for (int i8 = 0; i8 < flowTagLayout.adapter.getCount(); i8++) {
                                if (flowTagLayout.selected.get(i8)) {
                                    arrayList.add(Integer.valueOf(i8));
                                }
                            }
                            CameraActionDispatcher dispatcher2 = (CameraActionDispatcher) flowTagLayout.listener;
                            Objects.requireNonNull(dispatcher2);
                            DebugLog.log();
                            ReleaseActivity releaseActivity2 = (ReleaseActivity) dispatcher2.target;
                            String str2 = releaseActivity2.tag;
                            Objects.toString(releaseActivity2.selectedTypes.get(i4));
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * This constructor always sets type 2, and the payload is the tapped child view, whose
     * selected state is kept in step with the map.
     */
    public TagClickListener(FlowTagLayout target, View view, int position) {
        this.type = 2;
        this.target = target;
        this.payload = view;
        this.position = position;
    }
}
