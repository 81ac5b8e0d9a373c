/*
 * Tests the user page reached by tapping a video author's name in the hosted home feed, against
 * the shared back end. Helpers chain the steps. hostFeed and card reach a laid-out card, open
 * takes the next recorded start intent and builds that activity, userPage pulls the page fragment
 * out of it, and videoList selects a tab and polls for its list. Favourites are changed on the
 * detail screen and checked on a freshly opened page.
 */
package com.calvetec.app.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.main.home.HomePageFragment;
import com.calvetec.app.main.preferences.AppPreferencesActivity;
import com.calvetec.app.main.videodetial.CommunityVideoDetailActivity;
import com.calvetec.hohempro.activity.DeleteAccountActivity;
import com.calvetec.hohempro.activity.DeviceInfoActivity;
import com.calvetec.hohempro.activity.ForgetPwdActivity;
import com.calvetec.hohempro.activity.PrivacyActivity;
import com.calvetec.hohempro.activity.UserInfoActivity;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import app.device.CommonDialog;
import app.util.AppUtil;
import start.AppProcess;
import start.Backend;
import start.Session;

/**
 * The user page, opened from a video's author in the community feed (hosted by a plain activity,
 * as no screen of the app hosts it): an author's posted videos; on the signed-in user's own page
 * the favourites, which the detail screen's favourite button adds and removes, and the menu,
 * which opens the preferences, whose rows open their screens, clear the cache and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Called for its effect only, before any test of the class.
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void authorsPageListsThePostedVideos() throws Exception {
        HomePageFragment feed = hostFeed();
        // No one signs in here, so the second card's author is someone else.
        card(feed, 1).getUserNameView().performClick();
        UserInfoFragment page = userPage();

        // The pager adapter's count is the number of tabs: one here, two on the own page.
        assertEquals("someone else's page: posted videos only", 1, page.vpVideoList.getAdapter().getItemCount());
        assertFalse(page.ivMenu.isShown());
        RecyclerView posted = videoList(page, 0);
        assertTrue(Session.waitFor(() -> posted.getAdapter().getItemCount() == 1));
        assertEquals("Tracking a cyclist downhill", title(posted, 0));
    }

    @Test
    public void favouriteAndUnfavouriteShowOnTheOwnPage() throws Exception {
        // The test signs in as the author of the second card, so that author's page is the own
        // page with a favourites tab.
        Session.signIn("tomas.reyes@example.com", "downhill-202");
        HomePageFragment feed = hostFeed();

        card(feed, 0).getPlayerView().performClick();
        // The first video is favourited, and the filled icon appears only once the back end has
        // answered.
        toggleFavourite(open(CommunityVideoDetailActivity.class), R.drawable.ic_favorite_fill);

        card(feed, 1).getUserNameView().performClick();
        UserInfoFragment page = userPage();
        assertEquals("the own page adds the favourites", 2, page.vpVideoList.getAdapter().getItemCount());
        RecyclerView favourites = videoList(page, 1);
        assertTrue(Session.waitFor(() -> favourites.getAdapter().getItemCount() == 1));
        assertEquals("Sunset walk on the pier", title(favourites, 0));

        // The favourite opens its detail screen, where the button takes it back.
        favourites.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tapped favourite's detail screen is opened, and the button turns back to the normal
        // icon, which removes the favourite.
        toggleFavourite(open(CommunityVideoDetailActivity.class), R.drawable.ic_favorite_normal);

        // A new page is opened, so its favourites are loaded after the removal.
        card(feed, 1).getUserNameView().performClick();
        UserInfoFragment again = userPage();
        RecyclerView none = videoList(again, 1);
        // tvEmpty is looked up in the list's parent, where the empty-state view sits beside the
        // list.
        View empty = ((View) none.getParent()).findViewById(R.id.tvEmpty);
        assertTrue(Session.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void ownPageMenuOpensPreferencesWhoseRowsDoTheirWork() throws Exception {
        Session.signIn("tomas.reyes@example.com", "downhill-202");
        HomePageFragment feed = hostFeed();
        card(feed, 1).getUserNameView().performClick();
        UserInfoFragment page = userPage();
        assertTrue("the own page shows the menu", page.ivMenu.isShown());
        page.ivMenu.performClick();
        AppPreferencesActivity preferences = open(AppPreferencesActivity.class);

        // Each row gives a view id and the screen its tap should start; privacy and service both
        // open PrivacyActivity.
        Object[][] rows = {
                {R.id.app_preferences_user_info, UserInfoActivity.class},
                {R.id.app_preferences_change_password, ForgetPwdActivity.class},
                {R.id.app_preferences_privacy, PrivacyActivity.class},
                {R.id.app_preferences_service, PrivacyActivity.class},
                {R.id.app_preferences_delete_account, DeleteAccountActivity.class},
                {R.id.app_preferences_device_info, DeviceInfoActivity.class},
        };
        for (Object[] row : rows) {
            preferences.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity takes the intent off the recorded queue, so each row's check
            // sees only its own tap.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }

        // The feed cached its videos; clearing the cache removes them.
        File cached = new File(preferences.getCacheDir(), "common_video_config.json");
        assertTrue(cached.exists());
        // Clearing the cache goes through a confirm dialog, whose submit view is tapped to go
        // ahead.
        preferences.findViewById(R.id.app_preferences_clear_cache).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).submitView.performClick();
        assertTrue(Session.waitFor(() -> !cached.exists()));

        preferences.findViewById(R.id.app_preferences_logout).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).submitView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty USER_TOKEN preference is the logged-out state, and the home screen is started
        // next.
        assertEquals("logged out", "", AppUtil.getStringPref(preferences, "USER_TOKEN", ""));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeProActivity.class.getName(), home.getComponent().getClassName());
    }

    /** Taps the detail screen's favourite button and waits for the icon the back end's answer gives. */
    private static void toggleFavourite(CommunityVideoDetailActivity detail, int icon) throws InterruptedException {
        ImageView favourite = detail.findViewById(R.id.iv_favorite);
        favourite.performClick();
        // The shadow drawable reports the resource it was created from, so the icon is compared by
        // resource id.
        assertTrue(Session.waitFor(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == icon));
        // Back closes the detail screen before the caller goes on.
        detail.findViewById(R.id.iv_back).performClick();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Idling first lets the pending start be recorded, and idling after setup runs what the
        // new activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " is opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static UserInfoFragment userPage() {
        CommunityUserInfoActivity activity = open(CommunityUserInfoActivity.class);
        return (UserInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list of the page's tab (0 posted, 1 favourites), after a tap on the tab. */
    private static RecyclerView videoList(UserInfoFragment page, int tab) throws InterruptedException {
        page.tlVideoGroup.getTabAt(tab).select();
        // A one-element array lets the lambda hand back the list, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Session.waitFor(() -> {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                // A tab's list counts only once a UserVideoListFragment whose content type equals
                // the tab index has a view.
                if (child instanceof UserVideoListFragment && ((UserVideoListFragment) child).getContentType() == tab
                        && child.getView() != null) {
                    list[0] = child.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null;
        }));
        return list[0];
    }

    private static String title(RecyclerView list, int position) {
        layOut(list);
        // The unqualified VideoViewHolder is this package's class, which gives its title through
        // getTitleText.
        return ((VideoViewHolder) list.findViewHolderForAdapterPosition(position)).getTitleText().getText().toString();
    }

    private static HomePageFragment hostFeed() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePageFragment feed = new HomePageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        assertTrue(Session.waitFor(() -> feed.videoListView.getAdapter().getItemCount() == 3));
        return feed;
    }

    private static com.calvetec.app.main.home.VideoViewHolder card(HomePageFragment feed, int position) {
        layOut(feed.videoListView);
        // The home feed's VideoViewHolder is named in full because the unqualified name means this
        // package's holder.
        return (com.calvetec.app.main.home.VideoViewHolder) feed.videoListView.findViewHolderForAdapterPosition(position);
    }

    private static void layOut(View view) {
        // This is the same layout the feed test uses, 1080 wide and up to 20000 high, so the rows
        // asked for are bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
