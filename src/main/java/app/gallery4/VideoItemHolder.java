/*
 * Holds one video cell in the picker grid and handles its taps. All handling goes through
 * adapter.callback, which must be a VideoListFragment. Outside select mode, a tap on the cell or
 * its look button copies every video's path, in list order, into the SelectionCache singleton and
 * opens VideoListActivity with the tapped index. A long press clears both selection lists and
 * every isSelected flag and turns select mode on. After that, a tap flips the video's flag and
 * adds its position to, or removes it from, both of the fragment's lists.
 */
package app.gallery4;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.VideoInfo;
import com.velronor.moudle.photo.ui.VideoListActivity;

import app.cache.SelectionCache;
import app.gallery.VideoListFragment;
import app.nav.GlideUtils;

import java.util.ArrayList;

public final class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /*显示本地视频*/
    public final RelativeLayout mainLayout;
    public final ImageView thumbnail;
    public final ImageView lookButton;
    public final RelativeLayout showLayout;
    public final ImageView checkBox;
    /**
     * The adapter whose videos, selectMode and callback these handlers read and change.
     */
    public final VideoPickerAdapter adapter;

    public VideoItemHolder(VideoPickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.rl_select_video_main);
        this.thumbnail = (ImageView) view.findViewById(R.id.iv_select_video_image);
        this.lookButton = (ImageView) view.findViewById(R.id.iv_select_video_look_image);
        this.showLayout = (RelativeLayout) view.findViewById(R.id.rl_select_video_show_image);
        this.checkBox = (ImageView) view.findViewById(R.id.iv_select_video_check);
        this.mainLayout.setOnClickListener(this);
        this.mainLayout.setOnLongClickListener(this);
        this.lookButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int currenIndex = getAdapterPosition();
        // -1 is NO_POSITION: the holder has no bound position, so the tap is ignored.
        if (currenIndex == -1) return;

        /*观看视频*/
        if (view.getId() == R.id.iv_select_video_look_image) {
            VideoListFragment fragment = (VideoListFragment) this.adapter.callback;
            Intent intent = new Intent();
            intent.setClass(fragment.context, VideoListActivity.class);
            ArrayList list = new ArrayList();
            // The path list follows the order of fragment.videos, so currentIndex points at the
            // tapped video only while that order matches the adapter's.
            for (int i = 0; i < fragment.videos.size(); i++) {
                list.add(((VideoInfo) fragment.videos.get(i)).path);
            }
            SelectionCache.getInstance().videoPaths = list;
            intent.putExtra("currentIndex", currenIndex);
            // singleton is touched before the activity starts
            GlideUtils.getInstance();
            Context context = fragment.context;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP reuses an existing VideoListActivity in the task and closes the activities
            // above it.
            context.startActivity(intent);
        } else if (view.getId() == R.id.rl_select_video_main) {
            /*不是选中模式下*/
            if (!this.adapter.selectMode) {
                VideoListFragment fragment = (VideoListFragment) this.adapter.callback;
                Intent intent = new Intent();
                intent.setClass(fragment.context, VideoListActivity.class);
                ArrayList list = new ArrayList();
                for (int i = 0; i < fragment.videos.size(); i++) {
                    list.add(((VideoInfo) fragment.videos.get(i)).path);
                }
                SelectionCache.getInstance().videoPaths = list;
                intent.putExtra("currentIndex", currenIndex);
                // singleton is touched before the activity starts
                GlideUtils.getInstance();
                Context context = fragment.context;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                // Both reads return the same element, so the next line flips that one video's
                // flag.
                VideoInfo videoInfo = (VideoInfo) this.adapter.videos.get(currenIndex);
                VideoInfo videoInfo2 = (VideoInfo) this.adapter.videos.get(currenIndex);
                videoInfo2.isSelected = !videoInfo.isSelected;
                // The position is stored so that the add and the later remove use the same value.
                videoInfo.position = getAdapterPosition();
                if (videoInfo.isSelected) {
                    VideoListFragment fragment = (VideoListFragment) this.adapter.callback;
                    // For example, selecting index 3 adds 3 to selectedIndexes and to
                    // selectedPositions, and the text shows the new size.
                    fragment.selectedIndexes.add(Integer.valueOf(videoInfo.position));
                    ArrayList selectedPositions = fragment.selectedPositions;
                    selectedPositions.add(Integer.valueOf(videoInfo.position));
                    fragment.updateSelectionText(selectedPositions.size());
                } else {
                    VideoListFragment fragment = (VideoListFragment) this.adapter.callback;
                    // Integer.valueOf makes ArrayList.remove(Object) remove the value 3, not the
                    // element at index 3.
                    fragment.selectedPositions.remove(Integer.valueOf(videoInfo.position));
                    ArrayList selectedVideos = fragment.selectedIndexes;
                    selectedVideos.remove(Integer.valueOf(videoInfo.position));
                    fragment.updateSelectionText(selectedVideos.size());
                }
                // Only the tapped cell is redrawn, because no other cell changes.
                this.adapter.notifyItemChanged(currenIndex);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // getAdapterPosition() must be at least 0, so a long press on a cell with no bound
        // position is not consumed.
        if (view.getId() == R.id.rl_select_video_main && getAdapterPosition() >= 0) {
            // enter selection mode with an empty selection
            VideoListFragment fragment = (VideoListFragment) this.adapter.callback;
            ArrayList selectedPositions = fragment.selectedPositions;
            selectedPositions.clear();
            fragment.selectedIndexes.clear();
            VideoPickerAdapter pickerAdapter = fragment.adapter;
            // The enhanced for loop requires the adapter's videos list to be non-null.
            for (VideoInfo video : pickerAdapter.videos) {
                video.isSelected = false;
            }
            pickerAdapter.selectMode = true;
            // Every cell is redrawn because each one now shows the select-mode overlay.
            pickerAdapter.notifyDataSetChanged();
            fragment.bottomBar.setVisibility(View.VISIBLE);
            fragment.updateSelectionText(selectedPositions.size());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
        return false;
    }
}
