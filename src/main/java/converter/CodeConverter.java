package converter;

/**
 * Reads the text fields of the device's info replies (serial number, product code, production
 * date): the reply's hex text is turned back into the characters it carries, and date parts
 * written as hex digits are turned into decimal numbers.
 */
public final class CodeConverter {

    public static final CodeConverter INSTANCE = new CodeConverter();

    /**
     * Each pair of hex digits is one character code, so "3132" gives "12" and "4D32" gives "M2".
     * A trailing odd digit is ignored.
     */
    public static String convert(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() / 2);
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * A date part in decimal digits ("05", "12") is kept; one written with hex digits ("0C") becomes
     * its two-digit decimal value ("12"). Anything else is returned unchanged.
     */
    public String decode(String code) {
        if (code.matches("[0-9]+")) {
            return code;
        }
        if (code.matches("[0-9A-Fa-f]+")) {
            return String.format(java.util.Locale.ENGLISH, "%02d", Integer.parseInt(code, 16));
        }
        return code;
    }
}
