package uuid;

import firmware.FirmwareUpgrader;

import java.util.UUID;

/**
 * UUID of the OTA characteristic the firmware blocks are written to (the one FirmwareUpgrader
 * addresses).
 */
public final class OtaUuids {
    public static final UUID OTA_UUID = FirmwareUpgrader.notifyUuid;

    private OtaUuids() {
    }
}
