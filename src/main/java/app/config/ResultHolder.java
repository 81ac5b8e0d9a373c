/*
 * Mutable pair of a DataCallback and a loading flag, initially null and false.
 */
package app.config;

public final class ResultHolder {
    public DataCallback callback;
    public boolean loading;
}
