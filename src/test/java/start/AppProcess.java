package start;

import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;

import org.greenrobot.eventbus.EventBus;

/**
 * What the end of the app's process clears. A phone creates the application once per process; a
 * test run creates it once per test in the same class loader, where the upgrade manager's EventBus
 * registration from the last start is still there. Tests that start the app call end() after each
 * test.
 */
public final class AppProcess {

    private AppProcess() {
    }

    public static void end() {
        BleUpgradeManager manager = BleUpgradeManager.getInstance();
        if (EventBus.getDefault().isRegistered(manager)) {
            EventBus.getDefault().unregister(manager);
        }
    }
}
