package transformer;

/**
 * Stand-in for the media transformer's effects of an item or a composition (ExoPlayer
 * transformer 2.19.1, not served here). The export asks for none.
 */
public final class Effects {
    /** No audio processors and no video effects. */
    public static final Effects NONE = new Effects();

    private Effects() {
    }
}
