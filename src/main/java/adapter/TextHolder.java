/*
 * Wraps a row view and exposes a label TextView for callers to set; nothing is looked up here.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public TextHolder(View view) {
        super(view);
    }
}
