package androidx.appcompat.widget;

/**
 * The parts of the microphone audio codec, each set and released by the codec factory: the
 * decoder, a_5 a further part released with it, and the resampler.
 */
public final class CodecParts {

    public Object decoder;
    public Object a_5;
    public Object resampler;
}
