/*
 * Backs a RecyclerView list of media folders: each row shows the folder's cover image, its name
 * and its item count. The holder created for a row gets the adapter's presenter and is set as the
 * row's own click listener, so taps go to that holder and it can reach the presenter. The
 * presenter and the folder list are public fields, so they must be assigned before the list
 * creates or binds rows.
 */
package app.gallery4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.AppHelpers;
import com.velronor.moudle.photo.R;
import app.nav.GlideUtils;

import app.dragselect.FolderPresenter;
import app.device2.FolderInfo;
import app.holder.FolderHolder;

import java.util.List;

public final class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FolderPresenter presenter;
    public List<FolderInfo> folders;

    @Override
    public int getItemCount() {
        // When the helper reports the list as empty the count is 0, so folders.size() is never
        // reached.
        return AppHelpers.isEmptyList(folders) ? 0 : folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The row is inflated with no parent; the RecyclerView attaches it later.
        FolderHolder holder = new FolderHolder(View.inflate(context, R.layout.holder_gallery_folder_list_item, null));
        holder.presenter = presenter;
        holder.thumbnail = (ImageView) holder.itemView.findViewById(R.id.iv_folder_thumbnail);
        holder.nameText = (TextView) holder.itemView.findViewById(R.id.tv_folder_name);
        holder.countText = (TextView) holder.itemView.findViewById(R.id.tv_picture_num);
        holder.itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolderHolder) {
            FolderHolder folderHolder = (FolderHolder) holder;
            // A null entry skips the binding, so a recycled row keeps the values it last showed.
            FolderInfo folder = (FolderInfo) folders.get(position);
            if (folder != null) {
                GlideUtils.getInstance().loadPathWithPlaceholder(folderHolder.thumbnail, folder.getCoverPath(), R.mipmap.ic_picture);
                folderHolder.nameText.setText(folder.getName());
                // The count goes through String.valueOf because TextView.setText(int) would read
                // the number as a string resource id.
                folderHolder.countText.setText(String.valueOf(folder.getCount()));
            }
        }
    }
}
