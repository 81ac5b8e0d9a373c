/*
 * Shows the user's photos in a three-column grid and handles multi-select deletion. onCreateView
 * builds or reuses the root view and wires the grid to an ImagePickerAdapter that holds the same
 * photoItems list. onGetMessage reloads photos through MediaScanTask when both storage permissions
 * are granted. Deletion works from positions in pendingDeleteIndices: on API 30 and later it asks
 * MediaStore for the user's consent and finishes in onActivityResult under request code 10002,
 * while below that it deletes files directly. Both paths clear the index lists and post a
 * PhotoListNotifier on the handler to redraw the grid.
 */
package app.gallery;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.calvetec.hohempro.baselib.bean.UpdateAlbumType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.base.BaseFragment;
import app.gallery4.ImagePickerAdapter;
import app.gallery4.PhotoMessageListener;
import app.gallery5.MediaScanTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class PhotoListFragment extends BaseFragment implements View.OnClickListener, PhotoMessageListener {
    public static final int initialValue = 0;
    public RelativeLayout bottomBar;
    public RelativeLayout closeLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout emptyLayout;
    public androidx.appcompat.app.GalleryListHandler handler;
    public ImagePickerAdapter photoAdapter;
    public RecyclerView photoRecycler;
    public View rootView;
    /**
     * This list is shared by reference with photoAdapter.items, so removals here change what the
     * grid shows once the adapter is notified.
     */
    public final ArrayList<PhotoItem> photoItems = new ArrayList<>();
    /**
     * Within this class it is only cleared, and its size is read for the count label.
     */
    public final ArrayList<Integer> selectedIndices = new ArrayList<>();
    /**
     * Positions in photoItems queued for deletion. Both delete paths read them and clear them at
     * the end, so they must keep matching photoItems until then.
     */
    public final ArrayList<Integer> pendingDeleteIndices = new ArrayList<>();
    public TextView selectedCountText;

    @Override
    public final void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        Log.i("resultTextLog", " fragment  startIntentSenderForResult requestCode " + i + ", " + i1 + ",");
        // Result of the MediaStore delete request: drop the items whose files are gone
        if (i == 10002) {
            // The first pass collects the pending positions whose file is gone. Every lookup
            // happens before anything is removed, so the indices still point at the right entries.
            ArrayList<Integer> toDelete = new ArrayList<>();
            Iterator<Integer> it = this.pendingDeleteIndices.iterator();
            while (it.hasNext()) {
                Integer index = it.next();
                PhotoItem photo2 = this.photoItems.get(index.intValue());
                photo2.selected = false;
                File file = new File(photo2.path);
                Log.d("m", "deleteFile2: file.getAbsolutePath " + file.getAbsolutePath());
                if (!file.exists()) {
                    toDelete.add(index);
                }
            }
            Log.d("m", "deleteFile2: recordList " + toDelete.size());
            // The second pass turns those indices into item references. Removing by index one at a
            // time would shift later positions; for example, removing index 2 makes old index 5
            // become 4.
            ArrayList<PhotoItem> photosToRemove = new ArrayList<>();
            Iterator<Integer> it2 = toDelete.iterator();
            while (it2.hasNext()) {
                Integer index2 = it2.next();
                PhotoItem photo3 = this.photoItems.get(index2.intValue());
                Log.d("m", "deleteFile2: " + photo3);
                Log.d("m", "deleteFile2: isSelected " + photo3.selected + ", " + index2.toString() + ", " + photo3.path);
                PhotoItem photoItem = photo3;
                photosToRemove.add(photoItem);
                Log.d("m", "deleteFile2: exists " + new File(photoItem.path).exists());
            }
            Iterator<PhotoItem> it3 = photosToRemove.iterator();
            while (it3.hasNext()) {
                PhotoItem photo4 = it3.next();
                photo4.selected = false;
                File file2 = new File(photo4.path);
                // Removal is by object, and only for items whose file still does not exist at this
                // point.
                if (!file2.exists()) {
                    this.photoItems.remove(photo4);
                }
            }
            // Both index lists are cleared whatever the result code, including a cancelled
            // request. The result code and intent are never read, which is what lets onGetMessage
            // call this method with 200 and null.
            this.selectedIndices.clear();
            this.pendingDeleteIndices.clear();
            this.handler.post(new PhotoListNotifier(this, 1));
        }
    }

    @Override
    public final void onClick(View view) {
        // i is only used as the loop index in the API 30 branch.
        int i = 0;
        // Close leaves select mode. It resets the label only when something was selected, clears
        // every item's selected flag, and redraws the whole grid.
        if (view.getId() == R.id.rl_close) {
            this.bottomBar.setVisibility(8);
            this.photoAdapter.selectMode = false;
            if (this.selectedIndices.size() > 0) {
                this.selectedIndices.clear();
                updateSelectionText(0);
            }
            for (int i2 = 0; i2 < this.photoItems.size(); i2++) {
                this.photoItems.get(i2).selected = false;
            }
            this.photoAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.rl_del) {
            // Select mode is switched off before any deletion work, so it stays off even when no
            // request is sent.
            this.photoAdapter.selectMode = false;
            this.bottomBar.setVisibility(8);
            Log.i("PhotoItemListDelTEXT", " 开始 删除的文件路径");
            Log.i("PhotoItemListDelTEXT", " 结束 删除的文件路径");
            if (Build.VERSION.SDK_INT >= 30) {
                // Scoped storage: ask the user through MediaStore, the result arrives in onActivityResult
                ArrayList<Uri> uris = new ArrayList<>();
                // Builds one content Uri per pending index. With nothing pending, no request is
                // made and both index lists keep their contents.
                while (i < this.pendingDeleteIndices.size()) {
                    ArrayList<PhotoItem> arrayList = this.photoItems;
                    ArrayList<Integer> arrayList2 = this.pendingDeleteIndices;
                    PhotoItem photoItem = arrayList.get(arrayList2.get(i).intValue());
                    uris.add(photoItem.uri);
                    Log.i("PhotoItemListDelTEXT", "添加到 image Url :  " + photoItem.toString());
                    i++;
                }
                if (uris.size() > 0) {
                    // The list is not touched here. It is updated later in onActivityResult, once
                    // the system consent dialog returns under request code 10002.
                    PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uris);
                    try {
                        // If sending fails, the exception is only logged, and the pending indices
                        // and selected flags stay as they are.
                        getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 10002, null, 0, 0, 0);
                        Log.i("resultTextLog", " activity  startIntentSenderForResult ");
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("fileDelTexlog", " e" + e);
                        return;
                    }
                }
                return;
            }
            // Below API 30 the files are deleted directly, with no consent dialog.
            Log.i("m", "deleteFile2: " + this.pendingDeleteIndices.size());
            ArrayList<PhotoItem> photosToRemove2 = new ArrayList<>();
            Iterator<Integer> it = this.pendingDeleteIndices.iterator();
            while (it.hasNext()) {
                Integer index = it.next();
                PhotoItem photo = this.photoItems.get(index.intValue());
                Log.d("m", "deleteFile2: " + photo);
                Log.d("m", "deleteFile2: isSelected " + photo.selected + ", " + index.toString() + ", " + photo.path);
                // An item is deleted only if it is still flagged selected, its file exists, and
                // File.delete succeeds. Its MediaStore entry is then removed and the item is
                // queued for removal. Files that fail to delete stay in the grid.
                if (photo.selected) {
                    File file = new File(photo.path);
                    Log.d("m", "deleteFile2: exists " + file.exists());
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d("m", "deleteFile2: delete");
                            AudioDisplayUtils.getInstance().getClass();
                            AudioDisplayUtils.deleteMediaEntry(context.getContentResolver(), new File(photo.path));
                            photosToRemove2.add(photo);
                        }
                        Log.d("m", "deleteFile2: end");
                    }
                }
            }
            // Items are removed by object after the loop, so the indices read above stay valid
            // throughout the iteration.
            Iterator<PhotoItem> it2 = photosToRemove2.iterator();
            while (it2.hasNext()) {
                PhotoItem photo2 = it2.next();
                this.photoItems.remove(photo2);
            }
            this.selectedIndices.clear();
            this.pendingDeleteIndices.clear();
            // Mode 0 is posted here and mode 1 from onActivityResult, and PhotoListNotifier
            // handles both the same way.
            this.handler.post(new PhotoListNotifier(this, 0));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated. A reused view is
        // first detached from its old parent, because a view can't be added to a second parent.
        View viewGroup = this.rootView;
        if (viewGroup == null) {
            this.rootView = inflater.inflate(R.layout.fragment_pro_image, (ViewGroup) null);
        } else {
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        View view = this.rootView;
        // Each call creates a new handler and adapter but keeps photoItems, so the grid is filled
        // again from the existing list.
        this.handler = new androidx.appcompat.app.GalleryListHandler(this);
        this.photoRecycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_not_image);
        this.bottomBar = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        this.closeLayout = (RelativeLayout) view.findViewById(R.id.rl_close);
        ImageView ivDelImage = (ImageView) view.findViewById(R.id.iv_del_image);
        this.selectedCountText = (TextView) view.findViewById(R.id.tv_choose_number);
        this.deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_del);
        ImageView ivDel = (ImageView) view.findViewById(R.id.iv_del);
        this.closeLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
        // Three columns per row.
        GridLayoutManager photoLayoutManager = new GridLayoutManager(getContext(), 3);
        this.photoRecycler.setLayoutManager(photoLayoutManager);
        ArrayList<PhotoItem> arrayList = this.photoItems;
        ImagePickerAdapter imagePickerAdapter = new ImagePickerAdapter();
        new ArrayList<>();
        imagePickerAdapter.selectMode = false;
        imagePickerAdapter.items = arrayList;
        imagePickerAdapter.callback = this;
        this.photoAdapter = imagePickerAdapter;
        this.photoRecycler.setAdapter(imagePickerAdapter);
        return this.rootView;
    }

    @Override
    public final void onGetMessage(UpdateAlbumType onMessage) {
        Log.i("UpdateAlbumTypeLog", "updateAlbumType : " + onMessage);
        // IMAGE empties the grid first, then rescans only when both the read and write storage
        // permissions are granted. Without them the grid stays empty.
        if (onMessage == UpdateAlbumType.IMAGE) {
            if (this.photoItems.size() > 0) {
                ImagePickerAdapter imagePickerAdapter = this.photoAdapter;
                if (imagePickerAdapter != null) {
                    this.photoItems.clear();
                    this.photoAdapter.notifyDataSetChanged();
                }
            }
            PackageManager manager = context.getPackageManager();
            // checkPermission returns 0, PackageManager.PERMISSION_GRANTED, when the permission is
            // held.
            int permission = manager.checkPermission("android.permission.READ_EXTERNAL_STORAGE", context.getPackageName());
            // This flag starts true and turns false when the write permission is missing; it then
            // becomes have_write_permission.
            boolean readPermission = true;
            boolean have_read_permission = permission == 0;
            int permission2 = manager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName());
            if (permission2 != 0) {
                readPermission = false;
            }
            boolean have_write_permission = readPermission;
            if (have_read_permission && have_write_permission) {
                new MediaScanTask(this, 2).execute(new Void[0]);
                return;
            }
            return;
        }
        UpdateAlbumType updateAlbumType = UpdateAlbumType.IMAGE_ACT_REQUEST;
        // IMAGE_ACT_REQUEST replays the 10002 result path with code 200 and no intent, which
        // prunes pending items whose files are gone. Any other message type does nothing.
        if (onMessage == updateAlbumType) {
            onActivityResult(10002, 200, null);
        }
    }

    /**
     * count only chooses between the two labels; the number shown comes from
     * selectedIndices.size(). For example, 3 selected gives the chooseed string, then 3, then the
     * item string.
     */
    public final void updateSelectionText(int count) {
        if (count == 0) {
            this.selectedCountText.setText(context.getString(R.string.unChooseed));
            return;
        }
        this.selectedCountText.setText(context.getString(R.string.chooseed) + this.selectedIndices.size() + context.getString(R.string.item));
    }
}
