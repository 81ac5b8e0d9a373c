package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dragselect.FolderPresenter;

/**
 * Row of the folder list: cover, name and item count. The adapter fills the views and the
 * presenter; a tap hands the row position to the presenter.
 */
public final class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FolderPresenter presenter;
    public ImageView thumbnail;
    public TextView nameText;
    public TextView countText;

    public FolderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View view) {
        int position = getAdapterPosition();
        if (presenter != null && position != RecyclerView.NO_POSITION) {
            presenter.onFolderSelected(position);
        }
    }
}
