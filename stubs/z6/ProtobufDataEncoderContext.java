package z6;

import java.io.OutputStream;
import java.util.Map;

/**
 * Stands in for Firebase's protobuf encoder context (the Firebase encoders are not in the build):
 * the output stream a message is written to, with the object and value encoders registered by
 * class and the fallback encoder for classes without one.
 */
public final class ProtobufDataEncoderContext {
    public final OutputStream output;
    public final Map<?, ?> objectEncoders;
    public final Map<?, ?> valueEncoders;
    public final Object fallbackEncoder;

    public ProtobufDataEncoderContext(OutputStream output, Map<?, ?> objectEncoders, Map<?, ?> valueEncoders, Object fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
