/*
 * Shows gallery photos and videos one per page in a full-screen ViewPager2. It copies its list
 * from WeekNames.instance.list at startup and opens on the index passed as the "current" extra.
 * Taps from the adapter toggle the top bar, bottom bar and counter together, using the top bar's
 * visibility as the current state, while a selection toggles video playback. The info panel shows
 * an item's date, size and path. A PreviewPageChangeCallback receives later page changes, and
 * after any activity result on Android 11 and later the current item is dropped if its file no
 * longer exists.
 */
package com.velronor.moudle.photo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.animation.ClickDispatcher;
import app.dragselect.ItemClickListener;
import app.dragselect.ItemSelectionCallback;
import app.gallery.GalleryPreviewAction;
import app.gallery.PreviewPageChangeCallback;
import app.gallery2.WeekNames;
import app.gallery3.VideoPreviewHolder;
import app.gallery4.VideoPreviewAdapter;

import com.velronor.moudle.camera.activity.CompatHelper;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.bean.GalleryPhotoItem;
import com.velronor.moudle.photo.bean.GalleryVideoItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.view.CustomBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class GalleryPreviewActivity extends AppCompatActivity implements ItemClickListener, ItemSelectionCallback {
    public static final int MAX_INDEX = 0;
    /**
     * Formats the items' time fields, which are passed to Date as epoch milliseconds, in the
     * device's default locale and time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public VideoPreviewAdapter adapter;
    /**
     * A separate copy of the shared list, so removals here leave WeekNames.instance.list
     * unchanged; it stays null if onCreate finds no list.
     */
    public LinkedList items;
    public CustomBar topBar;
    public CustomBar bottomBar;
    public ViewPager2 viewPager;
    public TextView counterView;

    //info
    public ConstraintLayout infoContainer;
    public TextView dateView;
    public TextView fileView;
    public TextView pathView;

    /**
     * A missing file gives "0 KB". Otherwise the unit is chosen by the 1,024,000 and 1,024,000,000
     * thresholds but the value is divided by powers of 1024, so 1,500,000 bytes passes the MB
     * check and prints 1500000 / 1048576 as "1.43MB".
     */
    public static String formatFileSize(File file) {
        if (!file.exists()) return "0 KB";
        long bytes = file.length();
        if (bytes >= 1024000000L) {
            float gb = bytes / 1024.0f / 1024 / 1024;
            return String.format(Locale.US, "%.2fGB", gb);
        }
        if (bytes >= 1024000L) {
            float mb = bytes / 1024.0f / 1024;
            return String.format(Locale.US, "%.2fMB", mb);
        }
        float kb = bytes / 1024.0f;
        return String.format(Locale.US, "%.2fKB", kb);
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode and lays the content out
     * beneath them; a null window is ignored.
     */
    public static void setFullScreen(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            WindowManager.LayoutParams params = window.getAttributes();
            // Display cutout modes exist from API 28, and the changed params take effect only once
            // they are written back with setAttributes.
            if (Build.VERSION.SDK_INT >= 28) {
                CompatHelper.enableShortEdgeCutout(params);
                window.setAttributes(params);
            }
        }
    }

    /**
     * Does nothing if the panel view was not found or is already hidden.
     */
    public final void hideInfoPanel() {
        if (infoContainer != null && infoContainer.getVisibility() == View.VISIBLE) {
            infoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only video and photo items; null and any other type leave the fields unchanged, and
     * each target view is null-checked on its own.
     */
    public final void showItemInfo(GalleryItem item) {
        if (item == null) return;
        if (item instanceof GalleryVideoItem) {
            GalleryVideoItem videoItem = (GalleryVideoItem) item;
            if (dateView != null) dateView.setText(dateFormat.format(new Date(videoItem.time)));
            if (fileView != null) {
                File file = new File(videoItem.path);

                // Rotated videos swap the stored dimensions so the upright size is shown, e.g.
                // width 1920, height 1080 and rotation 90 display "1080x1920".
                boolean isRotate90 = videoItem.rotation
                        == 90 || videoItem.rotation
                        == 270;
                int width = isRotate90 ? videoItem.height : videoItem.width;
                int height = isRotate90 ? videoItem.width : videoItem.height;
                String sizeString = width + "x" + height;
                fileView.setText(String.format("%s %s\n%s", sizeString, videoItem.formatDuration(), formatFileSize(file)));
            }
            if (pathView != null) pathView.setText(videoItem.path);
        } else if (item instanceof GalleryPhotoItem) {
            GalleryPhotoItem photoItem = (GalleryPhotoItem) item;
            if (dateView != null) dateView.setText(dateFormat.format(new Date(photoItem.time)));
            if (fileView != null) {
                File file = new File(photoItem.path);
                String dimenString = photoItem.width + "x" + photoItem.height;
                fileView.setText(String.format("%s\n%s", dimenString, formatFileSize(file)));
            }
            if (pathView != null) pathView.setText(photoItem.path);
        }
    }

    /**
     * INVISIBLE keeps the bars' layout space, unlike GONE. Only topBar is null-checked, because
     * bottomBar and counterView are found in the same onCreate pass.
     */
    public final void setBarsVisible(boolean visible) {
        if (topBar != null) {
            topBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            bottomBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            counterView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void onItemSelected(VideoPreviewHolder holder, View view) {
        setBarsVisible(false);
        hideInfoPanel();
        if (holder.shouldPlay) {
            holder.pause();
        } else {
            holder.play();
        }
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int itemIndex) {
        // The top bar's visibility stands for the state of all three bars, since setBarsVisible
        // always changes them together. When hiding, the play button is removed only for a video
        // that is playing; when showing, it reappears for every video holder.
        if (topBar.getVisibility() == View.VISIBLE) {
            setBarsVisible(false);
            hideInfoPanel();
            if (viewHolder instanceof VideoPreviewHolder) {
                VideoPreviewHolder holder = (VideoPreviewHolder) viewHolder;
                if (holder.shouldPlay && holder.playButton != null) {
                    holder.playButton.setVisibility(View.GONE);
                }
            }
        } else {
            setBarsVisible(true);
            if (viewHolder instanceof VideoPreviewHolder) {
                VideoPreviewHolder holder = (VideoPreviewHolder) viewHolder;
                if (holder.playButton != null) {
                    holder.playButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateCounter(int index) {
        counterView.setText((index + 1) + " / " + items.size());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code on Android 11 and later; only the page on screen is checked,
        // and its item is removed when its file is gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (items != null && !items.isEmpty()) {
                int index = viewPager.getCurrentItem();
                GalleryItem galleryItem = (GalleryItem) items.get(index);
                File file = new File(galleryItem.path);
                if (!file.exists()) {
                    if (adapter != null) {
                        adapter.notifyItemRemoved(index);
                        items.remove(index);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_preview);
        setFullScreen(getWindow());
        int orientation = this.getResources().getConfiguration().orientation;
        Log.d("GalleryPreviewActivity", "onCreate: " + orientation);
        topBar = findViewById(R.id.gallery_preview_cb_top);
        // In portrait the top bar is padded by the status bar height so its content clears the
        // status bar in the full-screen layout; landscape gets no padding.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AudioDisplayUtils.getInstance();
            int statusBarHeight = AudioDisplayUtils.getStatusBarHeight(this);
            topBar.setPadding(0, statusBarHeight, 0, 0);
        } else {
            topBar.setPadding(0, 0, 0, 0);
        }
        bottomBar = findViewById(R.id.gallery_preview_cb_bottom);
        viewPager = findViewById(R.id.gallery_preview_vp2);

        counterView = findViewById(R.id.gallery_preview_counter);

        //info
        infoContainer = findViewById(R.id.gallery_preview_info_cl_container);
        dateView = findViewById(R.id.gallery_preview_info_tv_date_value);
        fileView = findViewById(R.id.gallery_preview_info_tv_file_value);
        pathView = findViewById(R.id.gallery_preview_info_tv_path_value);


        // check current language is chinese, if so showLeftImage
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        String language = locale.getLanguage();
        // Locale.CHINA's language is "zh" and only the language is compared, so any Chinese
        // locale, whatever its region, shows the left image.
        if (language.startsWith(Locale.CHINA.getLanguage())) {
            bottomBar.setLeftImageVisibility(true);
        }

        // Each bar button gets the same action class with its own index, 0 to 3, which selects its
        // behaviour.
        topBar.setOnLeftImageClickListener(new GalleryPreviewAction(this, 0));
        topBar.setOnRightImageClickListener(new GalleryPreviewAction(this, 1));
        bottomBar.setOnLeftImageClickListener(new GalleryPreviewAction(this, 2));
        bottomBar.setOnRightImageClickListener(new GalleryPreviewAction(this, 3));
        bottomBar.setOnClickListener(new ClickDispatcher(this, 16));

        List<GalleryItem> list = WeekNames.instance.list;
        // Without a shared list the activity stays open with an empty pager, and items and adapter
        // remain null.
        if (list == null) {
            Log.e("GalleryPreviewActivity", "onCreate: get gallery list error!");
            return;
        }
        items = new LinkedList<>();
        items.addAll(list);

        // Not checked against the list size here, and the counter below is set from this raw
        // value.
        int current = getIntent().getIntExtra("current", 0);
        Log.d("GalleryPreviewActivity", "onCreate: get current index = " + current);
        adapter = new VideoPreviewAdapter(items);
        // This activity implements both listener interfaces and is handed to the adapter for each
        // of them.
        adapter.itemListener = this;
        adapter.previewListener = this;
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(current, false);
        updateCounter(current);

        // Registered after the initial setCurrentItem, so the callback does not see that jump,
        // which is why updateCounter is called directly above.
        viewPager.registerOnPageChangeCallback(new PreviewPageChangeCallback(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The full-screen flags are reapplied each time the window regains focus, and nothing is
        // done when it loses focus.
        if (hasFocus) {
            setFullScreen(getWindow());
        }
    }

}
