// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

/**
 * One install referrer request: o the provider that asks, I the package name asked about.
 */
public final class o3_2 {

    public final p3_2 o;
    public final String I;

    public o3_2(p3_2 provider, String packageName) {
        this.o = provider;
        this.I = packageName;
    }
}
