package transformer;

import com.google.common.collect.ImmutableList;

/**
 * Stand-in for the media transformer's composition (ExoPlayer transformer 2.19.1, not served
 * here): the sequences of an export, the effects on the whole output and its track flags.
 */
public final class Composition {
    public final ImmutableList<EditedMediaItemSequence> sequences;
    public final Effects effects;
    public final boolean transmuxAudio;
    public final boolean transmuxVideo;
    public final boolean experimentalForceAudioTrack;

    public Composition(ImmutableList<EditedMediaItemSequence> sequences, Effects effects,
            boolean transmuxAudio, boolean transmuxVideo, boolean experimentalForceAudioTrack) {
        this.sequences = sequences;
        this.effects = effects;
        this.transmuxAudio = transmuxAudio;
        this.transmuxVideo = transmuxVideo;
        this.experimentalForceAudioTrack = experimentalForceAudioTrack;
    }
}
