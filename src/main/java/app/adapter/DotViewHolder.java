/*
 * Holds the row's ImageView, looked up once by id so each bind can reuse it without searching the
 * view tree.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;

public final class DotViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public DotViewHolder(View view) {
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.imageView);
    }
}
