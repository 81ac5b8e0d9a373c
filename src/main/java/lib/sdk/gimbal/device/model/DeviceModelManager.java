package lib.sdk.gimbal.device.model;

import app.ble2.BleServerManager;

/**
 * Sorts the connected gimbal into the feature families the camera screen asks about, by the model
 * code BleServerManager.prepareModel stores for it: 1-2 iSX/SX2, 3-5 SV2/iSE/V2S, 17 iSQ,
 * 34 iM5, 35 iSM/iM6, 36 MT2, 49 PR04; 0 when no known model is connected.
 */
public final class DeviceModelManager {

    private static volatile DeviceModelManager instance;

    private DeviceModelManager() {
    }

    public static DeviceModelManager getInstance() {
        if (instance == null) {
            synchronized (DeviceModelManager.class) {
                if (instance == null) {
                    instance = new DeviceModelManager();
                }
            }
        }
        return instance;
    }

    private int modelCode() {
        return BleServerManager.getInstance().getSteadyModel().deviceId & 0xFF;
    }

    /** X-series stabilisers (iSX, SX2), shown with the stabiliser UI. */
    public boolean isStableYuntaiUi() {
        int code = modelCode();
        return code == 1 || code == 2;
    }

    /** Second-generation stabilisers (SV2, iSE, V2S), shown with the stabiliser UI. */
    public boolean isStableYuntaiUiV2() {
        int code = modelCode();
        return code >= 3 && code <= 5;
    }

    /** Models that report their buttons as key-event commands (iSQ). */
    public boolean isKeyEventModel() {
        return modelCode() == 17;
    }

    /** Newer models that report their buttons as key-event commands (PR04). */
    public boolean isKeyEventModelV2() {
        return modelCode() == 49;
    }

    /** Models that run the moment sequences themselves (PR04). */
    public boolean isMomentModel() {
        return modelCode() == 49;
    }

    /** Models that can roll through the inception shot (iM5). */
    public boolean isInceptionModel() {
        return modelCode() == 34;
    }

    /** Second inception generation (iSM, iM6). */
    public boolean isInceptionModelV2() {
        return modelCode() == 35;
    }

    /** Third inception generation (MT2). */
    public boolean isInceptionModelV3() {
        return modelCode() == 36;
    }
}
