package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.ui.HomeReleaseActivity;
import com.velronor.moudle.photo.ui.VideoListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.VideoListFragment;
import com.velronor.moudle.photo.bean.VideoInfo;
import start.AppProcess;
import start.Backend;

/**
 * The album pages (nothing in the app opens HomeReleaseActivity, so it starts by its intent): the
 * Videos page lists the saved videos, and a tap on one opens the video pages on that video. Back
 * on the page, a long press starts the selection, a tap selects a video and the bin asks the
 * system to delete it (request 10003); once the user agrees, the page lists the other video.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void videosPageListsVideosAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File album = FilePathUtils.getDcimAlbumDir(app);
        List<String> saved = Arrays.asList("VID_20261216_100000.mp4", "VID_20261216_100100.mp4");
        for (String name : saved) {
            Files.copy(new File("stubs/backend/data/sample.mp4").toPath(), new File(album, name).toPath());
        }
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);

        HomeReleaseActivity pages = Robolectric.buildActivity(HomeReleaseActivity.class, new Intent(app, HomeReleaseActivity.class)).setup().get();
        VideoListFragment videos = pages.firstPage;
        List<String> shown = new ArrayList<>();
        for (int tries = 0; tries < 100 && shown.size() < saved.size(); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (Object video : videos.videos) {
                shown.add(((VideoInfo) video).title);
            }
        }
        shown.sort(null);
        assertEquals("the Videos page lists the saved videos", saved, shown);

        RecyclerView grid = videos.videoList;
        String tapped = ((VideoInfo) videos.videos.get(1)).title;
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_select_video_main).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap on a video opens the video pages", next);
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        VideoListActivity viewer = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(tapped, new File(viewer.videoPaths.get(viewer.currentIndex)).getName());

        View first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select_video_main);
        first.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select_video_main).performClick();
        pages.findViewById(R.id.rl_del).performClick();
        assertEquals(10003, shadowOf(pages).getLastIntentSenderRequest().requestCode);
        List<String> deleted = MediaIndex.confirmDelete(app);
        shadowOf(Looper.getMainLooper()).idle();
        pages.onActivityResult(10003, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = new ArrayList<>();
        for (Object video : videos.videos) {
            left.add(((VideoInfo) video).title);
        }
        assertEquals(1, deleted.size());
        assertEquals("the page lists what is left", saved.stream().filter(name -> !deleted.contains(name)).collect(java.util.stream.Collectors.toList()), left);
    }
}
