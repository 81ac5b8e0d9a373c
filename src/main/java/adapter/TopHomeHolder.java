/*
 * Handles clicks on one top-bar button. The adapter's callback is cast to CameraActionDispatcher,
 * whose kind picks the target: 5 means a MomentPlayView and any other value an
 * IntelligenceZoomView. Position 0 opens the clip dialog or starts recording, and position 2 shows
 * or hides the example video layout. Position 1 checks the zoom view's activity or notifies
 * cleverModeViewListener. After the action the same dispatcher is used again to flip the clicked
 * item's select flag in the target's top adapter.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.velronor.moudle.camera.bean.TopHomeInfo;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.moudle.camera.view.MomentPlayView;
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView;

import java.util.Objects;

import debug.DebugLog;

public final class TopHomeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView icon;
    public final RelativeLayout layout;
    public final TopHomeAdapter2 adapter;

    public TopHomeHolder(TopHomeAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = itemView.findViewById(R.id.ic_item_home_top);
        layout = itemView.findViewById(R.id.rl_item_home_top);
        // The whole row layout takes clicks, not only the icon.
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // A negative position means the holder is not bound to a position, for example during a
        // removal animation, so the click is dropped.
        if (position >= 0) {
            CameraPermissionCallback listener = adapter.callback;
            TopHomeInfo item = (TopHomeInfo) adapter.items.get(position);

            CameraActionDispatcher action = (CameraActionDispatcher) listener;
            switch (action.kind) {
                default:
                    IntelligenceZoomView view = (IntelligenceZoomView) action.target;
                    if (position == 0) {
                        view.showClipDialog(view.getContext());
                    } else if (position == 2) {

                        ResultVideo playVideo = view.loadDemoVideo();

                        DebugLog.log();
                        view.getExampleVideoLayout().getVisibility();
                        // Only GONE counts as hidden. An INVISIBLE layout takes the else branch,
                        // which stops the player and sets it to GONE.
                        if (view.getExampleVideoLayout().getVisibility() == View.GONE) {
                            view.getExampleVideoLayout().setVisibility(View.VISIBLE);
                            DebugLog.log();
                            // Without a demo video the layout is still shown, just with no video
                            // applied.
                            if (playVideo != null ) {
                                view.getExampleVideoLayout().applyResultVideo(playVideo);
                            }
                        } else {
                            view.getExampleVideoLayout().stopPlayer();
                            view.getExampleVideoLayout().setVisibility(View.GONE);
                        }
                    } else if (position == 1) {
                        // Only checks that the activity is non-null, throwing NullPointerException
                        // if it is not.
                        // The zoom view's listener is typed as a plain ZoomStateCallback; it is
                        // taken as an Object so the cast to the callbacks class always compiles.
                        Object callbacks = view.getListener();
                        Objects.requireNonNull(((CameraActivityCallbacks2) callbacks).getActivity());
                    }
                    break;
                case 5:
                    MomentPlayView view1 = (MomentPlayView) action.target;
                    if (position == 0) {
                        view1.startRecording();
                    } else if (position == 2) {

                        if (view1.exampleVideoLayout.getVisibility() == View.GONE) {
                            view1.exampleVideoLayout.setVisibility(View.VISIBLE);

                            // Unlike the zoom branch, this reads the stored resultVideoDemo field
                            // and loads nothing.
                            ResultVideo playVideo = view1.resultVideoDemo;
                            if (playVideo != null ) {
                                view1.exampleVideoLayout.applyResultVideo(playVideo);
                            }
                        } else {
                            view1.exampleVideoLayout.stopPlayer();
                            view1.exampleVideoLayout.setVisibility(View.GONE);
                        }
                    } else if (position == 1) {
                        view1.cleverModeViewListener.onCleverModeSelected();
                    }
                    break;
            }

            CameraPermissionCallback callback = adapter.callback;
            CameraActionDispatcher dispatcher = (CameraActionDispatcher) callback;

            // The toggle runs after the action for every position, so each click flips that row's
            // flag and its other image is bound. A second click flips it back.
            switch (dispatcher.kind) {
                default:
                    IntelligenceZoomView view = (IntelligenceZoomView) dispatcher.target;
                    // The position is passed as it is, so the target's adapter must list the
                    // buttons in the same order as the adapter that was clicked.
                    view.getTopAdapter().toggleItem(position);
                    break;
                case 5:
                    MomentPlayView view1 = (MomentPlayView) dispatcher.target;
                    view1.timeRecordAdapterM.toggleItem(position);
                    break;
            }
        }

    }
}
