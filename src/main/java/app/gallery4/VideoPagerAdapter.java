package app.gallery4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;

import androidx.viewpager.widget.PagerAdapter;
import photo.loader.VideoPlayerManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Pager with one video player page per entry in paths.
 */
public final class VideoPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<String> paths;
    public View primaryView;
    public JCVideoPlayerStandard videoPlayer;

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every page; nothing is reused between pages.
        View convertView = View.inflate(context, R.layout.item_video_look, null);
        JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.jcv_video_player);
        // Keeps only the player of the page created most recently. The pager also creates
        // neighbouring pages in advance, so this may not be the visible page; the visible page is
        // tracked in primaryView.
        this.videoPlayer = jcVideoPlayerStandard;
        this.videoPlayer.setUp(getPath(position), VideoPlayerManager.getInstance().playState, 0, "            " + this.context.getResources().getString(R.string.play_video), true);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by the exact view returned from instantiateItem.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.primaryView = (View) object;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        JCVideoPlayer.releaseAllVideos();
        this.videoPlayer.release();
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // paths must be set before the pager asks for a count.
        return paths.size();
    }

    /**
     * Builds a one-entry map keyed by the position as text. For example, position 2 with path p
     * gives {"2": p}. position must be below paths.size().
     */
    private LinkedHashMap<String, String> getPath(int position) {
        String path = this.paths.get(position);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(String.valueOf(position), path);
        return map;
    }
}
