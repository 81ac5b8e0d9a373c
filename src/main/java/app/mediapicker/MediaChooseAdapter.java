/*
 * Binds a list of CutVideoState slots to rows that show either a placeholder or a rounded
 * thumbnail of the picked video or image, with duration text and a cut marker. Row data comes from
 * parallel lists indexed by adapter position: items, durations, cutCounts and cutInfos.
 * Placeholder and thumbnail clicks go through TagClickListener with codes 0 and 1, and a
 * touch-down on a thumbnail calls the SwipeListener's clearItems. ScrollRunnable reads items and
 * callback from the adapter to remove a swiped slot.
 */
package app.mediapicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import media.VideoThumbnails;

public final class MediaChooseAdapter extends RecyclerView.Adapter implements MediaListHost {
    /**
     * Per-position cut counts; the list starts empty and is only read when it has as many entries
     * as durations.
     */
    public List cutCounts;
    /**
     * Per-position durations, shown with an S suffix and multiplied by 1000 for the cut check; the
     * constructor leaves this null, so it must be assigned before the first bind.
     */
    public List durations;
    public ItemChooseListener chooseListener;
    public final boolean showDuration;
    public final int layoutRes;
    public final List items;
    /**
     * Per-position entries whose index picks the thumbnail frame; only filled slots read them.
     */
    public final List cutInfos;
    public final Context context;
    /**
     * Receives removeItem from ScrollRunnable and clearItems on a thumbnail touch-down.
     */
    public final SwipeListener callback;

    public MediaChooseAdapter(int i, ArrayList arrayList, ArrayList arrayList2, Context context, SwipeListener swipeListener) {
        this.showDuration = true;
        this.cutCounts = new ArrayList();
        this.layoutRes = i;
        // The caller's list is kept rather than copied, so outside changes appear after the next
        // notify.
        this.items = arrayList;
        this.cutInfos = arrayList2;
        this.context = context;
        this.callback = swipeListener;
        // The first slot starts as the current one.
        if (arrayList.size() > 0) {
            CutVideoState item = (CutVideoState) arrayList.get(0);
            item.current = true;
        }
    }

    /**
     * Position of the first empty slot (the one the next pick fills), or -1 when none is empty.
     */
    public final int findSelectedIndex() {
        for (int position = 0; position < this.items.size(); position++) {
            if (((CutVideoState) this.items.get(position)).empty) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Counts the filled slots; 0 for an empty list.
     */
    public final int countUnselected() {
        int i = 0;
        int position = 0;
        while (true) {
            if (position < this.items.size()) {
                CutVideoState item = (CutVideoState) this.items.get(position);
                if (!item.empty) {
                    i++;
                }
                position++;
            } else {
                return i;
            }
        }
    }

    // Builds a thumbnail of the video or image at the path, drawn with rounded corners
    public final Bitmap createThumbnail(boolean isVideo, String path, Size size) {
        Bitmap bitmap;
        // On API 29 and up, helpers that take the target size are used; on IOException a video
        // falls back to ThumbnailUtils and an image to a mini thumbnail.
        if (isVideo) {
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    bitmap = VideoThumbnails.create(new File(path), size);
                } catch (IOException e) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
                }
            } else {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                bitmap = com.google.firebase.messaging.AndroidQCalls.createImageThumbnail(new File(path), size);
            } catch (IOException e) {
                bitmap = com.google.firebase.messaging.AndroidQCalls.createMiniImageThumbnail(path);
            }
        } else {
            // Below API 29 the whole image is decoded, then extractThumbnail centers and scales it
            // to the size.
            bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), size.getWidth(), size.getHeight());
        }
        AudioDisplayUtils displayUtils = AudioDisplayUtils.getInstance();
        Context context2 = this.context;
        displayUtils.getClass();
        // A rounded rectangle with a 16 dp radius is drawn as a mask on a new ARGB_8888 bitmap the
        // size of the source. SRC_IN then keeps source pixels only inside the mask, which leaves
        // the corners transparent. A null source makes getWidth throw, and onBindViewHolder's
        // catch swallows that.
        int radius = AudioDisplayUtils.dipToPx(context2, 16.0f);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        float density = context2.getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        float cornerRadius = (float) radius;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
        CutVideoState item = (CutVideoState) this.items.get(i);
        // Placeholder clicks report code 0 with the position and item as they were at bind time.
        mediaViewHolder.emptyView.setOnClickListener(new TagClickListener(this, i, item, 0));
        View view = mediaViewHolder.emptyView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Large slots are 72 dp square and others 64 dp; nextEmptyView reuses the same
        // LayoutParams object.
        if (item.large) {
            AudioDisplayUtils.getInstance().getClass();
            layoutParams.width = AudioDisplayUtils.dipToPx(this.context, 72.0f);
            AudioDisplayUtils.getInstance().getClass();
            layoutParams.height = AudioDisplayUtils.dipToPx(this.context, 72.0f);
        } else {
            AudioDisplayUtils.getInstance().getClass();
            layoutParams.width = AudioDisplayUtils.dipToPx(this.context, 64.0f);
            AudioDisplayUtils.getInstance().getClass();
            layoutParams.height = AudioDisplayUtils.dipToPx(this.context, 64.0f);
        }
        view.setLayoutParams(layoutParams);
        View view2 = mediaViewHolder.nextEmptyView;
        if (view2 != null) {
            view2.setLayoutParams(layoutParams);
        }
        ImageView imageView = mediaViewHolder.mediaImage;
        ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
        if (item.large) {
            AudioDisplayUtils.getInstance().getClass();
            layoutParams2.width = AudioDisplayUtils.dipToPx(this.context, 72.0f);
            AudioDisplayUtils.getInstance().getClass();
            layoutParams2.height = AudioDisplayUtils.dipToPx(this.context, 72.0f);
        } else {
            AudioDisplayUtils.getInstance().getClass();
            layoutParams2.width = AudioDisplayUtils.dipToPx(this.context, 64.0f);
            AudioDisplayUtils.getInstance().getClass();
            layoutParams2.height = AudioDisplayUtils.dipToPx(this.context, 64.0f);
        }
        imageView.setLayoutParams(layoutParams2);
        // durations must hold an entry for this position; a shorter list throws here, outside any
        // try.
        float floatValue = ((Float) this.durations.get(i)).floatValue();
        AudioDisplayUtils.getInstance().getClass();
        int dipToPx = AudioDisplayUtils.dipToPx(this.context, 8.0f);
        try {
            // The first load uses the path with frame 0 as the default video frame, center-cropped
            // with 8 dp corners, and a non-empty path also gives the container a background
            // drawable. Any failure is ignored.
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dipToPx));
            Size size = new Size(imageView.getWidth(), imageView.getHeight());
            Glide.with(this.context).setDefaultRequestOptions(new RequestOptions().frame(0)).load(item.path).apply(requestOptions).into(imageView);
            if (!item.path.isEmpty()) {
                mediaViewHolder.mediaContainer.setBackground(this.context.getDrawable(R.drawable.bg_rectangle_round_trans_black));
            }
        } catch (Exception e) {
        }
        TextView textView = mediaViewHolder.durationText;
        // Example: 3.5 shows "3.5S". A non-positive value clears the text but leaves its
        // visibility unchanged.
        if (floatValue > 0.0f && this.showDuration) {
            StringBuilder sb = new StringBuilder();
            sb.append(floatValue);
            sb.append("S");
            textView.setText(sb.toString());
            textView.setVisibility(0);
            textView.setTextColor(this.context.getColor(R.color.white));
        } else {
            textView.setText("");
        }
        List list = this.cutCounts;
        if (list != null && list.size() == this.durations.size()) {
            // The cut marker shows only when the count is positive and above the truncated
            // duration in ms. Example: a duration of 2.5 gives 2500, so a count of 3000 shows the
            // marker and 2000 hides it.
            int intValue = ((Integer) this.cutCounts.get(i)).intValue();
            int floatValue2 = (int) (((Float) this.durations.get(i)).floatValue() * 1000.0f);
            ImageView imageView2 = mediaViewHolder.cutImage;
            if (intValue <= 0 || intValue <= floatValue2) {
                imageView2.setVisibility(8);
            } else {
                imageView2.setVisibility(0);
            }
        }
        // The current slot hides the placeholder and shows the next-empty view when the layout has
        // one; other slots do the reverse.
        if (item.current) {
            view.setVisibility(8);
            if (view2 != null) {
                view2.setVisibility(0);
            }
        } else {
            view.setVisibility(0);
            if (view2 != null) {
                view2.setVisibility(8);
            }
        }
        // Emptiness is applied after the current state and overrides it: an empty slot shows
        // only the placeholder, and a filled one shows the thumbnail and duration text.
        if (item.empty) {
            imageView.setVisibility(8);
            view.setVisibility(0);
        } else {
            view.setVisibility(8);
            textView.setVisibility(0);
            imageView.setVisibility(0);
            try {
                // Filled slots reload the image at a frame of index seconds, because Glide's frame
                // takes microseconds: index 3 gives 3,000,000. Videos load from the path and
                // images from the rounded bitmap made by createThumbnail. Failures, including a
                // missing cutInfos entry, leave the image as it is.
                RequestOptions requestOptions2 = (RequestOptions) new RequestOptions().frame(((DeleteIndex) this.cutInfos.get(i)).index * 1000000).transform(new CenterCrop(), new RoundedCorners(dipToPx));
                Size size2 = new Size(imageView.getWidth(), imageView.getHeight());
                Glide.with(this.context).load(item.video ? item.path : createThumbnail(item.video, item.path, size2)).apply(requestOptions2).into(imageView);
            } catch (Exception e2) {
            }
            // Thumbnail clicks report code 1, and a touch-down first triggers clearItems through
            // TouchDownListener.
            imageView.setOnClickListener(new TagClickListener(this, i, item, 1));
            imageView.setOnTouchListener(new TouchDownListener(this, mediaViewHolder, i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored, so every row inflates layoutRes. nextEmptyView is null when the
        // layout lacks that id, which is why bind checks it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
        MediaViewHolder mediaViewHolder = new MediaViewHolder(inflate);
        mediaViewHolder.mediaImage = (ImageView) inflate.findViewById(R.id.item_choose_media);
        mediaViewHolder.cutImage = (ImageView) inflate.findViewById(R.id.item_choose_cut2);
        mediaViewHolder.durationText = (TextView) inflate.findViewById(R.id.item_choose_duration);
        mediaViewHolder.mediaContainer = (RelativeLayout) inflate.findViewById(R.id.item_choose_relative);
        mediaViewHolder.emptyView = inflate.findViewById(R.id.item_choose_empty);
        mediaViewHolder.nextEmptyView = inflate.findViewById(R.id.item_choose_next_empty);
        return mediaViewHolder;
    }
}
