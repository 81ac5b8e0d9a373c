/*
 * Decodes an event message payload laid out as two null-terminated strings, two 64-bit values and
 * the remaining bytes, and returns it as the single entry of a Metadata object.
 */
package decoder;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

public final class EventMessageDecoder extends SimpleMetadataDecoder {
    @Override // com.google.android.exoplayer2.metadata.SimpleMetadataDecoder
    public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer) {
        Metadata.Entry[] entries = new Metadata.Entry[1];
        // Reads the buffer's backing array from index 0 up to its limit, so the buffer must be
        // array-backed and bytes past the limit are ignored.
        ParsableByteArray reader = new ParsableByteArray(byteBuffer.array(), byteBuffer.limit());
        String schemeIdUri = reader.readNullTerminatedString();
        // Calling getClass on a null string throws NullPointerException, so decoding stops there
        // rather than building an event with a null field.
        schemeIdUri.getClass();
        String value = reader.readNullTerminatedString();
        value.getClass();
        // Java evaluates arguments left to right, so the first readLong gives the duration and the
        // second the id, eight bytes each. For example, with a limit of 30 and strings "a" and "b"
        // taking four bytes, the message data is the 10 bytes from 20 to 30.
        entries[0] = new EventMessage(schemeIdUri, value, reader.readLong(), reader.readLong(), Arrays.copyOfRange(reader.getData(), reader.getPosition(), reader.limit()));
        return new Metadata(entries);
    }
}
