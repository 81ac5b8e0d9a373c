package app.drafts;

/**
 * Data access for the `drafts` table of the app database. The database hands out its one
 * DraftDaoImpl under this type; readers cast to DraftDaoImpl to reach its statements.
 */
public interface DraftDao {
}
