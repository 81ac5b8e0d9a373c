/*
 * Holds the widgets of one microphone row for MicAdapter. The fields are public and not final
 * because MicAdapter.onCreateViewHolder assigns them after construction, so they stay null until
 * then.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView nameText;
    public SeekBar seekBar;
    public TextView progressText;
    public RelativeLayout progressLayout;

    public TextView detailsText;
    public RelativeLayout detailsLayout;

    public Switch enableSwitch;
    public RelativeLayout mainDetails;

    public RelativeLayout levelLayout;
    public RecyclerView levelList;

    public MicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        v.getId();

        getAdapterPosition();
    }
}
