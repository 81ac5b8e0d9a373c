/*
 * Runs the home feed fragment under Robolectric against a live back end that every test shares.
 * Each test hosts the fragment in a plain activity and waits, idling the main looper, until the
 * three videos are listed. It then works the UI and checks both the screen and the back end's own
 * answers through Session. Tests that stop the back end or shorten token lifetimes restore them in
 * finally blocks, and AppProcess.end runs after every test.
 */
package com.calvetec.app.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.main.refresh.VelronorClassicFooter;
import com.calvetec.app.main.videodetial.CommunityVideoDetailActivity;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velronor.network.bean.CommunityVideoInfo;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;

import start.AppProcess;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import app.util.AppUtil;
import start.Backend;
import start.Session;

/**
 * The community feed: the home page fragment loads the videos from the back end (the stand-in's
 * stubs/backend/data/videos.json), lists their titles and authors, and a tap on a video opens
 * the detail screen with that video. The tree holds no screen that hosts the fragment, so a
 * plain activity hosts it here. Also: pull to refresh and load-more past the end, "not interested",
 * share from the detail screen, and an expired login token exchanged and the request resent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Called for its effect only: the returned back end is discarded here and fetched again
        // through Backend.get() wherever a test needs it.
        Backend.get();
    }

    @After
    public void endProcess() {
        // Runs after each test, passed or failed, ending the app process state that test built up.
        AppProcess.end();
    }

    @Test
    public void feedListsBackendVideosAndTapOpensDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageFragment feed = new HomePageFragment();
        // commitNow attaches the fragment at once, so its view and videoListView exist on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

        RecyclerView list = feed.videoListView;
        // The feed is fetched on a background thread; wait for it, running the main looper.
        long end = System.currentTimeMillis() + 20_000;
        // Polls every 50 ms for up to 20 seconds, idling the main looper each round so results
        // posted from the background thread reach the adapter. A timeout only leaves the loop, and
        // the count assertion below then fails.
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The list is measured 1080 wide and up to 20000 high and then laid out, so all three
        // cards are bound and findViewHolderForAdapterPosition returns them instead of null.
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

        // The tap goes to the card's player view, which starts the detail screen; Robolectric only
        // records that intent, which is read back below.
        second.getPlayerView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a tap on the video opens the next screen", next);
        assertEquals(CommunityVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped video travels as a Parcelable extra under the key CommunityVideoDetail.DATA,
        // and position 1 is the video with id v-1002.
        CommunityVideoInfo opened = next.getParcelableExtra("CommunityVideoDetail.DATA");
        assertEquals("v-1002", opened.getId());

        // The recorded intent is used to build the detail activity by hand, because it is never
        // launched on its own.
        CommunityVideoDetailActivity detail = Robolectric.buildActivity(CommunityVideoDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // has walks the whole decor view, so it finds the title wherever the layout places it.
        assertTrue("the detail screen shows the tapped video's title",
                has(detail.getWindow().getDecorView(), "Tracking a cyclist downhill"));
    }

    @Test
    public void loadMorePastTheEndThenPullToRefreshReloads() throws Exception {
        HomePageFragment feed = hostFeed();
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.smartRefreshLayout);
        VelronorClassicFooter footer = feed.getView().findViewById(R.id.footer);
        assertEquals("12", card(feed, 0).getCollectCountView().getText().toString());

        // Three videos: the next page is past the end, so the footer says there is no more.
        refresh.autoLoadMore();
        assertTrue("the footer shows the end of the list",
                Session.waitFor(() -> footer.getHintText().getVisibility() == View.VISIBLE && feed.viewModel.job == null));
        // page grows by 10 on each load-more even when no rows come back: 0, then 10, then 20. The
        // next autoLoadMore is wrapped in waitFor, which retries it until the layout accepts it.
        assertEquals(10, feed.viewModel.page);
        // The finished load-more let go of its job, so the next one starts.
        Session.waitFor(() -> refresh.autoLoadMore());
        assertTrue(Session.waitFor(() -> feed.viewModel.page == 20 && feed.viewModel.job == null));
        assertEquals(3, feed.videoListView.getAdapter().getItemCount());

        // Meanwhile someone else favourites the first video; pulling to refresh shows the new count.
        String other = Session.logIn("ines.okafor@example.com", "kitchen-203").get("token").getAsString();
        // The token from Session.logIn's JSON lets the second user favourite through the API.
        // operate=1 on video/api/parise adds the favourite, and code 200 is the back end's
        // success.
        assertEquals(200, Session.post("video/api/parise", "videoId=v-1001&operate=1", other).get("code").getAsInt());
        Session.waitFor(() -> refresh.autoRefresh());
        // The count going from 12 to 13 shows the list was fetched again rather than kept.
        assertTrue("the refreshed feed shows the back end's new count",
                Session.waitFor(() -> "13".contentEquals(card(feed, 0).getCollectCountView().getText())));
        assertEquals("paging starts over", 0, feed.viewModel.page);
    }

    @Test
    public void pullToRefreshWithoutTheBackEndEndsAndKeepsTheFeed() throws Exception {
        HomePageFragment feed = hostFeed();
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.smartRefreshLayout);
        // The end of refresh that the first list schedules has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing the recorded toasts means the latest toast can only come from the failed
        // refresh.
        ShadowToast.reset();
        // The back end is down only around the refresh, and finally restarts it even if the wait
        // fails, so later tests still reach it.
        Backend.get().stop();
        try {
            refresh.autoRefresh();
            assertTrue("the failure is shown", Session.waitFor(() -> ShadowToast.getLatestToast() != null));
        } finally {
            Backend.get().start();
        }
        // The toast was recorded while the back end was down, so its text can still be checked
        // after the restart.
        assertEquals(feed.getString(R.string.server_response_fail), ShadowToast.getTextOfLatestToast());
        // RefreshState.None means the layout left the refreshing state despite the failure.
        assertTrue("the refresh ends", Session.waitFor(() -> refresh.getState() == RefreshState.None));
        assertEquals("the feed keeps its videos", 3, feed.videoListView.getAdapter().getItemCount());
    }

    @Test
    public void notInterestedLeavesTheVideoOutOfTheUsersFeed() throws Exception {
        // The user signs in before the feed is hosted, so the not-interested choice belongs to
        // this user. The returned token is reused below to read the back end's list directly.
        String token = Session.signIn("ines.okafor@example.com", "kitchen-203");
        HomePageFragment feed = hostFeed();

        card(feed, 0).getMoreIcon().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is a dialog fragment, found in the parent fragment manager by its tag.
        VideoMoreDialog more = (VideoMoreDialog) feed.getParentFragmentManager().findFragmentByTag("CommunityVideoMoreDialog");
        assertNotNull("the card's more button opens its menu", more);
        more.llNotInterest.performClick();
        // The card leaves the app's list, and the former second video moves up to position 0.
        assertTrue(Session.waitFor(() -> feed.videoListView.getAdapter().getItemCount() == 2));
        assertEquals("Tracking a cyclist downhill", card(feed, 0).getTitleView().getText().toString());

        // The back end leaves the video out of this user's feed from now on.
        long end = System.currentTimeMillis() + 20_000;
        JsonArray videos;
        // The back end's list is polled for up to 20 seconds, sleeping 50 ms before every read,
        // until it holds two videos.
        do {
            Thread.sleep(50);
            videos = Session.get("video/api/videolist?rowIndex=0", token).getAsJsonObject("data").getAsJsonArray("lists");
        } while (videos.size() != 2 && System.currentTimeMillis() < end);
        assertEquals(2, videos.size());
        assertEquals("v-1002", videos.get(0).getAsJsonObject().get("id").getAsString());
        // Without a token the list still has all three videos, so the exclusion applies to one
        // user only.
        assertEquals(3, Session.get("video/api/videolist?rowIndex=0", null).getAsJsonObject("data")
                .getAsJsonArray("lists").size());
    }

    @Test
    public void shareFromTheDetailScreenCarriesTitleAndUrl() throws Exception {
        HomePageFragment feed = hostFeed();
        card(feed, 1).getPlayerView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityVideoDetailActivity detail = Robolectric.buildActivity(CommunityVideoDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        detail.findViewById(R.id.iv_share_video).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("share opens the system's chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Tracking a cyclist downhill", send.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text is the video's file URL under the back end's base URL.
        assertEquals(Backend.get().baseUrl() + "files/video/video-1002.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void expiredTokenIsExchangedAndTheRequestResentWithTheNewOne() throws Exception {
        String old;
        // A 1 ms lifetime makes the token from this sign-in expire almost at once. finally
        // restores seven days so later sign-ins get lasting tokens.
        Backend.get().setTokenLifetime(Duration.ofMillis(1));
        try {
            old = Session.signIn("mara.lind@example.com", "pier-sunset-201");
        } finally {
            Backend.get().setTokenLifetime(Duration.ofDays(7));
        }
        // The 20 ms sleep puts the clock well past the 1 ms lifetime.
        Thread.sleep(20);
        // The back end answers the old token with code 1003, which is what the feed's first
        // request meets.
        assertEquals("the token has expired", 1003, Session.get("user/userInfo", old).get("code").getAsInt());

        // The feed's request meets 1003; the app exchanges the token and sends the request again.
        HomePageFragment feed = hostFeed();
        // hostFeed already waited for three videos, so the feed's request succeeded after the
        // exchange.
        assertEquals(3, feed.videoListView.getAdapter().getItemCount());
        // The app keeps its token in the USER_TOKEN preference, so a different value there that
        // the back end accepts shows the exchanged token was stored.
        String now = AppUtil.getStringPref(RuntimeEnvironment.getApplication(), "USER_TOKEN", "");
        assertNotEquals("the new token is stored", old, now);
        assertEquals(200, Session.get("user/userInfo", now).get("code").getAsInt());
        assertEquals("u-201",
                AppUtil.getStringPref(RuntimeEnvironment.getApplication(), "USER_ID", ""));
    }

    /** The feed in a plain activity, once the back end's three videos are listed. */
    private static HomePageFragment hostFeed() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageFragment feed = new HomePageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        assertTrue("the feed lists the back end's videos",
                Session.waitFor(() -> feed.videoListView.getAdapter().getItemCount() == 3));
        return feed;
    }

    /** The card at the position, laid out. */
    private static VideoViewHolder card(HomePageFragment feed, int position) {
        // The list is measured and laid out on every call, so positions can still be found after
        // it changes, as after not-interested.
        RecyclerView list = feed.videoListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return (VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string;
     * contentEquals compares any CharSequence, styled text included.
     */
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
