package zb;

/**
 * Name mapping between two parallel tables.
 */
public final class NameMapping {

    private NameMapping() {
    }

    /** The entry of to at the index where from holds name; null when from does not hold it. */
    public static String mapName(String name, String[] from, String[] to) {
        int count = Math.min(from.length, to.length);
        for (int i = 0; i < count; i++) {
            String candidate = from[i];
            if (candidate == null ? name == null : candidate.equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
