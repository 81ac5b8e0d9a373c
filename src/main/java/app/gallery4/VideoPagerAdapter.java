/*
 * ViewPager adapter that shows one video player page for each path in paths. Each page's player is
 * set up when the page is created and is kept in players by its position until destroyItem
 * releases it. playCurrent starts the player at VideoPlayerManager's currentPosition if that page
 * exists; otherwise it records that position in pendingPlay, and instantiateItem starts the player
 * once that page is built. Both context and paths must be set before the pager asks for its count
 * or its pages.
 */
package app.gallery4;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;

import androidx.viewpager.widget.PagerAdapter;
import photo.loader.VideoPlayerManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class VideoPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<String> paths;
    /**
     * The page the pager last marked as current, set in setPrimaryItem.
     */
    public View primaryView;
    /**
     * The player of the page created most recently; the pager also builds neighbouring pages, so
     * this may not be the visible page.
     */
    public JCVideoPlayerStandard videoPlayer;
    /** Players of the pages that exist now, by position. */
    private final SparseArray<JCVideoPlayerStandard> players = new SparseArray<>();
    /** Position whose video starts as soon as its page is created; -1 while none waits. */
    private int pendingPlay = -1;

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with no parent and then added to the container below.
        View convertView = View.inflate(context, R.layout.item_video_look, null);
        JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.jcv_video_player);
        this.videoPlayer = jcVideoPlayerStandard;
        // The player gets a one-entry map from position to path, with the play-video string padded
        // by leading spaces as its title.
        this.videoPlayer.setUp(getPath(position), VideoPlayerManager.getInstance().playState, 0, "            " + this.context.getResources().getString(R.string.play_video), true);
        // The player is registered before the pending check, so a playCurrent call made later also
        // finds this page.
        players.put(position, jcVideoPlayerStandard);
        container.addView(convertView);
        if (position == pendingPlay) {
            // pendingPlay is cleared before the start, so a later rebuild of the same page doesn't
            // start playback again.
            pendingPlay = -1;
            jcVideoPlayerStandard.startVideo();
        }
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a reference comparison is enough.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.primaryView = (View) object;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        JCVideoPlayer.releaseAllVideos();
        players.get(position).release();
        // Removing the entry means playCurrent, for this position, waits in pendingPlay until the
        // page is built again.
        players.remove(position);
        container.removeView((View) object);
    }

    /**
     * Starts the video of VideoPlayerManager's currentPosition: at once when its page exists,
     * otherwise as soon as the pager creates that page. Nothing plays while no path is chosen.
     */
    public void playCurrent() {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        if (TextUtils.isEmpty(manager.currentPath)) {
            return;
        }
        JCVideoPlayerStandard player = players.get(manager.currentPosition);
        if (player != null) {
            pendingPlay = -1;
            player.startVideo();
        } else {
            pendingPlay = manager.currentPosition;
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    private LinkedHashMap<String, String> getPath(int position) {
        String path = this.paths.get(position);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // For example, position 2 with path p gives the map {"2": p}.
        map.put(String.valueOf(position), path);
        return map;
    }
}
