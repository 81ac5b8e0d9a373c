package text;

/**
 * Receives a new info text to show, e.g. the cache size line of the user centre.
 */
public interface TextChangeListener {
    void setInfoText(String text);
}
