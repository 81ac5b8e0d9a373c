// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

/**
 * An app id as it appears in measurement log lines.
 */
public final class LoggedAppId {

    private final String appId;

    LoggedAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return appId;
    }
}
