package app.timelapse;

/**
 * Compares dotted version strings such as a device firmware version.
 */
public final class TimelapseActions {
    private TimelapseActions() {
    }

    /**
     * Negative, zero or positive as {@code version} is older than, equal to or newer than
     * {@code other}. Parts are compared as numbers ("0.4.31" is newer than "0.4.9"); a missing
     * part counts as 0 and a part that is not a number as 0, and a null version as "0".
     */
    public static int compareVersions(String version, String other) {
        String[] left = (version == null ? "0" : version.trim()).split("\\.");
        String[] right = (other == null ? "0" : other.trim()).split("\\.");
        int count = Math.max(left.length, right.length);
        for (int i = 0; i < count; i++) {
            int a = i < left.length ? parsePart(left[i]) : 0;
            int b = i < right.length ? parsePart(right[i]) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
