package strings;

/**
 * One link of the value chain a toString helper builds: the value to print and the next link.
 */
public final class CameraTopListener {
    public Object value;
    public CameraTopListener next;
}
