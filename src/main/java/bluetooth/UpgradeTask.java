/*
 * Runs one of three actions chosen by kind. Kind 0 and any kind other than 0 or 1 reach the
 * OtaController stored as target of the static ErrorSink.callback, and they do nothing when that
 * callback or the controller's config is null. Kind 1 uses the manager itself as an OtaBleClient,
 * logs its device and then calls connect.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import app.ble3.BleManager;
import app.draft.schema.DraftSchemaValidator;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import ota.OtaBleClient;
import ota.OtaController;
import ota.OtaSession;

public final class UpgradeTask implements Runnable {
    /**
     * Only kind 1 uses this field, and the object must be an OtaBleClient or the cast throws.
     */
    public final ErrorSink manager;
    // Selects which of the task bodies in run() is executed.
    public final int kind;

    public UpgradeTask(ErrorSink upgradeManager, int kind) {
        this.kind = kind;
        this.manager = upgradeManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                if (ErrorSink.callback != null) {
                    // The callback target must be an OtaController, its config a BleManager and
                    // that manager's upgradeHelper a DraftSchemaValidator, or these casts throw.
                    // The only effect is applyState(true).
                    OtaController parent = (OtaController) ErrorSink.callback.target;
                    OtaSession otaEntry = parent.config;
                    if (otaEntry != null) {
                        ((DraftSchemaValidator) ((BleManager) otaEntry).upgradeHelper).applyState(true);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                OtaBleClient otaBleClient = (OtaBleClient) this.manager;
                BluetoothDevice device = otaBleClient.device;
                // The device is logged before connect is called on the same object.
                otaBleClient.logConnect(device);
                this.manager.connect();
                return;
            default:
                if (ErrorSink.callback != null) {
                    OtaController parent2 = (OtaController) ErrorSink.callback.target;
                    OtaSession otaEntry2 = parent2.config;
                    if (otaEntry2 != null) {
                        ((BleUpgradeManager) ((DraftSchemaValidator) ((BleManager) otaEntry2).upgradeHelper).payload).upgradeDialog.obtainMessage(65281, "start ota").sendToTarget();
                        Log.i("upgradeTextLog", "蓝牙是升级 。。。");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
