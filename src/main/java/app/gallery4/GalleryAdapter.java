/*
 * Drives a RecyclerView over a mixed list in which String entries become timestamp header rows and
 * GalleryItem entries become media cells. Click and long-click callbacks from the view holders
 * come back into this adapter. It toggles each item's selected flag according to selectionMode and
 * selectionType, rebinds the row, then forwards the event to the optional outer listeners. In
 * selectionType 2, taps skip that path and check a minimum video duration instead. Selection state
 * is stored on the GalleryItem objects of the list passed to the constructor, and that list is
 * kept by reference rather than copied.
 */
package app.gallery4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.CommonUtils;
import app.dragselect.ItemClickListener;
import app.dragselect.ItemLongClickListener;
import app.gallery.GalleryFragment;
import app.gallery2.ImageRecycler;
import app.gallery3.PhotoViewHolder;
import app.gallery3.TimestampViewHolder;
import app.gallery3.VideoViewHolder;
import app.mediapicker.MediaChooseAdapter;

import com.google.common.base.MultiListener;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.bean.GalleryVideoItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class GalleryAdapter extends RecyclerView.Adapter implements ItemClickListener, ItemLongClickListener {
    public final List<Object> list;
    public ItemLongClickListener videoListener;
    public MediaChooseAdapter previewListener;
    public ItemClickListener itemListener;
    /**
     * The selection cap, effectively unlimited until assigned. Duration mode compares it with
     * previewListener.countUnselected(), while selectItemAt compares it with countSelected().
     */
    public int maxSelection = Integer.MAX_VALUE;
    /**
     * 0 means no selection, 1 means plain toggling, and 2 means duration-checked picking.
     * setSelectionMode only switches between 0 and 1 and never leaves 2.
     */
    public int selectionType = 0;
    public MultiListener selectionLimiter;
    /**
     * Minimum durations in seconds, indexed by previewListener.findSelectedIndex().
     * meetsMinimumDuration scales them to milliseconds.
     */
    public List<Float> items;
    public boolean selectionMode = false;

    public GalleryAdapter(LinkedList<Object> linkedList) {
        this.list = linkedList;
    }

    /**
     * Acts only on media rows and only while countUnselected() is below maxSelection; otherwise
     * the tap is ignored.
     */
    public final void clickInDurationMode(int i) {
        Object obj = this.list.get(i);
        if (obj instanceof GalleryItem) {
            int selectedIndex = this.previewListener.findSelectedIndex();
            GalleryItem galleryItem = (GalleryItem) obj;
            if (this.previewListener.countUnselected() < this.maxSelection) {
                boolean isVideo = CommonUtils.isVideoFile(galleryItem.path);
                // Only a video that is too short is rejected, with the required seconds passed to
                // the limiter. Every non-video, and every long enough video, goes to the fragment
                // held as selectionLimiter.target, together with its position and video flag.
                if (!meetsMinimumDuration(galleryItem, selectedIndex) && isVideo) {
                    MultiListener limiter = this.selectionLimiter;
                    if (limiter != null) {
                        limiter.showDurationTooShort(this.items.get(selectedIndex));
                    }
                } else {
                    ((GalleryFragment) this.selectionLimiter.target).selectItem(i, isVideo);
                }
            }
        }
    }

    /**
     * Linear scan over the whole list. Header strings are skipped, so the result counts only media
     * items whose flag is set.
     */
    public final int countSelected() {
        Iterator<Object> it = this.list.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            if ((next instanceof GalleryItem) && ((GalleryItem) next).selected) {
                i++;
            }
        }
        return i;
    }

    @Override
    public final int getItemCount() {
        return this.list.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Out-of-range positions and null entries fall through to 0, which onCreateViewHolder
        // turns into a timestamp holder.
        if (i < this.list.size()) {
            Object obj = this.list.get(i);
            if (obj != null) {
                if (obj instanceof String) {
                    return 1;
                }
                if (obj instanceof GalleryItem) {
                    // Type 17 maps to view type 3, which creates a PhotoViewHolder. Any other type
                    // maps to 2, which creates a VideoViewHolder.
                    return ((GalleryItem) obj).type == 17 ? 3 : 2;
                }
            }
        }
        return 0;
    }

    /**
     * Compares the file's duration in milliseconds with the configured seconds times 1000. For
     * example, a 5.0 entry needs at least 5000 ms, so a 4999 ms clip fails.
     */
    public final boolean meetsMinimumDuration(GalleryItem galleryItem, int i) {
        return CommonUtils.getVideoDurationMillis(galleryItem.path) >= this.items.get(i) * 1000.0f;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof VideoViewHolder) {
            GalleryItem galleryItem = (GalleryItem) this.list.get(i);
            // Assumes every row bound to a VideoViewHolder holds a GalleryVideoItem.
            GalleryVideoItem galleryVideoItem = (GalleryVideoItem) galleryItem;
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            GalleryVideoItem galleryVideoItem2 = (GalleryVideoItem) galleryItem;
            TextView textView = videoViewHolder.title;
            if (textView != null) {
                textView.setText(galleryVideoItem2.getDisplayName());
            }
            ImageRecycler.loadThumbnail(galleryItem, videoViewHolder.thumbnail);
            videoViewHolder.clickListener = this;
            videoViewHolder.longClickListener = this;
            // The orientation badge appears only in duration mode; other modes hide it with GONE
            // (8).
            if (this.selectionType == 2) {
                int i2 = galleryVideoItem.rotation;
                // A clip counts as landscape only at rotation 0 or 180 with width at least height.
                // For example, 1920x1080 at rotation 0 is landscape, while the same size at
                // rotation 90 counts as portrait.
                boolean z = (i2 == 0 || i2 == 180) && galleryVideoItem.width >= galleryVideoItem.height;
                // The holder caches its last orientation, so the icon resource is reset only when
                // that orientation changes.
                if (videoViewHolder.landscape != z) {
                    videoViewHolder.landscape = z;
                    if (z) {
                        videoViewHolder.orientationIcon.setImageResource(R.mipmap.ic_gallery_video_landscape);
                    } else {
                        videoViewHolder.orientationIcon.setImageResource(R.mipmap.ic_gallery_video_portrait);
                    }
                }
                videoViewHolder.orientationIcon.setVisibility(0);
            } else {
                videoViewHolder.orientationIcon.setVisibility(8);
            }
            // Outside selection mode, cells always render unselected, even if an item still
            // carries a stale flag.
            if (this.selectionMode) {
                videoViewHolder.setSelected(galleryItem.selected);
            } else {
                videoViewHolder.setSelected(false);
            }
        } else if (viewHolder instanceof PhotoViewHolder) {
            GalleryItem galleryItem2 = (GalleryItem) this.list.get(i);
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            ImageRecycler.loadThumbnail(galleryItem2, photoViewHolder.pictureView);
            photoViewHolder.clickListener = this;
            photoViewHolder.longClickListener = this;
            if (this.selectionMode) {
                photoViewHolder.setSelected(galleryItem2.selected);
            } else {
                photoViewHolder.setSelected(false);
            }
        } else if (viewHolder instanceof TimestampViewHolder) {
            TimestampViewHolder timestampViewHolder = (TimestampViewHolder) viewHolder;
            // Header rows hold the label text directly as the list entry.
            String str = (String) this.list.get(i);
            if (str != null) {
                TextView textView2 = timestampViewHolder.label;
                if (textView2 != null) {
                    textView2.setText(str);
                }
            }
        }
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int i) {
        // Duration mode handles the tap entirely. No rebind happens here and itemListener is not
        // called.
        if (this.selectionType == 2) {
            clickInDurationMode(i);
            return;
        }
        selectItemAt(i);
        // Rebinding the row makes the holder redraw with the flag that selectItemAt just changed.
        notifyItemChanged(i);
        ItemClickListener itemClickListener = this.itemListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder, view, i);
        }
    }

    @Override
    public final boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, View view, int i) {
        if (this.selectionType == 2) {
            clickInDurationMode(i);
            return true;
        }
        // Flipping the mode first matters. Entering the mode lets selectItemAt toggle the pressed
        // item. Leaving it clears every flag, and selectItemAt then does nothing.
        setSelectionMode(!this.selectionMode);
        selectItemAt(i);
        notifyItemChanged(i);
        ItemLongClickListener itemLongClickListener = this.videoListener;
        // Reports the event as handled when no long-click listener is set; otherwise it returns
        // that listener's answer.
        return itemLongClickListener == null || itemLongClickListener.onItemLongClick(viewHolder, view, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery_video, viewGroup, false));
        }
        // Any view type other than 2 or 3, including 0 and 1, produces a timestamp holder.
        return i == 3 ? new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery_picture, viewGroup, false)) : new TimestampViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery_timestamp, viewGroup, false));
    }

    /**
     * Does nothing outside selection mode. Type 1 simply flips the flag, type 0 leaves it
     * unchanged, and type 2 returns without any change once countSelected() reaches maxSelection.
     */
    public final void selectItemAt(int i) {
        if (this.selectionMode) {
            Object obj = this.list.get(i);
            if (obj instanceof GalleryItem) {
                GalleryItem galleryItem = (GalleryItem) obj;
                int i2 = this.selectionType;
                if (i2 == 1) {
                    galleryItem.selected = true ^ galleryItem.selected;
                } else if (i2 == 2) {
                    int selectedIndex = this.previewListener.findSelectedIndex();
                    int countSelected = countSelected();
                    if (countSelected >= this.maxSelection) {
                        return;
                    }
                    // A long enough clip has its flag flipped; a shorter one is left unchanged and
                    // the limiter is asked to show the required duration.
                    if (meetsMinimumDuration(galleryItem, selectedIndex)) {
                        galleryItem.selected = !galleryItem.selected;
                    } else {
                        MultiListener limiter = this.selectionLimiter;
                        if (limiter != null) {
                            limiter.showDurationTooShort(this.items.get(selectedIndex));
                        }
                    }
                }
            } else {
                // rows that are not media items are timestamp headers
                String timestamp = (String) obj;
            }
        }
    }

    /**
     * Turning the mode on sets type 1 and turning it off sets type 0, unless the adapter is in
     * duration mode, which keeps type 2.
     */
    public final void setSelectionMode(boolean z) {
        this.selectionMode = z;
        if (this.selectionType != 2) {
            this.selectionType = z ? 1 : 0;
        }
        // Leaving selection mode clears the flag on every media item. The caller must notify the
        // adapter so the cells redraw.
        if (!z) {
            Iterator<Object> it = this.list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof GalleryItem) {
                    ((GalleryItem) next).selected = false;
                }
            }
        }
    }
}
