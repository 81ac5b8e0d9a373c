/*
 * Encodes one integer command argument whose width and toString label depend on type. Types 0 and
 * 1 send a single byte, and any other type goes through the short encoder.
 */
package app.firmware.params;

import app.bytes.BytesUtils;

import app.protocol.BaseParam;

public final class IntCommandParam extends BaseParam {
    public final int type;
    public final int value;

    /**
     * Note the argument order: value comes first, then type.
     */
    public IntCommandParam(int value, int type) {
        super(0);
        this.type = type;
        this.value = value;
    }

    @Override
    public final byte[] toBytes() {
        int value = this.value;
        switch (type) {
            case 0:
            case 1:
                // The cast keeps only the low eight bits, so a value of 300 is sent as 44.
                return new byte[] { (byte) value };
            default:
                return BytesUtils.shortToBytes(value);
        }
    }

    @Override
    public final String toString() {
        int i = this.value;
        switch (type) {
            case 0:
                return "NotifyCommunicationWayParam{way=" + i + "}";
            case 1:
                return "RebootDeviceParam{param=" + i + "}";
            default:
                return super.toString();
        }
    }
}
