/*
 * Starts one of two firmware upgrades on the BleUpgradeManager held in the validator's payload,
 * chosen by caseIndex, packaged as a Runnable.
 */
package com.calvetec.hohempro.baselib.utils;

import app.draft.schema.DraftSchemaValidator;

public final class DispatchRunnable implements Runnable {
    public final DraftSchemaValidator holder;
    public final int caseIndex;

    public DispatchRunnable(final DraftSchemaValidator instance, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = instance;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        DraftSchemaValidator instance = this.holder;
        // caseIndex 0 starts the gimbal upgrade with gimbalFile's path; any other value starts the
        // BLE upgrade with bleFile's path. payload must be a BleUpgradeManager or the cast throws.
        switch (i) {
            case 0:
                BleUpgradeManager BleUpgradeManager = (BleUpgradeManager) instance.payload;
                BleUpgradeManager.startGimbalUpgrade(BleUpgradeManager.gimbalFile.getAbsolutePath());
                return;
            default:
                BleUpgradeManager BleUpgradeManager2 = (BleUpgradeManager) instance.payload;
                BleUpgradeManager2.startBleUpgrade(BleUpgradeManager2.bleFile.getAbsolutePath());
        }
    }
}
