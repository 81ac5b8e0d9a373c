package w6;

import java.io.IOException;

/**
 * Encoder of one value into an encoder context.
 */
public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
