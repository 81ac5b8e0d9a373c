package app.db

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * A [StatementBinder] for an SQL query that has no arguments to bind.
 */
class RawQuery(@JvmField val query: String) : StatementBinder {

    override fun getQuery(): String? {
        return query
    }

    /**
     * The query has no placeholders, so the statement is left unchanged.
     */
    override fun bindStatement(statement: SupportSQLiteProgram) {
        // Nothing to bind.
    }
}
