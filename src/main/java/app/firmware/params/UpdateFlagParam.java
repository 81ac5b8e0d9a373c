/*
 * Carries update flag bytes that toBytes returns unchanged. toString prints them as signed
 * decimals through Arrays.toString.
 */
package app.firmware.params;

import java.util.Arrays;

import app.protocol.BaseParam;

public final class UpdateFlagParam extends BaseParam {
    public byte[] updateFlagData;

    public UpdateFlagParam(byte[] updateFlagData) {
        super(0);
        this.updateFlagData = updateFlagData;
    }

    @Override
    public final byte[] toBytes() {
        return this.updateFlagData;
    }

    @Override
    public final String toString() {
        return "InquireUpdateParam{updateFileFlagData=" + Arrays.toString(this.updateFlagData) + "}";
    }

    /**
     * This constructor leaves the data null, so toBytes returns null until the field is set.
     */
    public UpdateFlagParam(int i) {
        super(i);
    }
}
