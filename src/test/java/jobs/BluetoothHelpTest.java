package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calvetec.app.activity.BtConnectionHelpActivity;
import com.calvetec.app.main.home.HomePageFragment;
import com.calvetec.hohempro.baselib.view.CustomBar;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.util.ArrayList;

import app.device.ui.DeviceListFragment;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * Bluetooth help: the back end publishes a popup ad; the home page (the community feed fragment,
 * which no screen of this version hosts, so the test hosts it) posts it and the home screen shows
 * it. Closing the ad opens the device search popup, whose help button opens the Bluetooth
 * connection help; turned sideways, the help keeps one list, whose back button leaves.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BluetoothHelpTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get().setPopupAd(true);
    }

    @After
    public void endProcess() throws IOException {
        Backend.get().setPopupAd(false);
        AppProcess.end();
    }

    @Test
    public void closedAdOpensSearchWhoseHelpOpensConnectionHelp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalSteps.allowScan(app);
        GimbalLink link = GimbalLink.attach(app, GimbalDevice.s2Pro());
        HomeProActivity home = (HomeProActivity) GimbalSteps.home(app).get();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment()).commitNow();
        GimbalSteps.waitFor(() -> home.rootLayout != null && home.rootLayout.isShown(), link);
        assertTrue("the home screen shows the popup ad", home.rootLayout != null && home.rootLayout.isShown());

        ArrayList<View> close = new ArrayList<>();
        home.rootLayout.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("the ad has its close button", 1, close.size());
        close.get(0).performClick();
        GimbalSteps.idle();
        assertTrue("the ad is gone", home.rootLayout.getParent() == null);
        assertNotNull("closing the ad opens the device search", home.popupDialog);
        assertTrue(home.popupDialog.isShowing());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the start opened on its own are left aside
        }
        View help = home.popupDialog.findViewById(com.calvetec.hohempro.baselib.R.id.pdsb_help);
        assertTrue("the search shows its help button", help.isShown());
        help.performClick();
        GimbalSteps.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the help button opens a screen", next);
        assertEquals(BtConnectionHelpActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = GimbalSteps.open(next);
        Activity screen = controller.get();
        assertNotNull("the connection help shows its list", screen.findViewById(2131362503));

        // Turned sideways, the help is made again: it keeps one list, whose back button leaves.
        FragmentActivity turned = (FragmentActivity) controller.recreate().get();
        GimbalSteps.idle();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DeviceListFragment).count());
        ((CustomBar) turned.findViewById(2131362502)).leftImage.performClick();
        assertTrue("the back button closes the help", turned.isFinishing());
    }
}
