package media.encoder;

/**
 * The recording state a surface output draws for: the renderer reads it to decide whether a
 * frame goes to the encoder and with which presentation time (SimpleRecorder is the one kind).
 */
public interface EncoderState {
}
