/*
 * Ties an OTA upgrade together: it creates the timeout handler and the OtaBleClient, keeps the
 * BleManager as owner, and adds an OtaConnectCallback to the client's event callbacks so that
 * connection changes reported through them can start the upgrade for filePath.
 */
package ota;

import android.content.Context;

import app.ble3.BleManager;

import com.google.common.base.MultiListener;

import uuid.OtaUuids;

import java.util.HashSet;
import java.util.UUID;

/**
 * OTA升级
 */
public final class OtaController {
    public final OtaBleClient bleClient;
    /**
     * Empty by default, and OtaConnectCallback does nothing until this names an existing file.
     */
    public String filePath = "";
    public OtaSession config;

    public final OtaSession owner;

    public static final int STATE_IDLE = 0;

    static {
        UUID otaUuid = OtaUuids.OTA_UUID;
        UUID otav2Uuid = OtaUuids.OTA_UUID;
        UUID otaServiceUuid = OtaUuids.OTA_UUID;
    }

    public final MultiListener timeoutHandler;

    public OtaController(Context context, BleManager otaController) {
        this.timeoutHandler = new MultiListener(this, 21);
        this.bleClient = new OtaBleClient(this, context);
        this.owner = otaController;
        final OtaConnectCallback connectCallback = new OtaConnectCallback(otaController);
        final OtaBleClient bleClient = this.bleClient;
        if (bleClient.eventCallbacks == null) {
            bleClient.eventCallbacks = new HashSet<>();
        }
        bleClient.eventCallbacks.add(connectCallback);
    }
}
