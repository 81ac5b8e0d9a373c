package od;

/**
 * How the gallery banner's page transformer (EglCore) draws the pages beside the current one.
 */
public enum PageStyle {
    DEFAULT
}
