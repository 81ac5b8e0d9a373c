/*
 * Holds a path, a dispatcher owner and a lock object; frameRate is class-wide.
 */
package app.media2;

public final class SharedState {
    public static int frameRate = 30;
    public String path;
    public Dispatcher owner;
    public final Object lock = new Object();
}
