package scan;

/**
 * What a discovery run learnt about a device it found, handed on with the device.
 */
public final class FoundDeviceInfo {
    public boolean available;

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
