/*
 * Binds preview cells for GalleryItems. Type 17 items get PhotoPreviewHolder cells; all others get
 * VideoPreviewHolder cells. For video rows, binding reads rotation, size and frame rate from the
 * file. It writes rotation and size back onto the GalleryVideoItem, which GalleryAdapter later
 * reads to choose its orientation badge. It then sets the TextureView's aspect ratio and makes the
 * holder its surface listener. Clicks and selections from the holders are relayed to the optional
 * itemListener and previewListener.
 */
package app.gallery4;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dragselect.ItemClickListener;
import app.dragselect.ItemSelectionCallback;
import app.gallery2.ImageRecycler;
import app.gallery3.PhotoPreviewHolder;
import app.gallery3.VideoPreviewHolder;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.GalleryItem;
import com.velronor.moudle.photo.bean.GalleryPhotoItem;
import com.velronor.moudle.photo.bean.GalleryVideoItem;

import java.util.List;

public final class VideoPreviewAdapter extends RecyclerView.Adapter implements ItemClickListener, ItemSelectionCallback {
    public final List<GalleryItem> items;
    public ItemSelectionCallback previewListener;
    public ItemClickListener itemListener;

    public VideoPreviewAdapter(List<GalleryItem> list) {
        this.items = list;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 17 keeps view type 17 and every other type becomes 32; onCreateViewHolder builds a
        // video holder only for 32.
        return this.items.get(i).type == 17 ? 17 : 32;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof VideoPreviewHolder) {
            VideoPreviewHolder videoPreviewHolder = (VideoPreviewHolder) viewHolder;
            GalleryItem galleryItem = this.items.get(i);
            Log.d("VideoPreviewHolder", "loadData: " + galleryItem);
            // A labelled block lets a metadata failure skip the texture setup while the listeners
            // below are still attached.
            loadVideo:
            if (galleryItem instanceof GalleryVideoItem) {
                GalleryVideoItem galleryVideoItem = (GalleryVideoItem) galleryItem;
                ImageRecycler.loadPreview(galleryVideoItem, videoPreviewHolder.previewImage);
                videoPreviewHolder.durationText.setText(galleryVideoItem.getDisplayName());
                try {
                    videoPreviewHolder.videoPath = galleryVideoItem.path;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    int parseInt;
                    int parseInt2;
                    String extractMetadata;
                    try {
                        mediaMetadataRetriever.setDataSource(videoPreviewHolder.videoPath);
                        // Keys 24, 18 and 19 are MediaMetadataRetriever's video rotation, width
                        // and height; 25 is its capture frame rate. A missing number makes
                        // parseInt throw, and the outer catch handles that.
                        videoPreviewHolder.rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
                        parseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
                        parseInt2 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
                        extractMetadata = mediaMetadataRetriever.extractMetadata(25);
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                    galleryVideoItem.rotation = videoPreviewHolder.rotation;
                    galleryVideoItem.width = parseInt;
                    galleryVideoItem.height = parseInt2;
                    int i2 = videoPreviewHolder.rotation;
                    // At 90 or 270 degrees the displayed size is swapped. For example, a 1920x1080
                    // clip at 90 becomes 1080 wide and 1920 tall.
                    if (i2 == 0 || i2 == 180) {
                        videoPreviewHolder.videoWidth = parseInt;
                        videoPreviewHolder.videoHeight = parseInt2;
                    } else {
                        videoPreviewHolder.videoWidth = parseInt2;
                        videoPreviewHolder.videoHeight = parseInt;
                    }
                    try {
                        // Without a capture frame rate, the tracks are scanned for the first
                        // supported mime type and its frame-rate. If a matching track lacks one,
                        // 30 is stored and the scan continues.
                        if (extractMetadata == null) {
                            MediaExtractor mediaExtractor = new MediaExtractor();
                            mediaExtractor.setDataSource(videoPreviewHolder.videoPath);
                            for (int i3 = 0; i3 < mediaExtractor.getTrackCount(); i3++) {
                                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i3);
                                if (trackFormat != null && VideoPreviewHolder.SUPPORTED_MIME_TYPES.contains(trackFormat.getString("mime"))) {
                                    try {
                                        videoPreviewHolder.frameRate = trackFormat.getInteger("frame-rate");
                                        break;
                                    } catch (Exception unused) {
                                        videoPreviewHolder.frameRate = 30.0f;
                                    }
                                }
                            }
                            mediaExtractor.release();
                        } else {
                            videoPreviewHolder.frameRate = Float.parseFloat(extractMetadata);
                        }
                    } catch (Exception unused2) {
                        videoPreviewHolder.frameRate = 30.0f;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break loadVideo;
                }
                TextureView textureView = videoPreviewHolder.previewTexture;
                ConstraintLayout.LayoutParams aspectLayoutParams = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();
                if (aspectLayoutParams != null) {
                    // The ratio is width divided by height as text. For example, 1080 by 1920
                    // gives "0.5625".
                    aspectLayoutParams.dimensionRatio = String.valueOf(((float) videoPreviewHolder.videoWidth) / ((float) videoPreviewHolder.videoHeight));
                    textureView.setLayoutParams(aspectLayoutParams);
                }
                // 0 is VISIBLE.
                textureView.setVisibility(0);
                textureView.setSurfaceTextureListener(videoPreviewHolder);
            }
            // Attached for every video row, including one whose metadata could not be read.
            videoPreviewHolder.itemClickListener = this;
            videoPreviewHolder.itemSelectListener = this;
        } else if (viewHolder instanceof PhotoPreviewHolder) {
            PhotoPreviewHolder photoPreviewHolder = (PhotoPreviewHolder) viewHolder;
            GalleryItem galleryItem2 = this.items.get(i);
            // Only GalleryPhotoItem rows load an image; other items leave the holder's image
            // untouched.
            if (galleryItem2 instanceof GalleryPhotoItem) {
                ImageRecycler.loadPreview(galleryItem2, photoPreviewHolder.previewImage);
            }
            photoPreviewHolder.clickListener = this;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return i == 32 ? new VideoPreviewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery_video_preview, viewGroup, false)) : new PhotoPreviewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery_photo_preview, viewGroup, false));
    }

    /**
     * Plain relay to the outer click listener, if one is set.
     */
    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int i) {
        ItemClickListener itemClickListener = this.itemListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(viewHolder, view, i);
        }
    }

    /**
     * Plain relay of a video holder's selection to the outer callback, if one is set.
     */
    @Override
    public final void onItemSelected(VideoPreviewHolder videoPreviewHolder, View view) {
        ItemSelectionCallback itemSelectionCallback = this.previewListener;
        if (itemSelectionCallback != null) {
            itemSelectionCallback.onItemSelected(videoPreviewHolder, view);
        }
    }
}
