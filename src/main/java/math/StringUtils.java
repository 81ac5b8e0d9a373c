package math;

import app.ble2.BleServerHolder;

/**
 * String building helpers shared by the toString methods and log lines, plus the check for which
 * packet encoding the connected gimbal takes.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** Appends value and then suffix to sb and returns the whole text. */
    public static String concat(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** A builder that starts with all the parts in order. */
    public static StringBuilder builder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String appendField(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendField(StringBuilder sb, Object value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendAndClose(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendClosed(StringBuilder sb, Object value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendIntAndEnd(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendStringAndEnd(StringBuilder sb, Object value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendToString(StringBuilder sb, Object value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendValue(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String buildString(StringBuilder sb, Object value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String buildStringWithChar(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String endWithBoolean(StringBuilder sb, boolean value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String endWithInt(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishBuilder(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String finishField(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String wrap(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    /** value, or fallback when value is null. */
    public static String normalize(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /** Throws NullPointerException when value is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Runs a queued item when it is a Runnable; anything else, null included, is dropped. */
    public static void dispatch(Object item) {
        if (item instanceof Runnable) {
            ((Runnable) item).run();
        }
    }

    /** (end - start) * fraction + offset: with offset = start, the point at fraction from start to end. */
    public static float lerp(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }

    /**
     * The connected gimbal is an iSQ (type 0x31), which takes its own frame encoding for the
     * five-byte command payloads, as SteadyDevice.buildFrame does.
     */
    private static boolean isIsqConnected() {
        return BleServerHolder.server.settings.isModelISQ();
    }

    public static boolean isV2() {
        return isIsqConnected();
    }

    public static boolean isExtendedMode() {
        return isIsqConnected();
    }

    public static boolean isExtendedProtocol() {
        return isIsqConnected();
    }

    public static boolean isLegacyProtocol() {
        return isIsqConnected();
    }

    public static boolean useEncryption() {
        return isIsqConnected();
    }

    public static boolean isEnabledMode() {
        return isIsqConnected();
    }

    public static boolean isMatched() {
        return isIsqConnected();
    }

    public static boolean isAlternateEdition() {
        return isIsqConnected();
    }
}
