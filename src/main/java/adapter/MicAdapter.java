/*
 * Builds the microphone settings list, one row per MicInfo in mics, and ties each row back to the
 * MicView that owns the audio state. The MicType of each entry shapes its row. MIKE_ADD and MUSIC
 * show details and an enable switch, CHECK_LISTENER and SOUND_MIX show a slider only, and
 * NOISE_REDUCTION swaps the slider for a horizontal nested list of levelItems. Binding stores the
 * row's progress text and seek bar on MicView for later updates. It then attaches
 * MicProgressListener and MicCheckedListener, so that user changes flow back to MicView.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtil;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MicInfo;
import com.velronor.moudle.camera.bean.MicType;
import com.velronor.moudle.camera.view.MicView;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import debug.DebugLog;

public final class MicAdapter extends RecyclerView.Adapter {

    /**
     * Holds MicInfo entries; it must be set before the list is shown, because getItemCount reads
     * its size.
     */
    public List mics;
    /**
     * Passed on unchanged to the nested level adapter of each noise-reduction row.
     */
    public List levelItems;

    /**
     * May be null, and then binding skips storing row widgets; when it is set, it is cast to
     * MicView.
     */
    public MicViewBase micView;

    @Override
    public int getItemCount() {
        return mics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a recycled holder is reused only for the
        // same position; onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

    /**
     * Besides enabling or disabling touch, this swaps the thumb and track drawables between the
     * normal and the _disable variants.
     */
    public static void setSeekBarEnabled(SeekBar seekBar, boolean enabled, Context context) {
        seekBar.setEnabled(enabled);
        if (enabled) {
            Drawable thumb = context.getResources().getDrawable(R.drawable.selector_seekbar_thumb);
            Drawable seekBarDrawable = context.getResources().getDrawable(R.drawable.my_seekbar);
            seekBar.setThumb(thumb); // 替换滚动按钮
            seekBar.setProgressDrawable(seekBarDrawable); // 替换seekBar的背景
        } else {
            Drawable thumb1 = context.getResources().getDrawable(R.drawable.selector_seekbar_disable_thumb);
            Drawable seekBarDrawable1 = context.getResources().getDrawable(R.drawable.my_seekbar_disable);
            seekBar.setThumb(thumb1); // 替换滚动按钮
            seekBar.setProgressDrawable(seekBarDrawable1); // 替换seekBar的背景
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MicViewHolder) {
            MicViewHolder holder = (MicViewHolder) viewHolder;

            MicInfo micInfo = ((MicInfo)mics.get(i));
            holder.nameText.setText(micInfo.getName());
            // These visibilities are reset on every bind because only the NOISE_REDUCTION branch
            // changes them.
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.levelLayout.setVisibility(View.GONE);
            holder.mainDetails.setVisibility(View.VISIBLE);

            if (micInfo.getType() == MicType.MIKE_ADD) {
                holder.detailsLayout.setVisibility(View.VISIBLE);

                holder.detailsText.setText(micInfo.getDetails());
                holder.seekBar.setProgress(micInfo.getProgress());
                holder.progressText.setText(micInfo.getProgress() + "");
                holder.enableSwitch.setEnabled(true);
                // State "1" shows the switch off and the slider usable, and any other value shows
                // it on and the slider locked. This matches MicCheckedListener, which stores "2"
                // for checked and "1" for unchecked.
                if (micInfo.getState().equals("1")) {
                    holder.enableSwitch.setChecked(false);
                    setSeekBarEnabled(holder.seekBar, true, holder.itemView.getContext());
                } else {
                    holder.enableSwitch.setChecked(true);
                    setSeekBarEnabled(holder.seekBar, false, holder.itemView.getContext());
                }
            } else if (micInfo.getType() == MicType.CHECK_LISTENER) {
                setSeekBarEnabled(holder.seekBar, true, holder.itemView.getContext());
                holder.detailsLayout.setVisibility(View.GONE);

                holder.seekBar.setProgress(micInfo.getProgress());
                holder.progressText.setText(micInfo.getProgress() + "");
            } else if (micInfo.getType() == MicType.SOUND_MIX) {
                setSeekBarEnabled(holder.seekBar, true, holder.itemView.getContext());
                holder.detailsLayout.setVisibility(View.GONE);

                holder.seekBar.setProgress(micInfo.getProgress());
                holder.progressText.setText(micInfo.getProgress() + "");
            } else if (micInfo.getType() == MicType.NOISE_REDUCTION) {
                holder.detailsLayout.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.GONE);
                holder.levelLayout.setVisibility(View.VISIBLE);
                holder.mainDetails.setVisibility(View.GONE);

                RecyclerView levelList = holder.levelList;
                Context context = holder.itemView.getContext();
                // A new layout manager and MicLevelAdapter are made on each bind of this row and
                // replace any earlier ones on levelList.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                levelList.setLayoutManager(layoutManager);

                List items = levelItems;
                // The callback wraps this adapter and becomes the level adapter's micHolder.
                ScreenCallbacks listener = new ScreenCallbacks(this, 8);

                MicLevelAdapter levelAdapter = new MicLevelAdapter();
                new ArrayList();
                levelAdapter.items = items;
                levelAdapter.micHolder = listener;

                levelList.setAdapter(levelAdapter);
            } else if (micInfo.getType() == MicType.MUSIC) {
                setSeekBarEnabled(holder.seekBar, true, holder.itemView.getContext());
                holder.detailsLayout.setVisibility(View.VISIBLE);

                holder.seekBar.setProgress(micInfo.getProgress());
                DebugLog.log();
                holder.progressText.setText(micInfo.getProgress() + "");

                holder.detailsText.setText(micInfo.getDetails());
                holder.enableSwitch.setEnabled(true);
                // Same state-to-switch mapping as MIKE_ADD, but here the slider stays enabled
                // whichever way the switch is set.
                if (micInfo.getState().equals("1")) {
                    holder.enableSwitch.setChecked(false);
                } else {
                    holder.enableSwitch.setChecked(true);
                }

                // While IS_OPEN_PHONE_MIC is true, the switch takes the grey 666 drawables and
                // cannot be toggled. Otherwise the normal drawables are set again, so a holder
                // that kept grey ones is restored.
                if (AppUtil.getBooleanPref(holder.itemView.getContext(), "IS_OPEN_PHONE_MIC", false)) {
                    holder.enableSwitch.setTrackResource(R.drawable.bg_track_666);
                    holder.enableSwitch.setThumbResource(R.drawable.bg_thumb_666);

                    holder.enableSwitch.setEnabled(false);
                } else {
                    holder.enableSwitch.setTrackResource(R.drawable.bg_track);
                    holder.enableSwitch.setThumbResource(R.drawable.bg_thumb);

                    holder.enableSwitch.setEnabled(true);
                }
            }


            //set width
            MicType type = micInfo.getType();
            View nameText = holder.nameText;

            ViewGroup.LayoutParams layoutParams = nameText.getLayoutParams();
            AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(nameText.getContext());
            // The name width comes from the display height. For example, a height of 1080 px gives
            // 162 px; both branches set the same size.
            int displayHeight = AudioDisplayUtils.getInstance().getDisplayHeight(nameText.getContext());

            if (type == MicType.NOISE_REDUCTION) {
                layoutParams.width = (int) (displayHeight * 0.15);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = (int) (displayHeight * 0.15);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            nameText.setLayoutParams(layoutParams);

            // Only the four slider types hand widgets to MicView. MIKE_ADD and MUSIC also hand
            // over their seek bars, and NOISE_REDUCTION stores nothing.
            MicViewBase micViewBase = micView;

            if (micViewBase != null) {
                MicView micView = (MicView) micViewBase;
                if (micInfo.getType() == MicType.MIKE_ADD) {
                    micView.mikeAddProgressText = holder.progressText;
                    micView.mikeAddSeekBar = holder.seekBar;
                } else if (micInfo.getType() == MicType.CHECK_LISTENER) {
                    micView.checkListenerProgressText = holder.progressText;
                } else if (micInfo.getType() == MicType.SOUND_MIX) {
                    micView.soundMixProgressText = holder.progressText;
                } else if (micInfo.getType() == MicType.MUSIC) {
                    micView.musicProgressText = holder.progressText;
                    micView.musicSeekBar = holder.seekBar;
                }

            }

            // The listeners are attached after setProgress and setChecked. A listener left from an
            // earlier bind still sees those calls, but both listener classes act only on
            // user-driven changes.
            holder.seekBar.setOnSeekBarChangeListener(new MicProgressListener(this, micInfo));
            holder.enableSwitch.setOnCheckedChangeListener(new MicCheckedListener(this, micInfo));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mic,viewGroup,false);

        MicViewHolder micViewHolder = new MicViewHolder(view);
        // The holder's fields are filled here, not in its constructor, so a MicViewHolder built
        // elsewhere starts with null widgets.
        RelativeLayout mainDetails = view.findViewById(R.id.rl_main_details);
        micViewHolder.mainDetails = mainDetails;

        RelativeLayout mainLayout = view.findViewById(R.id.rl_main);

        TextView nameText = view.findViewById(R.id.tv_name);
        micViewHolder.nameText = nameText;
        RelativeLayout progressLayout = view.findViewById(R.id.rl_progress);
        micViewHolder.progressLayout = progressLayout;
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        micViewHolder.seekBar = seekBar;
        TextView progressText = view.findViewById(R.id.tv_progress);
        micViewHolder.progressText = progressText;
        RelativeLayout detailsLayout = view.findViewById(R.id.rl_details);
        micViewHolder.detailsLayout = detailsLayout;

        TextView detailsText = view.findViewById(R.id.tv_details);
        micViewHolder.detailsText = detailsText;
        Switch enableSwitch = view.findViewById(R.id.st_mic_item_switch);
        micViewHolder.enableSwitch = enableSwitch;

        RelativeLayout levelLayout = view.findViewById(R.id.rl_mic_level);
        micViewHolder.levelLayout = levelLayout;
        RecyclerView levelList = view.findViewById(R.id.rv_level);
        micViewHolder.levelList = levelList;

        return micViewHolder;
    }
}
