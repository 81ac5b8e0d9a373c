/*
 * Plain mutable record of a path, a count and a label.
 */
package app.device2;

public final class DeviceInfo2 {
    public String path;
    public int count;
    public String label;
}
