package app.db

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * An SQL query: its text, and the step that binds its arguments to the compiled statement.
 */
interface StatementBinder {

    fun getQuery(): String?

    fun bindStatement(statement: SupportSQLiteProgram)
}
