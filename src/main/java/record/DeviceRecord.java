package record;

/**
 * What the OTA layer remembers about one device between commands: the MD5 of its firmware.
 */
public final class DeviceRecord {
    public String md5;
}
