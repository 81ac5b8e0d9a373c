/*
 * Bundles the context, optional database name and open-helper callback together.
 */
package app.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

 class DatabaseConfig(
    val context: Context,
    val name: String?,
    val callback: SupportSQLiteOpenHelper.Callback
)
