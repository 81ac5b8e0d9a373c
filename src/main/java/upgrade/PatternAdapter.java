package upgrade;

/**
 * Progress of a firmware image sent to the device in 16-byte blocks: the image, the number of
 * blocks, the index of the last block sent (-1 before the first) and the percent last reported.
 */
public final class PatternAdapter {

    public byte[] data;
    public int blockCount;
    public int blockIndex = -1;
    public int progress;
}
