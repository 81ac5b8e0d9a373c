/*
 * Shows a photo gallery that can be switched between year, month and day groupings inside one
 * container. It also has a horizontal strip of photos and a bottom sheet that lists folders. A
 * single PhotoLoadRequest holds the shared state: current view type, grouped photos, selection and
 * owning activity. The holders' adapters report to that request, and it calls back into this
 * activity through the view-mode and load listener interfaces. switchViewType swaps and animates
 * the shown view, then either reuses the cached grouped data and folder list or starts a
 * MediaScanTask. The delete menu item removes selected photos from the groups and the current
 * view, and back press steps out of sheet, selection and screen in turn.
 */
package com.velronor.moudle.photo.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.AppHelpers;
import com.google.common.base.MultiListener;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.moudle.photo.view.LayoutTopBar;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.gallery4.FolderListAdapter;
import app.gallery4.PhotoAdapter;
import app.holder.TaggedHolder;
import app.core2.DeferredAction;
import contract.ViewModeListener;
import photo.PhotoHelper;
import holder.GroupedViewHolder;
import holder.OtherViewHolder;
import app.gallery3.YearViewHolder;
import presenter.PhotoLoadListener;
import presenter.PhotoLoadRequest;
import app.photo.PhotoSectionAdapter;
import app.gallery5.MediaScanTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoActivity extends BaseLibActivity implements ViewModeListener, PhotoLoadListener {

    public ViewGroup container;
    public LayoutTopBar topBar;
    /**
     * Shared state for all views: holds view type, grouped items, selection and owner, and
     * receives callbacks from the section adapters.
     */
    public PhotoLoadRequest photoState;
    public YearViewHolder yearAdapter;
    public GroupedViewHolder monthAdapter;
    public GroupedViewHolder dayAdapter;
    public OtherViewHolder otherAdapter;
    public BottomSheetBehavior bottomSheetBehavior;
    public MenuItem deleteItem;

    public RecyclerView recyclerView;
    public PhotoAdapter photoListAdapter;
    /**
     * Backs the horizontal strip; photoListAdapter.photos is assigned this same list object, so
     * edits here are what the strip shows.
     */
    public final ArrayList<PhotoItem> items = new ArrayList<>();


    public FolderListAdapter fileDirAdapter;

    /**
     * One listener instance is given to the year, month and day holders so they all report view
     * changes to this activity.
     */
    public final PhotoViewTypeListener viewTypeListener = new PhotoViewTypeListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        // The request is built before the holders because their adapters are given it as their
        // photo listener just below.
        photoState = new PhotoLoadRequest();
        photoState.tag = PhotoLoadRequest.class.getSimpleName();
        photoState.owner = this;
        photoState.selectedItems = new ArrayList<>();
        photoState.modeListener = this;
        photoState.loadListener = this;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        container = findViewById(R.id.fl_container);
        topBar = findViewById(R.id.layout_top_bar);
        recyclerView = findViewById(R.id.recyclerView);

        yearAdapter = new YearViewHolder(PhotoActivity.this, 2);
        yearAdapter.selectionHandler = viewTypeListener;
        monthAdapter = new GroupedViewHolder(PhotoActivity.this, 1);
        monthAdapter.listener = viewTypeListener;
        monthAdapter.sectionAdapter.photoListener = photoState;
        dayAdapter = new GroupedViewHolder(PhotoActivity.this, 0);
        dayAdapter.sectionAdapter.photoListener = photoState;
        dayAdapter.listener = viewTypeListener;
        otherAdapter = new OtherViewHolder(PhotoActivity.this, 2);
        otherAdapter.adapter.callback = photoState;


        photoListAdapter = new PhotoAdapter();
        photoListAdapter.photos = items;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(photoListAdapter);

        ((Button) findViewById(R.id.btn_edit)).setOnClickListener(new androidx.appcompat.app.SharedClickListener(this, 17));

        topBar.setLayoutTopBarListener(new MultiListener(this, 16));
        View bottomSheet = findViewById(R.id.design_bottom_sheet);

        RecyclerView rv_filedir = bottomSheet.findViewById(R.id.rv_filedir);
        rv_filedir.setLayoutManager(new LinearLayoutManager(this));
        fileDirAdapter = new FolderListAdapter();
        rv_filedir.setAdapter(fileDirAdapter);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The folder sheet starts hidden; onBackPressed relies on this state to decide whether
        // back closes the sheet.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        fileDirAdapter.presenter = new PhotoActivityBridge(PhotoActivity.this);

        // The container is still empty here, so the same-type guard in switchViewType cannot skip
        // this first call.
        switchViewType(ViewType.MONTH, 0);

        String[] requiredPermissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Both storage permissions are requested together if either is denied; request code 200 is
        // matched in onRequestPermissionsResult.
        if (checkSelfPermission(requiredPermissions[0]) == PackageManager.PERMISSION_DENIED
                || checkSelfPermission(requiredPermissions[1]) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(requiredPermissions, 200);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once read access is granted, the media is scanned again so the grid gets filled.
        if (requestCode == 200 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MediaScanTask newTask = new MediaScanTask(photoState, 1);
            newTask.execute(new Void[0]);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_view_menu, menu);
        // Kept so removePhotoItem can show it; it stays null until the menu has been created.
        deleteItem = menu.findItem(R.id.delete);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            ArrayList<PhotoItem> it = photoState.selectedItems;
            if (!it.isEmpty()) {
                for (PhotoItem otherItem : it) {
                    PhotoActivity owner = (PhotoActivity) photoState.owner;
                    // In OTHER mode the photo is removed only from the flat list; otherwise every
                    // day group containing it loses it as well as the current view.
                    if (photoState.viewType == ViewType.OTHER) {
                        owner.removePhotoItem(otherItem);
                    } else {
                        for (Map.Entry<String, List<PhotoItem>> en : photoState.groupedItems.entrySet()) {
                            List<PhotoItem> perDay = en.getValue();
                            if (perDay.contains(otherItem)) {
                                owner.removePhotoItem(otherItem);
                                perDay.remove(otherItem);
                            }
                        }
                    }
                }
                // Cleared only after the loop so the loop sees the complete selection.
                it.clear();
            }

        } else if (item.getItemId() == R.id.year_view) {
            switchViewType(ViewType.YEAR, 0);
        } else if (item.getItemId() == R.id.month_view) {
            switchViewType(ViewType.MONTH, 0);
        } else if (item.getItemId() == R.id.day_view) {
            switchViewType(ViewType.DAY, 0);
        }

        // True is returned for every item, including ids that none of the branches handle.
        return true;
    }


    /**
     * pos is a section index and is used only by the MONTH case to scroll that section's header
     * into view.
     */
    public final void switchViewType(ViewType newViewType, int pos) {
        // Returns when the requested view is already shown; the child-count check lets the first
        // call through even if the type already matches.
        if (container.getChildCount() != 0 && photoState.viewType == newViewType) {
            return;
        }
        TaggedHolder taggedHolder = TaggedHolder.getInstance();
        // Switching is refused while either scale animator of the last switch is still running.
        // The check only applies once all three slots are set.
        if (taggedHolder.second != null && taggedHolder.third!=null && taggedHolder.first !=null) {
            if (((ObjectAnimator) taggedHolder.second).isRunning() || ((ObjectAnimator) taggedHolder.third).isRunning()){
                return;
            }
        }
        // Only one grouped view lives in the container at a time.
        container.removeAllViews();
        switch (newViewType) {
            case YEAR:
                container.addView(yearAdapter.view);
                TaggedHolder.getInstance().animateScaleUp(yearAdapter.view);
                break;
            case MONTH:
                container.addView(monthAdapter.view);

                PhotoSectionAdapter sectionAdapter = monthAdapter.sectionAdapter;
                int position = 0;
                // Each section takes its items plus one header row, e.g. pos 2 with sections of 3
                // and 5 photos gives position (3+1)+(5+1) = 10.
                for (int i = 0; i < pos; i++) {
                    position += sectionAdapter.sectionItems.get(i).size() + 1; // 加上 header 的计数
                }
                RecyclerView monthList = monthAdapter.recyclerView;
                if (monthList != null) {
                    monthList.scrollToPosition(position);
                    // If the target row is laid out, its top is used; otherwise, when the first
                    // visible row lies before the target, an estimate of display height minus 98
                    // dp minus the status bar is used, and 0 in any other case.
                    RecyclerView.ViewHolder holder = monthAdapter.recyclerView.findViewHolderForAdapterPosition(position);
                    int top;
                    if (holder != null) {
                        top = holder.itemView.getTop();
                    } else {
                        View firstChild = monthAdapter.recyclerView.getChildAt(0);
                        if (firstChild != null && monthAdapter.recyclerView.getLayoutManager().getPosition(firstChild) < position) {
                            // 目标项尚未布局时，用屏幕高度估算偏移
                            top = AudioDisplayUtils.getInstance().getDisplayHeight(monthAdapter.context)
                                    - AudioDisplayUtils.getInstance().dpToPx(98, monthAdapter.context)
                                    - AudioDisplayUtils.getInstance().getStatusBarHeight(monthAdapter.context);
                        } else {
                            top = 0;
                        }
                    }
                    // A non-zero offset is handed to a DeferredAction posted to the list after 100
                    // ms, so it runs once the scroll has been laid out.
                    if (top != 0) {
                        monthAdapter.recyclerView.postDelayed(new DeferredAction(top, 6, monthAdapter), 100L);
                    }
                }

                // The animation direction depends on the previous view type, which is still the
                // old value here because it is updated only after the switch.
                if (photoState.viewType == ViewType.DAY) {
                    // 放大动画
                    TaggedHolder.getInstance().animateScaleUp(monthAdapter.view);
                } else if (photoState.viewType == ViewType.YEAR) {
                    // 缩小动画
                    TaggedHolder.getInstance().animateScaleDown(monthAdapter.view);
                }
                break;
            case DAY:
                container.addView(dayAdapter.view);
                TaggedHolder.getInstance().animateScaleDown(dayAdapter.view);
                break;
        }
        photoState.viewType = newViewType;
        Map<String, List<PhotoItem>> temp = photoState.groupedItems;
        // Cached groups and the folder list are reused only when both are non-empty; otherwise a
        // MediaScanTask reloads them.
        if (temp != null && !temp.isEmpty() && !AppHelpers.isEmptyList(PhotoHelper.pendingList)) {
            PhotoActivity owner = (PhotoActivity) photoState.owner;
            owner.updateGroupedData(photoState.groupedItems);
            owner.fileDirAdapter.folders = PhotoHelper.pendingList;
            owner.fileDirAdapter.notifyDataSetChanged();
        } else {
            MediaScanTask newTask = new MediaScanTask(photoState, 1);
            newTask.execute(new Void[0]);
        }
    }

    /**
     * Pushes data only into the holder of the current view type; nothing is updated while the type
     * is OTHER.
     */
    public final void updateGroupedData(LinkedHashMap<String, List<PhotoItem>> groupedData) {
        switch (photoState.viewType) {
            case YEAR:
                yearAdapter.setGroupedData(groupedData);
                break;
            case MONTH:
                monthAdapter.setGroupedData(groupedData);
                break;
            case DAY:
                dayAdapter.setGroupedData(groupedData);
                break;
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The PhotoHelper caches and instance are static, so without this they would keep their
        // contents for the next launch; with pendingList emptied, a later switchViewType rescans.
        photoState.selectedItems.clear();
        if (PhotoHelper.memoryCache != null) {
            PhotoHelper.memoryCache.clear();
        }
        if (PhotoHelper.pendingList != null) {
            PhotoHelper.pendingList.clear();
        }
        if (PhotoHelper.lruCache != null) {
            PhotoHelper.lruCache.clear();
        }
        if (PhotoHelper.indexCache != null) {
            PhotoHelper.indexCache.clear();
        }
        PhotoHelper.helperInstance = null;
    }

    @Override
    public final void onBackPressed() {
        // Back acts in order: it closes an open sheet, else it clears a non-empty selection, else
        // it finishes.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (!AppHelpers.isEmptyList(photoState.selectedItems)) {
            ArrayList<PhotoItem> temp = photoState.selectedItems;
            if (!AppHelpers.isEmptyList(temp)) {
                for (PhotoItem it : temp) {
                    // Flags are reset before clearing so the adapters redraw the items as
                    // unselected.
                    it.selected = false;
                }
                temp.clear();
            }
            // All three adapters are refreshed because selected items may appear in any of them.
            monthAdapter.sectionAdapter.notifyDataSetChanged();
            dayAdapter.sectionAdapter.notifyDataSetChanged();
            otherAdapter.adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * Removes the photo from the holder of the current view type only; YEAR removes nothing, and
     * deleteItem must already exist because it is shown after every call.
     */
    public final void removePhotoItem(PhotoItem photoItem) {
        switch (photoState.viewType) {
            case MONTH:
                monthAdapter.removeItem(photoItem);
                break;
            case DAY:
                dayAdapter.removeItem(photoItem);
                break;
            case OTHER:
                // The index is taken before removal because notifyItemRemoved needs the item's old
                // position.
                int index = otherAdapter.adapter.items.isEmpty() ? -1 : otherAdapter.adapter.items.indexOf(photoItem);
                otherAdapter.adapter.items.remove(photoItem);
                otherAdapter.adapter.notifyItemRemoved(index);
                break;
            case YEAR:
                break;
        }
        deleteItem.setVisible(true);
    }

    /**
     * switchViewType has no case for OTHER and adds no view for it.
     */
    public enum ViewType {
        YEAR,
        MONTH,
        DAY,
        OTHER
    }
}
