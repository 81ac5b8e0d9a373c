package j3;

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Reader of one section-based elementary stream of an MPEG-TS file. init sets it up once (the
 * timestamp adjuster, the output the track is opened on and the id generator for that track);
 * consume then gets the payload of every complete section.
 */
public interface SectionPayloadReader {

    void init(com.google.android.exoplayer2.util.TimestampAdjuster timestampAdjuster, z2.ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator);

    void consume(ParsableByteArray data);
}
