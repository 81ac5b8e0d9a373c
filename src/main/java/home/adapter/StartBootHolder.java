package home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;

/**
 * One guide card of a StartBootAdapter: its picture and title, the square frame around the
 * picture and the panel holding both, which the adapter sizes to the screen.
 */
public final class StartBootHolder extends RecyclerView.ViewHolder {
    public final StartBootAdapter adapter;
    public final ImageView icon;
    public final TextView title;
    public final RelativeLayout frame;
    public final RelativeLayout panel;

    public StartBootHolder(StartBootAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.panel = itemView.findViewById(R.id.start_boot_panel);
        this.frame = itemView.findViewById(R.id.start_boot_frame);
        this.icon = itemView.findViewById(R.id.start_boot_icon);
        this.title = itemView.findViewById(R.id.start_boot_title);
    }
}
