package response;

/**
 * The device's answer to the OTA target-information command (command 3): whether it needs the
 * power check before an upgrade, whether it runs the vendor SDK and of which type (2 and above
 * reconnect at once), and whether it must reboot before the upgrade goes on.
 */
public final class TargetInfoResponse {
    public boolean needPower;
    public int hasSdk;
    public int sdkType;
    public boolean needReboot;

    @Override
    public String toString() {
        return "TargetInfoResponse{needPower=" + needPower + ", hasSdk=" + hasSdk + ", sdkType=" + sdkType
                + ", needReboot=" + needReboot + "}";
    }
}
