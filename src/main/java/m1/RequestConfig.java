package m1;

import java.util.Map;

/**
 * One request as the repeater sends it: l its extra properties, I the URL.
 */
public class RequestConfig {

    /** The extra properties of a request; l reads one. */
    public static final class Properties {

        private final Map<String, String> values;

        public Properties(Map<String, String> values) {
            this.values = values;
        }

        public String l(String key) {
            return values.get(key);
        }
    }

    /** The request's target. */
    public static final class Target {

        private final String url;

        public Target(String url) {
            this.url = url;
        }

        public String getUrlString() {
            return url;
        }
    }

    public final Properties l;
    public final Target I;

    public RequestConfig(Properties properties, Target target) {
        this.l = properties;
        this.I = target;
    }
}
