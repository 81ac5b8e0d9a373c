// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package parse;

/**
 * Reads an int from text the push service sent; null or non-numeric text gives 0.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
