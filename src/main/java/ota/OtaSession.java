package ota;

/**
 * The app-side OTA session the OTA controller works for; BleManager is the one implementation.
 */
public interface OtaSession {
}
