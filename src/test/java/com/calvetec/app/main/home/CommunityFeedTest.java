package com.calvetec.app.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.main.videodetial.CommunityVideoDetailActivity;
import com.velronor.network.bean.CommunityVideoInfo;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;

import start.AppProcess;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import start.Backend;

/**
 * The community feed: the home page fragment loads the videos from the back end (the stand-in's
 * stubs/backend/data/videos.json), lists their titles and authors, and a tap on a video opens
 * the detail screen with that video. The tree holds no screen that hosts the fragment, so a
 * plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void feedListsBackendVideosAndTapOpensDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageFragment feed = new HomePageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

        RecyclerView list = feed.videoListView;
        // The feed is fetched on a background thread; wait for it, running the main looper.
        long end = System.currentTimeMillis() + 20_000;
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("the feed shows the back end's three videos", 3, list.getAdapter().getItemCount());

        VideoViewHolder second = (VideoViewHolder) list.findViewHolderForAdapterPosition(1);
        assertNotNull("the second video is laid out", second);
        assertEquals("Tracking a cyclist downhill", second.getTitleView().getText().toString());
        assertEquals("Tomas Reyes", second.getUserNameView().getText().toString());
        VideoViewHolder first = (VideoViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Sunset walk on the pier", first.getTitleView().getText().toString());
        assertEquals("Mara Lind", first.getUserNameView().getText().toString());

        second.getPlayerView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a tap on the video opens the next screen", next);
        assertEquals(CommunityVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        CommunityVideoInfo opened = next.getParcelableExtra("CommunityVideoDetail.DATA");
        assertEquals("v-1002", opened.getId());

        CommunityVideoDetailActivity detail = Robolectric.buildActivity(CommunityVideoDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the detail screen shows the tapped video's title",
                has(detail.getWindow().getDecorView(), "Tracking a cyclist downhill"));
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (has(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
