package settings;

/**
 * Options of one Bluetooth firmware update: the upgrade file, how packets go out (size, ack,
 * CRC check), whether an interrupted update may resume, whether lost connections are retried
 * while it runs, and whether the update layer logs.
 */
public final class OtaConfig {
    public int mode;
    public boolean checkCrc;
    public boolean resumable;
    public int packetSize;
    public boolean needAck;
    public boolean enableLog;
    public boolean retryDisabled;
    public String filePath;
}
