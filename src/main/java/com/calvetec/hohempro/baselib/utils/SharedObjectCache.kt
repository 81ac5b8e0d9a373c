/*
 * Combines a SQLite open-helper factory that passes work to the framework helper, a ViewModel
 * factory and a static take-once key/value store. put skips empty keys and null values. take
 * returns the stored value and removes it, so a second take of the same key gives null. Both
 * create the Hashtable lazily through initInstance.
 */
package com.calvetec.hohempro.baselib.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.model.DefaultViewModel
import java.util.Hashtable

class SharedObjectCache : SupportSQLiteOpenHelper.Factory, ViewModelProvider.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The platform SQLite helper (flags as the configuration gives them; Room leaves both off).
        return androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(configuration)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)

    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted; every call returns a new DefaultViewModel behind an
        // unchecked cast.
        return DefaultViewModel() as T
    }

    companion object {

        @JvmField
        @Volatile
        var instance: SharedObjectCache? = null
        /**
         * Hashtable synchronizes each get, put and remove, but take's get followed by remove is
         * two separate calls.
         */
        @JvmField
        var mCache: Hashtable<String, Any>? = null
        @JvmStatic
        fun initInstance() {
            if (instance == null) {
                synchronized(SharedObjectCache::class.java) {
                    if (instance == null) {
                        mCache = Hashtable()
                        instance = SharedObjectCache()
                    }
                }
            }
        }

        @JvmStatic
        fun take(key: String): Any? {
            initInstance()
            val value = mCache!![key]
            if (value != null) {
                mCache!!.remove(key)
            }
            return value
        }

        @JvmStatic
        fun put(content: Any?, key: String) {
            if (key == "") return
            if (content == null) return
            initInstance()
            mCache!![key] = content
        }
    }
}
