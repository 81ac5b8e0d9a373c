/*
 * Holds one photo cell in the picker grid and handles its taps. All handling goes through
 * adapter.callback, which must be a PhotoListFragment. Outside select mode, a tap on the cell or
 * its look button opens LookImageActivity; the fragment's photo list is handed over through the
 * SelectionCache singleton and only the tapped index is sent as an extra. A long press clears
 * every selection and turns select mode on. After that, each tap flips the item's selected flag
 * and adds or removes its index in both of the fragment's index lists.
 */
package app.gallery4;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.moudle.photo.ui.LookImageActivity;

import app.cache.SelectionCache;
import app.gallery.PhotoListFragment;
import app.nav.GlideUtils;

import java.util.ArrayList;

public final class ImageItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Takes both the click and the long click; the adapter sets its size on every bind.
     */
    public final RelativeLayout mainLayout;
    /*显示本地照片*/
    public final ImageView thumbnail;
    public final ImageView lookButton;
    public final RelativeLayout showLayout;
    public final ImageView checkBox;
    public final ImagePickerAdapter adapter;

    public ImageItemHolder(ImagePickerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mainLayout = itemView.findViewById(R.id.rl_select_image_main);
        thumbnail = itemView.findViewById(R.id.iv_select_image);
        lookButton = itemView.findViewById(R.id.iv_select_image_look_image);
        showLayout = itemView.findViewById(R.id.rl_select_show_image);
        checkBox = itemView.findViewById(R.id.iv_select_check);
        mainLayout.setOnClickListener(this);
        mainLayout.setOnLongClickListener(this);
        lookButton.setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {

        // getAdapterPosition() is -1 (NO_POSITION) while the holder has no bound position, so the
        // long press is ignored then.
        if (view.getId() == R.id.rl_select_image_main && getAdapterPosition() >= 0) {
            // enter selection mode with an empty selection
            PhotoListFragment fragment = (PhotoListFragment) adapter.callback;
            // pendingDeleteIndices is the list whose size drives the selection text.
            ArrayList selectedPositions = fragment.pendingDeleteIndices;
            selectedPositions.clear();
            fragment.selectedIndices.clear();
            ImagePickerAdapter pickerAdapter = fragment.photoAdapter;
            // Only PhotoItem entries have their flag cleared; entries of any other type are left
            // unchanged.
            for (int i = 0; i < pickerAdapter.items.size(); i++) {
                Object item = pickerAdapter.items.get(i);
                if (item instanceof PhotoItem) {
                    ((PhotoItem) item).selected = false;
                }
            }
            pickerAdapter.selectMode = true;
            // A full refresh is used because every cell changes its overlay when select mode
            // starts.
            pickerAdapter.notifyDataSetChanged();
            fragment.bottomBar.setVisibility(View.VISIBLE);
            fragment.updateSelectionText(selectedPositions.size());
            // Returning true consumes the long press, so no click is also sent for the same touch.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int currenIndex = getAdapterPosition();
        if (currenIndex == -1) return;

        if (view.getId() == R.id.iv_select_image_look_image) {
            PhotoListFragment fragment = (PhotoListFragment) adapter.callback;
            Intent intent = new Intent();
            intent.setClass(fragment.context, LookImageActivity.class);
            // The photo list goes through the singleton rather than the intent, and only the index
            // travels as an extra.
            SelectionCache.getInstance().photoItems = fragment.photoItems;
            intent.putExtra("currentItemIndex", currenIndex);
            // singleton is touched before the activity starts
            GlideUtils.getInstance();
            Context context = fragment.context;
            // CLEAR_TOP means that if LookImageActivity is already in the task, the activities
            // above it are closed and that instance is reused.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (view.getId() == R.id.rl_select_image_main) {
            if (!adapter.selectMode) {
                PhotoListFragment fragment = (PhotoListFragment) adapter.callback;
                Intent intent = new Intent();
                intent.setClass(fragment.context, LookImageActivity.class);
                SelectionCache.getInstance().photoItems = fragment.photoItems;
                intent.putExtra("currentItemIndex", currenIndex);
                // singleton is touched before the activity starts
                GlideUtils.getInstance();
                Context context = fragment.context;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                // The cast requires the tapped entry to be a PhotoItem.
                PhotoItem photoItem = (PhotoItem) adapter.items.get(currenIndex);
                // The position is set to the current adapter index, so the add and the later
                // remove use the same value.
                photoItem.position = currenIndex;
                photoItem.selected = !photoItem.selected;
                if (photoItem.selected) {
                    PhotoListFragment fragment = (PhotoListFragment) adapter.callback;
                    // For example, selecting index 4 adds 4 to both lists, and the text shows the
                    // new size of pendingDeleteIndices.
                    fragment.selectedIndices.add(Integer.valueOf(photoItem.position));
                    ArrayList selectedPositions = fragment.pendingDeleteIndices;
                    selectedPositions.add(Integer.valueOf(photoItem.position));
                    Log.i("m", " onAddIteme   photoItem : " + photoItem);
                    fragment.updateSelectionText(selectedPositions.size());
                } else {
                    PhotoListFragment fragment = (PhotoListFragment) adapter.callback;
                    Log.i("m", " onRemoveItem   photoItem : " + photoItem);
                    ArrayList selectedPositions = fragment.pendingDeleteIndices;
                    // Integer.valueOf makes ArrayList.remove(Object) remove the value 4, not the
                    // element at index 4.
                    selectedPositions.remove(Integer.valueOf(photoItem.position));
                    fragment.selectedIndices.remove(Integer.valueOf(photoItem.position));
                    fragment.updateSelectionText(selectedPositions.size());
                }
                // Every cell is redrawn, not just the tapped one.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
