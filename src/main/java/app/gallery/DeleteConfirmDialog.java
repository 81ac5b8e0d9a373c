/*
 * Builds the confirmation prompt shown before gallery items are deleted. It returns a
 * Material-themed AlertDialog.Builder whose title carries the item count and whose body is a
 * sideways strip of thumbnails drawn by GalleryDeleteAdapter. Callers attach their own positive
 * and negative buttons to the builder and then show it.
 */
package app.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DeleteConfirmDialog extends Dialog {
    protected DeleteConfirmDialog() {
        super(null);
    }

    /**
     * The builder is returned unshown so the caller can add buttons. The title's format argument
     * is list.size(), so a single item formats the string with 1.
     */
    public static AlertDialog.Builder createDeleteDialog(Context context, List list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog);
        builder.setTitle(String.format(context.getString(R.string.gallery_delete_tips_content),
                Integer.valueOf(list.size())));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gallery_delete_list, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_gallery_delete_rv);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the thumbnails scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        // The adapter gets its own ArrayList, so adding or removing entries in the caller's list
        // later doesn't change the rows it reports.
        ArrayList itemsCopy = new ArrayList<>(list);
        recyclerView.setAdapter(new GalleryDeleteAdapter(itemsCopy));
        builder.setView(view);
        return builder;
    }
}
