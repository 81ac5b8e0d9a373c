package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.view.LeftViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.device.CommonOrientationDialog;
import device.control.OrientationManager;
import device.control.PhoneOrientationListener;
import app.util.AppUtil;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

import static jobs.RemoteJoystickTest.find;
import static jobs.RemoteJoystickTest.idle;
import static jobs.RemoteJoystickTest.waitFor;

/**
 * The gimbal panel of the camera screen: with the gimbal connected, the camera's settings panel
 * offers the gimbal page; its "Restore factory settings" row asks in the orientation dialog, which
 * turns with the phone, and OK writes the factory joystick values to the gimbal.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraGimbalPanelTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void restoreFromGimbalPanelReachesGimbal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        // A user who has been through the beginner guide before.
        AppUtil.setBooleanPref(app, "isBeginnerTutorialFirstTime", false);
        CameraActivity camera = CameraRemoteRouteTest.openCamera(app, gimbal, link);
        assertArrayEquals(new byte[] {0, 5, 0, 3}, gimbal.getJoystick());

        // The left bar's settings item, then the gimbal icon (the second in portrait).
        for (int i = 0; i < camera.leftView.items.size(); i++) {
            if (camera.leftView.items.get(i).type == 3) {
                ((LeftViewHolder) camera.leftView.recyclerView.findViewHolderForAdapterPosition(i)).imageView.performClick();
            }
        }
        RecyclerView icons = camera.getSettingsView().recyclerView;
        waitFor(() -> icons.getChildCount() == 3, link, 10);
        assertEquals("the panel offers the gimbal page", 3, icons.getChildCount());
        icons.getChildAt(1).performClick();
        waitFor(() -> list(camera.getSettingsView().findViewById(com.velronor.moudle.camera.R.id.view_hs_fl_container)) != null, link, 10);
        // The user scrolls to the end of the gimbal rows.
        RecyclerView rows = list(camera.getSettingsView().findViewById(com.velronor.moudle.camera.R.id.view_hs_fl_container));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> find(camera.getSettingsView(), "Restore factory settings") != null, link, 20);
        View reset = find(camera.getSettingsView(), "Restore factory settings");
        assertNotNull("the gimbal page lists Restore factory settings", reset);
        while (!reset.isClickable()) {
            reset = (View) reset.getParent();
        }
        // The phone is upright, as the portrait screen is, when the row is tapped.
        OrientationManager.getInstance().orientation = OrientationType.PORTRAIT;
        reset.performClick();
        idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the row asks in the orientation dialog", shown instanceof CommonOrientationDialog);
        CommonOrientationDialog ask = (CommonOrientationDialog) shown;
        assertEquals("Reset", ask.titleView.getText().toString());
        assertEquals("upright, the dialog is 90% of the display height wide",
                AudioDisplayUtils.getDisplayHeight(ask.getContext()) * 9 / 10, ask.mainLayout.getLayoutParams().width);
        // The phone is held upright, then turned to landscape while the screen stays portrait:
        // the dialog turns with it.
        EventBus.getDefault().post(OrientationType.PORTRAIT);
        idle();
        assertEquals(0f, ask.mainLayout.getRotation(), 0f);
        EventBus.getDefault().post(OrientationType.LANDSCAPE);
        idle();
        assertEquals(90f, ask.mainLayout.getRotation(), 0f);
        // The rotation sensor (the test plays it) reads landscape, then the phone is laid flat,
        // where it reads no angle (-1): the dialog keeps its turn.
        PhoneOrientationListener sensor = OrientationManager.getInstance().listener;
        sensor.onOrientationChanged(270);
        idle();
        assertEquals(90f, ask.mainLayout.getRotation(), 0f);
        sensor.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        idle();
        assertEquals("laid flat, the dialog stays turned", 90f, ask.mainLayout.getRotation(), 0f);

        ask.submitView.performClick();
        waitFor(() -> gimbal.getJoystick()[3] == 5, link, 20);
        assertFalse("OK closes the dialog", ask.isShowing());
        assertArrayEquals("the gimbal has the factory joystick values", new byte[] {0, 5, 0, 5}, gimbal.getJoystick());
    }

    /** The first list under the view. */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
