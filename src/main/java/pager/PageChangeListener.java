package pager;

import androidx.viewpager.widget.ViewPager;

import com.calvetec.hohempro.baselib.bean.UpdateAlbumType;
import com.velronor.moudle.photo.ui.VideoListActivity;
import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.pro.activity.HomeProActivity;
import com.velronor.remote.remoteactivity.RemoteActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Page listener of several pagers; kind picks the screen. 3: the video pager of the album's
 * VideoListActivity stops the video of the page left behind; 4: the home screen's pager selects
 * the matching bottom tab; 5: the remote screen's pager highlights the matching menu button.
 * 2: HomeReleaseActivity's pager tells the album page shown to load (Videos 0, Photos 1).
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final Object target;
    public final int kind;

    public PageChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 2:
                EventBus.getDefault().post(position == 1 ? UpdateAlbumType.IMAGE : UpdateAlbumType.VIDEO);
                break;
            case 3: {
                VideoListActivity activity = (VideoListActivity) target;
                if (activity.currentIndex != position) {
                    activity.currentIndex = position;
                    JCVideoPlayer.releaseAllVideos();
                }
                break;
            }
            case 4:
                ((HomeProActivity) target).selectTab(position);
                break;
            case 5:
                ((RemoteActivity) target).changeMenuButton(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
