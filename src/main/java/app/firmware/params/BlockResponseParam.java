/*
 * Carries a raw block of firmware data that toBytes returns as is, possibly null. toString
 * round-trips the block through hex to produce readable text.
 */
package app.firmware.params;

import com.google.android.gms.internal.measurement.SharedHelpers;

import app.bytes.BytesUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class BlockResponseParam extends BlockParam {
    public byte[] blockData;

    @Override
    public final byte[] toBytes() {
            return this.blockData;
            }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("FirmwareUpdateBlockResponseParam{blockData=");
        byte[] blockData = this.blockData;
        String text = "";
        // A null block leaves the text empty. A null hex string makes the text null. An
        // unsupported charset prints the stack trace and also leaves the text empty.
        if (blockData != null) {
            String hex = BytesUtils.toHexString(blockData.length, blockData);
            if (hex == null) {
                text = null;
            } else {
                // Turn the hex text back into bytes and read them as GBK text.
                String cleaned = hex.trim().replace(" ", "").toUpperCase(Locale.US);
                char[] chars = cleaned.toCharArray();
                // Each pair of hex digits makes one byte, so an odd trailing digit is dropped. For
                // "4A" the high nibble is 4<<4 = 0x40, and OR-ing in 10 gives 0x4A.
                int length = cleaned.length() / 2;
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int position = index * 2;
                    int high = "0123456789ABCDEF".indexOf(chars[position]) << 4;
                    bytes[index] = (byte) (("0123456789ABCDEF".indexOf(chars[position + 1]) | high) & 0xff);
                }
                try {
                    text = new String(bytes, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return SharedHelpers.appendClosing(stringBuilder, text, '}');
    }

    public BlockResponseParam(int i) {
        super(i);
    }
}
