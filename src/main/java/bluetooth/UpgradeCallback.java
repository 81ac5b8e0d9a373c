/*
 * Routes the outcome of a command sent for one device back into the ErrorSink passed as target,
 * with kind choosing one of four handlers in both onError and onResult. Kind 0 and any other kind
 * outside 0 to 2 handle a target-info reply: they save it in the sink's store and then advance the
 * upgrade, or report error 12296. Kind 1 handles target info during a connection; it may send a
 * PowerCommand with a new kind-2 callback, and it ends with connectDevice(device, 1). Kind 2
 * stores the returned MD5 in the device's record.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import app.datahandler.DeviceStore;
import app.datahandler.MessageParser;
import ota.OtaListener;
import command.ConfigCommand;
import command.PowerCommand;
import record.DeviceRecord;
import response.Md5Response;
import response.TargetInfoResponse;
import logging.AppLog;
import command.CommandResult;
import util.BleUtils;

/**
 * One listener type serves several commands, and kind picks the handler. Target must be the
 * ErrorSink the command was sent by, or the casts throw.
 */
public final class UpgradeCallback implements OtaListener {
    /**
     * The device the command concerned, which is passed to the store, the logs and the follow-up
     * calls.
     */
    public final BluetoothDevice device;
    // Selects which of the callback bodies below is executed.
    public final int kind;
    public final Object target;

    public UpgradeCallback(Object target, BluetoothDevice device, int kind) {
        this.kind = kind;
        this.target = target;
        this.device = device;
    }

    @Override // ota.OtaListener
    public final void onError(com.google.android.exoplayer2.OtaError error) {
        int kind = this.kind;
        BluetoothDevice device = this.device;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ErrorSink) target).reportError(error);
                return;
            case 1:
                ErrorSink sink = (ErrorSink) target;
                AppLog.info(sink.tag, "-getDeviceInfoWithConnection- =onErrCode= error : " + error);
                // Kind 1 logs the incoming error and replaces it with a fixed send-failure error
                // (12290) that goes to fail together with the device.
                sink.fail(device, new com.google.android.exoplayer2.OtaError(3, 12290, "send cmd failed."));
                return;
            case 2:
                ErrorSink sink2 = (ErrorSink) target;
                // Kind 2 only logs, so an MD5 request error never reaches reportError or fail.
                AppLog.debug(sink2.tag, "GetDevMD5 has an error : " + error);
                return;
            default:
                // Any other kind logs the device and forwards the original error.
                ErrorSink owner = (ErrorSink) target;
                AppLog.info(owner.tag, "upgradeStep02 >> GetTargetInfoCmd error ： " + error + "， device : " + BleUtils.deviceInfo(device));
                owner.reportError(error);
                return;
        }
    }

    @Override // ota.OtaListener
    public final void onResult(CommandResult commandResult) {
        int kind = this.kind;
        BluetoothDevice device = this.device;
        Object target = this.target;
        switch (kind) {
            case 0:
                // A null result, a nonzero status and a missing response all fall through to the
                // same bad-status error below.
                if (commandResult != null && commandResult.status == 0) {
                    TargetInfoResponse info = ((ConfigCommand) commandResult).response;
                    if (info != null) {
                        ErrorSink sink = (ErrorSink) target;
                        sink.store.saveInfo(device, info);
                        sink.finishStep();
                        return;
                    }
                }
                ((ErrorSink) target).reportError(new com.google.android.exoplayer2.OtaError(12296, "GetTargetInfo[0x03] command returns an bad status."));
                return;
            case 1:
                TargetInfoResponse info2 = ((ConfigCommand) commandResult).response;
                ErrorSink sink2 = (ErrorSink) target;
                AppLog.debug(sink2.tag, "-getDeviceInfoWithConnection- targetInfo : " + info2 + ",  connectedDevice : " + BleUtils.deviceInfo(device));
                // Status 0 with a response continues the connection flow, and anything else
                // becomes error 12292 through fail.
                if (commandResult.status == 0 && info2 != null) {
                    sink2.store.saveInfo(device, info2);
                    // When the target reports needPower, a PowerCommand is sent with a kind-2
                    // callback, and that callback's onResult stores the returned MD5 in the device
                    // record.
                    if (info2.needPower) {
                        sink2.sendCommand(null, new PowerCommand(), 3000, new UpgradeCallback(sink2, device, 2));
                    }
                    // Three paths all end in connectDevice(device, 1). With hasSdk 1 and sdkType 2
                    // or higher, the code connects after the pause. With hasSdk 1 and a lower
                    // sdkType, prepareUpgrade runs first. When hasSdk is anything other than 1,
                    // enterFallback runs first.
                    if (info2.hasSdk == 1) {
                        AppLog.debug(sink2.tag, "getDeviceInfoWithConnection >>>> sdkType : " + info2.sdkType);
                        MessageParser.sleepFor(520);
                        if (info2.sdkType >= 2) {
                            sink2.connectDevice(device, 1);
                            return;
                        }
                        sink2.prepareUpgrade();
                        if (ErrorSink.isSupportedDevice(sink2, device)) {
                            // Stage becomes 1 only for devices that isSupportedDevice accepts, and
                            // the connect below happens either way.
                            sink2.state.stage = 1;
                        }
                        sink2.connectDevice(device, 1);
                        return;
                    }
                    sink2.enterFallback();
                    sink2.connectDevice(device, 1);
                    return;
                }
                AppLog.debug(sink2.tag, "-getDeviceInfoWithConnection- response error  " + info2);
                sink2.fail(device, new com.google.android.exoplayer2.OtaError(3, 12292, "response is error."));
                return;
            case 2:
                // Kind 2 does nothing on a null result or a null response, and it logs an error
                // only for a nonzero status.
                if (commandResult != null) {
                    if (commandResult.status == 0) {
                        Md5Response md5Response = ((PowerCommand) commandResult).response;
                        if (md5Response != null) {
                            ErrorSink sink3 = (ErrorSink) target;
                            AppLog.info(sink3.tag, "getDeviceMD5 ok, MD5 : " + md5Response.md5);
                            String md5 = md5Response.md5;
                            DeviceStore store = sink3.store;
                            DeviceRecord record = store.findRecord(device);
                            // An existing record keeps its other fields and only gains the MD5.
                            // Otherwise a new record holding just the MD5 is created, and either
                            // one is saved back.
                            if (record != null) {
                                record.md5 = md5;
                            } else {
                                record = new DeviceRecord();
                                record.md5 = md5;
                            }
                            store.saveRecord(device, record);
                            return;
                        }
                        return;
                    }
                    AppLog.error(((ErrorSink) target).tag, "getDeviceMD5 failed. bad status : " + commandResult.status);
                }
                return;
            default:
                // Any other kind: status 0 with a response saves the info. If needReboot is set,
                // startUpgrade runs after the same 520 pause used in kind 1; otherwise nextStep
                // runs. Every other outcome reports error 12296.
                if (commandResult.status == 0) {
                    ErrorSink sink4 = (ErrorSink) target;
                    AppLog.info(sink4.tag, "upgradeStep02 >> GetTargetInfoCmd ： " + commandResult + "， device : " + BleUtils.deviceInfo(device));
                    TargetInfoResponse info3 = ((ConfigCommand) commandResult).response;
                    if (info3 != null) {
                        sink4.store.saveInfo(device, info3);
                        if (info3.needReboot) {
                            MessageParser.sleepFor(520);
                            sink4.startUpgrade();
                            return;
                        } else {
                            sink4.nextStep();
                            return;
                        }
                    }
                }
                ((ErrorSink) target).reportError(new com.google.android.exoplayer2.OtaError(12296, "GetTargetInfoCmd is error."));
                return;
        }
    }
}
