/*
 * Shows scanned device photos or videos in a sectioned grid and, when a cached flag turns on
 * template mode, lets the user fill a fixed row of template slots from that grid and then hands a
 * queue of video jobs to FFmpeg. onCreate reads the template flag, onViewCreated wires the grid,
 * the two-entry type selector, the slot strip and its drag helper, and onResume restarts the
 * scanner through resetAdapter. selectedItems is the one list shared with GalleryAdapter, so every
 * rescan clears it, notifies the adapter and only then starts the scanner. Grid clicks in
 * selection mode go through selectItem or removeTemplateAt, which keep the slots, the next button
 * and the count label in step. processNextVideo takes one queued job per call and calls itself
 * again when the job's output file already exists.
 */
package app.gallery;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadanor.FFmpegV1;
import com.google.android.exoplayer2.CallbackDispatcher;
import com.google.common.base.MultiListener;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.ui.GalleryPreviewActivity;
import com.velronor.moudle.photo.view.CenterLayoutManager;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.SharedObjectCache;
import com.calvetec.hohempro.baselib.view.AniSelectView;
import com.calvetec.hohempro.baselib.view.CustomBar;

import app.animation.ClickDispatcher;
import app.common2.CommonUtils;
import app.core.AppController;
import app.device.AniSelectItem;
import app.device.TranscodingDialog;
import app.device.ValueSelectionListener;
import app.device2.DeviceInfo2;
import app.draft.schema.DraftSchemaValidator;
import app.gallery2.GalleryScanner;
import app.gallery2.ImageRecycler;
import app.gallery2.GalleryScanListener;
import app.gallery2.WeekNames;
import app.gallery3.PhotoViewHolder;
import app.gallery3.VideoViewHolder;
import app.gallery4.GalleryAdapter;
import app.camera.GridSpacingDecoration;
import app.dragselect.ItemClickListener;
import app.dragselect.ItemLongClickListener;
import androidx.core.view.GestureDetectorCompat;
import app.mediapicker.CutVideoState;
import app.mediapicker.DragTouchHelper;
import app.mediapicker.DragTouchListener;
import app.mediapicker.LongPressDetector;
import app.mediapicker.LongPressTouchListener;
import app.mediapicker.MediaChooseAdapter;
import app.mediapicker.SwipeCallback;
import app.mediapicker.SwipeContext;
import app.mediapicker.ViewHolderAnimation;
import photo.sectioned.SectionSpanLookup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class GalleryFragment extends Fragment implements GalleryScanListener, ItemClickListener, ItemLongClickListener, ValueSelectionListener {
    private static final String TAG = "GalleryFragment";

    /**
     * Set true once the view is wired and on each resetAdapter, and false in onStop.
     */
    public boolean attached = false;
    /**
     * Read from the cache key "KEY3" in onCreate; it gates selectItem, removeTemplateAt,
     * updateNextButton, the visible slot panel and forcing selection mode in onResume.
     */
    public boolean templateMode;
    /**
     * Number of template slots, read from "KEY4"; any failure while reading the template data sets
     * it to 0, which leaves the slot list empty and the button reading n/0.
     */
    public int maxSelect;

    public boolean fitsSystemWindows = false;
    public boolean goneBack = false;

    public com.calvetec.hohempro.baselib.view.CustomBar toolbar;

    // 删除面板
    public ConstraintLayout garbageParent; // 整个底部
    public TextView garbageCountText;       // 删除文件数量显示
    public TextView selectAlertText;
    public TextView okButton;

    public RecyclerView recyclerView;

    /**
     * Backing list handed to GalleryAdapter; it can hold GalleryItem rows mixed with other row
     * objects, so code that needs only media filters with instanceof GalleryItem.
     */
    public final LinkedList selectedItems = new LinkedList();
    public GalleryAdapter adapter;
    /**
     * Passed to the GalleryScanner constructor; only the value 1 posts an extra runnable to the
     * selector once it is laid out.
     */
    public int mode = 2;
    public GalleryScanner processor;

    public AniSelectView selectorView;

    // 媒体选择模板
    public ConstraintLayout selectPanel;
    public RecyclerView templateRecycler;
    public List selectedPaths;
    public String mediaPath;
    public MediaChooseAdapter templateAdapter;
    /**
     * One CutVideoState per slot, sized to maxSelect in onViewCreated and given to
     * MediaChooseAdapter as its item list.
     */
    public final ArrayList templateSlots = new ArrayList();
    /**
     * Indexed by each job's count field in processNextVideo, so it must already hold that many
     * entries; it is posted together with selectedPaths once the queue is empty.
     */
    public ArrayList outputPaths;
    /**
     * Incremented when a job's output file already exists and the job is skipped.
     */
    public int doneCount = 0;
    public int totalCount = 0;
    /**
     * Its payload is a List used both as the job queue and as the monitor that guards it; jobs are
     * taken from index 0.
     */
    public final DraftSchemaValidator queue = new DraftSchemaValidator(8);
    public FFmpegV1 ffmpeg;
    public String currentOutput;
    public TranscodingDialog pendingTask;

    /**
     * Created in onViewCreated, so notifyItemAdded must not run before then; its pending posts are
     * discarded before each rescan and on destroy.
     */
    public Handler mainHandler;

    public int resultCount = 0;

    public static final int DEFAULT_MODE = 0;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /** Date of the last header row added to selectedItems. */
    public String lastDate = "";

    /**
     * Always true, so the theme choice in onCreateView depends only on darkMode.
     */
    public final boolean lightTheme = true;
    public boolean darkMode = false;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");

        // With lightTheme fixed at true, darkMode alone picks the dark style.
        int theme = lightTheme && !darkMode ? R.style.theme_gallery_fragment : R.style.theme_gallery_fragment_dark;
        // Inflating through a cloned inflater whose context wraps the chosen theme makes the
        // layout use that theme whatever the activity's current theme is.
        LayoutInflater themeInflater = inflater.cloneInContext(new ContextThemeWrapper(requireActivity(), theme)); // reset theme

        if (getActivity() != null) getActivity().setTheme(theme);

        return themeInflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");

        mainHandler = new Handler(Looper.getMainLooper());

        Bundle arguments = getArguments();
        if (arguments != null) {
            fitsSystemWindows = arguments.getBoolean("isFitsSystemWindows");
            goneBack = arguments.getBoolean("isGoneBack");

            // When the host asks for it, a spacer view is sized to the status bar height so the
            // content starts below it.
            if (fitsSystemWindows) {
                FragmentActivity activity = getActivity();
                // Without an activity the rest of the setup is skipped, leaving the views, the
                // adapter and the scanner null.
                if (activity == null) {
                    return;
                }
                int statusBarHeight = AudioDisplayUtils.getInstance().getStatusBarHeight(activity);

                View view_status = view.findViewById(R.id.view_status);
                ViewGroup.LayoutParams layoutParams = view_status.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = statusBarHeight;
                Log.d(TAG, "onViewCreated: " + statusBarHeight + " isFitsSystemWindows " + fitsSystemWindows);
                view_status.setLayoutParams(layoutParams);
                view_status.setVisibility(View.VISIBLE);
            }
        }


        // 删除管理器
        toolbar = view.findViewById(R.id.gallery_custom_bar);
        garbageParent = view.findViewById(R.id.fm_gallery_garbage_parent);
        garbageCountText = view.findViewById(R.id.fm_gallery_tv_garbage_count);
        ((ImageView) view.findViewById(R.id.fm_gallery_iv_garbage)).setOnClickListener(new ClickDispatcher(this, 15));

        recyclerView = view.findViewById(R.id.fm_gallery_rv_view);

        if (goneBack) {
            toolbar.setLeftImageVisibility(false);
        }

        // 相册瀑布流
        int spanCount = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 6 : 3;
        GridLayoutManager gridLayout = new GridLayoutManager(getContext(), spanCount);
        // Each row's span is looked up through this fragment and the grid layout, so rows can take
        // different widths in the grid.
        gridLayout.setSpanSizeLookup(new SectionSpanLookup(this, gridLayout));
        this.recyclerView.setLayoutManager(gridLayout);

        // 相册类型选择
        selectorView = view.findViewById(R.id.fm_gallery_asv_selector);
        // Two labels only: selector index 0 maps to scanType 2 and any other index to scanType 1
        // in onSelected.
        String[] labels = getActivity().getResources().getStringArray(R.array.photoAllBumTitles_);
        ArrayList timeModes = new ArrayList();
        timeModes.add(new AniSelectItem(labels[0]));
        timeModes.add(new AniSelectItem(labels[1]));
        selectorView.setItems(timeModes);
        selectorView.setOnAniSelectListener(this);

        processor = new GalleryScanner(view.getContext(), this.mode);
        // Registering this fragment as the listener routes scan results back here.
        processor.scanListener = this;

        // 分割线
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(view.getContext()));

        // The adapter reads selectedItems directly, so any change to that list has to be followed
        // by a notify call.
        adapter = new GalleryAdapter(selectedItems);
        adapter.itemListener = this;
        adapter.videoListener = this;
        this.recyclerView.setAdapter(adapter);

        attached = true;
        // The right and left toolbar buttons get dispatcher objects that hold this fragment; the
        // number passed to the dispatcher is the same kind used for the other click listeners.
        toolbar.setOnRightImageClickListener(new CallbackDispatcher(this, 8));

        toolbar.setOnLeftImageClickListener(new FrameCallback(this));

        // Posting to the selector delays the runnable until the view has been attached and laid
        // out.
        if (this.mode == 1) {
            this.selectorView.post(new EglCore(this, 0));
        }

        // 模板的view
        selectPanel = view.findViewById(R.id.fm_select_panel);
        selectAlertText = view.findViewById(R.id.fm_select_alert);
        templateRecycler = view.findViewById(R.id.fm_select_recycler);
        okButton = view.findViewById(R.id.fm_select_ok);
        // Limiter attached to the grid adapter with this fragment as its target.
        adapter.selectionLimiter = new MultiListener(this, 15);

        // Dark mode, which onCreate sets together with template mode, switches the adapter's
        // selection type.
        if (darkMode) {
            adapter.selectionType = 2;
        }

        // Any exception in this block, whether a missing key, a wrong cast or unboxing a null
        // count, resets maxSelect to 0; values assigned before the failing read stay set, and the
        // adapter limit and items are only set when every read succeeds.
        try {
            // 读取视频模版的数据
            maxSelect = (int) SharedObjectCache.take("KEY4");
            String outPath = (String) SharedObjectCache.take("KEY7");
            selectedPaths = (List) SharedObjectCache.take("KEY8");
            CommonUtils.getVideoDurationMillis(outPath);
            adapter.maxSelection = maxSelect;
            adapter.items = selectedPaths;
        } catch (Exception e) {
            maxSelect = 0;
        }

        // 初始化模版的view
        if (templateMode) {
            selectPanel.setVisibility(View.VISIBLE);
        }

        String result = getString(R.string.HH_VideoTemplate_AddMedia);
        selectAlertText.setText(result);

        String tip = getString(R.string.HH_VideoTemplate_Next);
        // Initial label is the resource text followed by (0/maxSelect), for example (0/3) when
        // three slots are expected.
        String buttonText = String.format("%s(%d/%d)", tip, 0, maxSelect);
        okButton.setText(buttonText);

        // 模板的adapter
        BeautifulFaceViewListener previewListener = new BeautifulFaceViewListener(this);
        // Each slot starts as a freshly built CutVideoState, which selectItem and
        // findSlotForPosition treat as empty through its empty flag.
        for (int i = 0; i < maxSelect; i++) {
            templateSlots.add(new CutVideoState());
        }
        templateAdapter = new MediaChooseAdapter(R.layout.item_choose_template2, this.templateSlots, new ArrayList(), this.getActivity(), previewListener);
        templateAdapter.chooseListener = new CameraActionDispatcher(this, 11);

        templateAdapter.durations = selectedPaths;
        // The grid adapter gets the slot adapter as its preview listener, which links the grid and
        // the strip.
        adapter.previewListener = templateAdapter;

        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(RecyclerView.HORIZONTAL, false);
        // This offset is replaced a few lines below by 80dp converted to pixels, for example 240
        // pixels on a screen with density 3.
        linearLayoutManager.centerOffset = 108;
        linearLayoutManager.context = getActivity();
        AudioDisplayUtils instance = AudioDisplayUtils.getInstance();
        FragmentActivity activity = getActivity();
        instance.getClass();
        linearLayoutManager.centerOffset = AudioDisplayUtils.dipToPx(activity, 80.0f);
        templateRecycler.setLayoutManager(linearLayoutManager);
        templateRecycler.setAdapter(templateAdapter);

        okButton.setOnClickListener(new androidx.appcompat.app.SharedClickListener(this, 14));

        // 长按拖拽
        SwipeContext swipeContext = new SwipeContext(templateAdapter, templateAdapter);
        DragTouchHelper touchHelper = new DragTouchHelper(new SwipeCallback(swipeContext));
        RecyclerView attachedView = touchHelper.recyclerView;
        // If the helper is bound to a different list, it is first detached from that list: its
        // decoration and listeners are removed, pending recover animations are ended through
        // onSwiped, and its velocity tracker and gesture objects are released.
        if (attachedView != templateRecycler) {
            DragTouchListener touchListener = touchHelper.itemTouchListener;
            if (attachedView != null) {
                // 从旧的列表上解除绑定
                attachedView.removeItemDecoration(touchHelper);
                touchHelper.recyclerView.removeOnItemTouchListener(touchListener);
                touchHelper.recyclerView.removeOnChildAttachStateChangeListener(touchHelper);
                ArrayList recoverAnimations = touchHelper.recoverAnimations;
                for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    RecyclerView.ViewHolder viewHolder = ((ViewHolderAnimation) recoverAnimations.get(0)).viewHolder;
                    touchHelper.callback.onSwiped(viewHolder);
                }
                recoverAnimations.clear();
                touchHelper.overdrawChild = null;
                touchHelper.overdrawChildPosition = -1;
                VelocityTracker velocityTracker = touchHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.velocityTracker = null;
                }
                LongPressDetector gestureListener = touchHelper.gestureListener;
                if (gestureListener != null) {
                    gestureListener.longPressEnabled = false;
                    touchHelper.gestureListener = null;
                }
                if (touchHelper.gestureDetector != null) {
                    touchHelper.gestureDetector = null;
                }
            }
            // The thresholds come from RecyclerView's own swipe dimensions and the system touch
            // slop, so drags feel the same as in a standard list.
            touchHelper.recyclerView = templateRecycler;
            if (templateRecycler != null) {
                Resources resources = templateRecycler.getResources();
                touchHelper.swipeEscapeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity);
                touchHelper.maxSwipeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_max_velocity);
                touchHelper.touchSlop = ViewConfiguration.get(touchHelper.recyclerView.getContext()).getScaledTouchSlop();
                touchHelper.recyclerView.addItemDecoration(touchHelper);
                touchHelper.recyclerView.addOnItemTouchListener(touchListener);
                touchHelper.recyclerView.addOnChildAttachStateChangeListener(touchHelper);
                // The gesture listener exists only when templateRecycler is non-null; the
                // long-press listener below reuses it, so that line has to come after this
                // binding.
                touchHelper.gestureListener = new LongPressDetector(touchHelper);
                touchHelper.gestureDetector = new GestureDetectorCompat(touchHelper.recyclerView.getContext(), touchHelper.gestureListener);
            }
        }
        // Long presses on the strip go through the helper's gesture listener, posted through a new
        // handler with a delay value of 450.
        templateRecycler.addOnItemTouchListener(new LongPressTouchListener(touchHelper.gestureListener, new Handler(), templateRecycler, 450L));

        // The next button stays inactive until updateNextButton runs for the first pick.
        okButton.setClickable(false);

        // In dark mode the toolbar shows a white text title instead of its centre image and hides
        // the right button.
        if (darkMode) {
            toolbar.setCenterImageVisibility(false);
            toolbar.setCenterTextVisibility(true);
            toolbar.setCenterText(R.string.HH_VideoTemplate_AddMedia);
            toolbar.setRightImageVisibility(false);
            toolbar.setCenterTextColor(getResources().getColor(R.color.white, null));
        }
    }

    /**
     * Runs a full rescan: it leaves selection mode, stops the scanner, clears the shared list and
     * notifies the adapter, then starts the scanner again; the order keeps the adapter from
     * drawing rows that have already been removed.
     */
    public final void resetAdapter() {
        Log.d(TAG, "resumeAdapter: ");

        exitSelectMode();
        if (adapter != null) {
            adapter.setSelectionMode(false);
        }
        attached = true;
        if (processor != null) {
            processor.stop();
        }

        selectedItems.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (processor != null) {
            processor.start();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        Log.d(TAG, "onStart: ");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // The grid is rebuilt on every resume, so the scan always reflects the device's current
        // media.
        resetAdapter();

        if (templateMode) {
            // resetAdapter has just turned selection mode off, so template mode turns it back on
            // here and shows the bottom panel.
            updateGarbageCount();
            if (garbageParent != null)
                garbageParent.setVisibility(View.VISIBLE);

            // 设置管理模式
            adapter.setSelectionMode(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Marks the fragment as detached from the screen while stopped.
        attached = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Stops the scan and drops main-thread posts that are still queued, then shuts down the
        // scanner's executor while holding the scanner's lock and nulls the field so the executor
        // is not reused.
        if (processor != null) {
            processor.stop();
            mainHandler.removeCallbacksAndMessages(null);
            // 关闭扫描线程池
            synchronized (processor.lock) {
                ExecutorService executor = processor.executor;
                if (executor != null) {
                    executor.shutdown();
                    processor.executor = null;
                }
            }
            processor = null;
        }

        Context context = getContext();
        Size thumbnailSize = ImageRecycler.thumbnailSize;
        // Releases Glide's in-memory image cache once the gallery is gone.
        Glide.get(context).clearMemory();
    }

    /**
     * Adds the grid item at position to the slot strip; preview is stored as the slot's video
     * flag. It only acts in template mode.
     */
    public final void selectItem(int position, boolean preview) {
        if (!templateMode) return;

        CutVideoState next;
        // Replaces each empty slot with a fresh instance, clearing flags such as current that an
        // earlier pass may have set on it.
        for (int i = 0; i < templateAdapter.items.size(); i++) {
            next = new CutVideoState();
            CutVideoState state = (CutVideoState) templateAdapter.items.get(i);
            if (state.empty) {
                templateAdapter.items.set(i, next);
                templateAdapter.notifyItemChanged(i);
            }
        }

        // A row that is not a GalleryItem still fills a slot, with an empty path.
        Object o = adapter.list.get(position);
        String path = "";
        if (o instanceof GalleryItem) {
            path = ((GalleryItem) o).path;
        }
        // The stored grid position lets findSlotForPosition find this slot again when the item is
        // deselected.
        CutVideoState cutInfo = new CutVideoState(0);
        cutInfo.type = 0;
        cutInfo.path = path;
        cutInfo.position = position;
        cutInfo.empty = false;
        cutInfo.video = preview;
        cutInfo.pending = false;
        boolean placed = false;
        // Fills the first empty slot; for example with slots [filled, empty, empty] the pick goes
        // to index 1.
        for (int i = 0; i < templateAdapter.items.size(); i++) {
            CutVideoState eachData = (CutVideoState) templateAdapter.items.get(i);
            if (eachData.empty) {
                templateAdapter.items.set(i, cutInfo);
                templateAdapter.notifyItemChanged(i);
                placed = true;
                break;
            }
        }

        // 没有空位时替换待定的位置
        if (!placed) {
            int srcPos = -1;
            for (int ep = 0; ep < templateAdapter.items.size(); ep++) {
                CutVideoState itemViewType = (CutVideoState) templateAdapter.items.get(ep);
                if (itemViewType.pending) {
                    srcPos = ep;
                    break;
                }
            }
            if (srcPos != -1) {
                templateAdapter.items.set(srcPos, cutInfo);
                templateAdapter.notifyItemChanged(srcPos);
            }
        }

        updateNextButton();
        updateGarbageCount();
        scrollToSelected();

    }

    /**
     * Puts an empty slot back at position, keeping the slot count equal to maxSelect, then
     * refreshes the button and the highlighted slot.
     */
    public final void removeTemplateAt(int position) {
        if (!templateMode) return;
        templateAdapter.items.set(position, new CutVideoState());
        templateAdapter.notifyItemChanged(position);
        updateNextButton();
        scrollToSelected();
    }

    /**
     * Returns the index of the first filled slot that came from this grid position, or -1 when
     * none did.
     */
    private int findSlotForPosition(int position) {
        for (int i = 0; i < templateAdapter.items.size(); i++) {
            CutVideoState state = (CutVideoState) templateAdapter.items.get(i);
            if (!state.empty && state.position == position) return i;
        }
        return -1;
    }

    /**
     * Marks only the slot returned by findSelectedIndex as current, redraws every slot and scrolls
     * it into view; a negative index leaves the strip untouched.
     */
    public final void scrollToSelected() {
        int index = this.templateAdapter.findSelectedIndex();
        if (index < 0) {
            return;
        }

        for (int i = 0; i < templateAdapter.items.size(); i++) {
            CutVideoState aToggle = (CutVideoState) templateAdapter.items.get(i);
            if (index != i) {
                aToggle.current = false;
            } else {
                aToggle.current = true;
            }
            templateAdapter.notifyItemChanged(i);
        }
        templateRecycler.scrollToPosition(index);
    }

    public final void updateNextButton() {
        if (!templateMode) return;
        // The count from countUnselected is shown as the numerator and compared against maxSelect.
        int selected = templateAdapter.countUnselected();

        okButton.setClickable(true);
        String tip = getString(R.string.HH_VideoTemplate_Next);
        String buttonText = String.format("%s(%d/%d)", tip, selected, maxSelect);
        okButton.setText(buttonText);

        // The highlighted style is used only when the count equals maxSelect, for example 3 of 3;
        // otherwise the text is dark grey on the plain background.
        if (selected == maxSelect) {
            this.okButton.setTextColor(getResources().getColor(R.color.white, null));
            this.okButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_round_f2_20_or, null));
        } else {
            this.okButton.setTextColor(Color.parseColor("#FF333333"));
            this.okButton.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_round_f2_20, null));
        }
    }

    // 停止选择删除的模式
    public final void exitSelectMode() {
        // The null checks let this run before onViewCreated has assigned the adapter and panel.
        if (adapter != null) {
            adapter.setSelectionMode(false);
        }
        if (garbageParent != null) {
            garbageParent.setVisibility(View.GONE);
        }
    }

    // 更新删除文件数量，超过9显示9+
    public final void updateGarbageCount() {
        if (garbageCountText != null) {
            // Counts come from the adapter; for example 12 shows "9+" and 9 shows "9". Only the
            // label is null-checked, so the adapter must already exist.
            int val = adapter.countSelected();
            String display = val > 9 ? "9+" : String.valueOf(val);
            garbageCountText.setText(display);
        }
    }

    @Override
    public final void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, int position) {
        // In selection mode the clicked holder is redrawn from the item's selected flag, and that
        // flag decides whether the item is added to a slot or its slot is cleared.
        if (adapter.selectionMode) { // 1、管理删除模式下选择文件
            if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                GalleryItem item = (GalleryItem) adapter.list.get(position);
                videoViewHolder.setSelected(item.selected);

                if (adapter.selectionMode) { // 2、管理删除模式下选择
                    if (item.selected) {
                        selectItem(position, true);
                    } else {
                        // Only a slot that was filled from this same grid position is cleared; -1
                        // means no slot holds it.
                        int slot = findSlotForPosition(position);
                        if (slot >= 0) removeTemplateAt(slot);
                    }
                    updateGarbageCount();
                }

            } else if (viewHolder instanceof PhotoViewHolder) {
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
                GalleryItem item = (GalleryItem) adapter.list.get(position);
                photoViewHolder.setSelected(item.selected);

                if (adapter.selectionMode) { // 2、管理删除模式下选择
                    if (item.selected) {
                        selectItem(position, true);
                    } else {
                        int slot = findSlotForPosition(position);
                        if (slot >= 0) removeTemplateAt(slot);
                    }
                    updateGarbageCount();
                }
            }
        } else {  // 1、普通模式预览文件
            {
                // Builds the preview list from media rows only and converts the clicked position
                // into an index within that list; for example, for [header, A, B, header, C],
                // clicking C at position 4 gives the list [A, B, C] and play 2.
                int play = 0;
                ArrayList mediaDisplayItems = new ArrayList();
                LinkedList mediaDisplayItems2 = selectedItems;
                GalleryItem itemInfo = (GalleryItem) mediaDisplayItems2.get(position);
                for (int i = 0; i < mediaDisplayItems2.size(); i++) {
                    Object item = mediaDisplayItems2.get(i);
                    if (item instanceof GalleryItem) {
                        if (item.equals(itemInfo)) {
                            play = mediaDisplayItems.size();
                        }
                        mediaDisplayItems.add((GalleryItem) item);
                    }
                }

                // With no media rows there is nothing to show, so no preview is opened.
                if (mediaDisplayItems.size() == 0) {
                    Log.e(TAG, "onItemClick: init list failed!");
                    return;
                }

                // The intent carries only the index, so the preview screen gets the list itself
                // through this shared holder, which must be set before the activity starts.
                WeekNames.instance.list = mediaDisplayItems;

                Intent playIntent = new Intent(this.getContext(), GalleryPreviewActivity.class);
                playIntent.putExtra("current", play);
                if (getActivity() != null) {
                    getActivity().startActivity(playIntent);
                }
            }
        }
    }

    @Override
    public final boolean onItemLongClick(@NonNull RecyclerView.ViewHolder holder, @NonNull View view, int position) {
        // In selection mode a long press shows the bottom panel, syncs the holder's check mark and
        // adds the item to a slot.
        if (adapter.selectionMode) { // 长按后，所有图片进入管理删除模式
            updateGarbageCount();

            if (garbageParent != null) {
                garbageParent.setVisibility(View.VISIBLE);
            }

            if (holder instanceof VideoViewHolder) {
                GalleryItem item = (GalleryItem) adapter.list.get(position);
                ((VideoViewHolder) holder).setSelected(item.selected);

            } else if (holder instanceof PhotoViewHolder) {
                GalleryItem item = (GalleryItem) adapter.list.get(position);
                ((PhotoViewHolder) holder).setSelected(item.selected);
            }
            selectItem(position, true);
            updateGarbageCount();
        } else {
            // Outside selection mode a long press clears any selection UI and redraws the whole
            // grid.
            exitSelectMode();
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + ", " + resultCode);

        // A result for request code 558 triggers a full rescan.
        if (requestCode == 558) {
            resetAdapter();
        }
    }

    // 切换图片或视频列表
    @Override
    public final void onSelected(int type) {
        // Selector index 0 scans with type 2 and any other index with type 1; picking the type
        // already in use does nothing, which avoids a needless rescan.
        if (type == 0) {
            if (processor != null && processor.scanType != 2) {
                exitSelectMode();
                // init
                processor.stop();
                // Removing queued main-thread posts drops results from the previous scan that have
                // not been handled yet, before the list is cleared.
                mainHandler.removeCallbacksAndMessages(null);
                processor.scanType = 2;
                adapter.setSelectionMode(false);
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                processor.start();
            }
        } else {
            if (processor != null && processor.scanType != 1) {
                exitSelectMode();
                // init
                processor.stop();
                mainHandler.removeCallbacksAndMessages(null);
                processor.scanType = 1;
                adapter.setSelectionMode(false);
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                processor.start();
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");

        // 读取视频模版的数据
        try {
            // The one cached flag sets both templateMode and darkMode; if the key is missing or
            // not a boolean, both stay false. This runs before onCreateView, so the theme choice
            // sees the value.
            templateMode = darkMode = (boolean) SharedObjectCache.take("KEY3");
        } catch (Exception e) {
        }

    }

    public final void notifyItemAdded(GalleryItem item) {
        // Nothing is posted once the fragment has left its activity; otherwise the item is handed
        // to the main thread through mainHandler.
        if (getActivity() == null) return;

        mainHandler.post(new com.google.firebase.concurrent.TargetPayloadRunnable(12, this, item));
    }

    public final void processNextVideo() {
        // An empty queue means every job is done: pendingTask gets a runnable after 1500 ms, and
        // the output and input path lists are posted on the EventBus.
        if (((List) this.queue.payload).isEmpty()) {
            new Handler().postDelayed(new com.google.firebase.messaging.TargetRunnable(pendingTask, 12), 1500L);
            EventBus.getDefault().post(new AppController(outputPaths, selectedPaths));
            getActivity();
            return;
        }


        DeviceInfo2 videoFileInfo = null;
        // The queue list is also the monitor, so waiting and taking the head happen under the same
        // lock; the thread waits while the list is empty.
        synchronized ((List) queue.payload) {
            while (((List) queue.payload).isEmpty())
                try {
                    ((List) queue.payload).wait();
                } catch (InterruptedException e) {
                }

            videoFileInfo = (DeviceInfo2) ((List) queue.payload).get(0);
            ((List) queue.payload).remove(0);
        }
        String inpath = videoFileInfo.label;
        int w = CommonUtils.getVideoWidth(inpath);
        int h = CommonUtils.getVideoHeight(inpath);
        currentOutput = videoFileInfo.path;
        // An existing output file counts as done: its path is stored at the job's index and the
        // next job is handled right away.
        if (new File(currentOutput).exists()) {
            outputPaths.set(videoFileInfo.count, videoFileInfo.path);
            doneCount++;
            processNextVideo();
        } else {
            String vf = "";
            // Portrait sources (width less than height) go onto a 1080x1920 canvas and all others,
            // square included, onto 1920x1080; each is scaled down to fit with its aspect kept,
            // padded with black, set to 30 fps and to the given bitrate. For example, a 720x1280
            // clip scales to exactly 1080x1920 and needs no padding.
            if (w < h) {
                vf = "-i \"" + inpath + "\" -vf \"scale=1080:1920:force_original_aspect_ratio=decrease,pad=1080:1920:-1:-1:color=black\" -r 30 -b:v 48000000 \"" + currentOutput + "\"";
            } else {
                vf = "-i \"" + inpath + "\" " + "-vf \"scale=1920:1080:force_original_aspect_ratio=decrease,pad=1920:1080:-1:-1:color=black\" -r 30 -b:v 48000000 \"" + currentOutput + "\"";
            }

            int videoDurationSeconds = CommonUtils.getVideoDurationSeconds(inpath);
            // The source duration in seconds goes to FFmpeg with the command, and the callback is
            // given this fragment and the job.
            ffmpeg.execFFmpegCmd(vf, FFmpegV1.Type.IMG_VIDEO, videoDurationSeconds, new com.google.gson.internal.DualTargetCallbacks(4, this, videoFileInfo));
        }

    }
}
