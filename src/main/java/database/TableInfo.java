package database;

import java.util.List;

import table.ColumnInfo;

/**
 * A database table as the app declares it: its name and its columns, against which the table
 * found on disk is checked (app.utils.AppUtils.isTableSchemaStale).
 */
public final class TableInfo {
    public final String name;
    public final List<ColumnInfo> columns;

    public TableInfo(String name, List<ColumnInfo> columns) {
        this.name = name;
        this.columns = columns;
    }
}
