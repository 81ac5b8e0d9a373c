package table;

/**
 * One column of a database table as the app declares it: its name.
 */
public final class ColumnInfo {
    public final String name;

    public ColumnInfo(String name) {
        this.name = name;
    }
}
