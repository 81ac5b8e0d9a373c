package n8;

/**
 * What the phone's system (ROM) is: its name and its version. kind tells which record it is
 * (9: the ROM record of the device-info screen).
 */
public final class RomInfo {
    public final int kind;
    public Object name;
    public Object version;

    public RomInfo(int kind) {
        this.kind = kind;
    }
}
