// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

/**
 * One install referrer request: the reader that asks and the package name asked about.
 */
public final class InstallReferrerRequest {

    public final InstallReferrerReader reader;
    public final String packageName;

    public InstallReferrerRequest(InstallReferrerReader reader, String packageName) {
        this.reader = reader;
        this.packageName = packageName;
    }
}
