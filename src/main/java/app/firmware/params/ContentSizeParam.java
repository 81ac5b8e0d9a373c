/*
 * Builds the payload that announces the firmware content size, with the current progress appended
 * once it is above zero. Progress starts at zero and is set by callers through the public field.
 */
package app.firmware.params;

import app.bytes.BytesUtils;

import app.protocol.BaseParam;

public final class ContentSizeParam extends BaseParam {

    public int currentProgress;
    public final int contentSize;

    public ContentSizeParam(int contentSize) {
        super(0);
        this.contentSize = contentSize;
        this.currentProgress = 0;
    }

    @Override
    public final byte[] toBytes() {
        int currentProgress = this.currentProgress;
        int contentSize = this.contentSize;
        // With progress 0 or below, only the size's bytes are returned. With progress 100, the
        // result is eight bytes: the first four bytes of the size's encoding, then the first four
        // of 100's.
        if (currentProgress <= 0) {
            return BytesUtils.intToBytes(contentSize);
        }
        byte[] bytes = new byte[8];
        byte[] contentSizeBytes = BytesUtils.intToBytes(contentSize);
        byte[] currentProgressBytes = BytesUtils.intToBytes(this.currentProgress);
        System.arraycopy(contentSizeBytes, 0, bytes, 0, 4);
        System.arraycopy(currentProgressBytes, 0, bytes, 4, 4);
        return bytes;
    }

    @Override
    public final String toString() {
        return "NotifyUpdateContentSizeParam{contentSize=" + this.contentSize + ", currentProgress=" + this.currentProgress + "} " + super.toString();
    }
}
