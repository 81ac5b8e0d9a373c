package app.media;

/**
 * An audio output whose left and right volume can be set, each from 0 (silent) to 1 (full).
 */
public interface CameraTopListener {
    void setVolume(float leftVolume, float rightVolume);
}
