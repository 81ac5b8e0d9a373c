package decoder;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import common.TimelapseActions;

import parser.ByteReader;

import java.nio.ByteBuffer;
import java.util.Arrays;

import media.InputBuffer;

/**
 * Decodes one event message: two strings, two longs, then the remaining bytes as the message data.
 */
public final class EventMessageDecoder extends TimelapseActions {
    @Override // common.TimelapseActions
    public final Metadata decode(InputBuffer inputBuffer, ByteBuffer byteBuffer) {
        Metadata.Entry[] entries = new Metadata.Entry[1];
        ByteReader reader = new ByteReader(byteBuffer.array(), byteBuffer.limit());
        String schemeIdUri = reader.readString();
        // getClass() throws NullPointerException if readString returned null.
        schemeIdUri.getClass();
        String value = reader.readString();
        value.getClass();
        // Java evaluates arguments left to right, so the two longs are read in order before the
        // rest of the buffer is copied.
        entries[0] = new EventMessage(schemeIdUri, value, reader.readLong(), reader.readLong(), Arrays.copyOfRange(reader.data, reader.position, reader.limit));
        return new Metadata(entries);
    }
}
