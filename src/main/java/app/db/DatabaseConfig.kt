package app.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as v0_2

 /**
  * Value holder for opening the database. name may be null.
  */
 class DatabaseConfig(
    val context: Context,
    val name: String?,
    val callback: v0_2
)
