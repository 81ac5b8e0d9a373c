package bytes;

/**
 * A set of byte strings to select among, with the trie (as ints) that matches input against
 * them; each leaf of the trie holds the matching option's index in byteStrings.
 */
public final class Options {
    public final ByteString[] byteStrings;
    public final int[] trie;

    public Options(ByteString[] byteStrings, int[] trie) {
        this.byteStrings = byteStrings;
        this.trie = trie;
    }
}
