package media.encoder;

/**
 * One encoder of a recording (video surface or microphone audio); error callbacks name the
 * encoder that failed.
 */
public interface MediaEncoder {
}
