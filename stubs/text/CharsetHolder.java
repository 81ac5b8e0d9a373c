// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset the push data is encoded in.
 */
public final class CharsetHolder {
    public static final Charset defaultCharset = StandardCharsets.UTF_8;

    private CharsetHolder() {
    }
}
