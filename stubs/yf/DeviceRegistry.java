// Stand-in for part of the wireless-microphone audio SDK (not served): its authorisation listener.
package yf;

/**
 * Told whether the audio SDK's authorisation check let the SDK in.
 */
public interface DeviceRegistry {
    void onAuthStateChanged(boolean enabled);
}
