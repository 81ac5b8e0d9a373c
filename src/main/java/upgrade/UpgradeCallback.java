package upgrade;

/**
 * Steps of a gimbal firmware upgrade that the upgrade timer and the upgrade handler call back
 * into: start the transfer, send the seed frames that keep the gimbal in upgrade mode, and stop.
 */
public interface UpgradeCallback {
    void startUpgrade();

    void sendSeedFrames();

    void shutdown();
}
