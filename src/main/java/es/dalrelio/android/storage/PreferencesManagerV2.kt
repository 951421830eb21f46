/*
 * Wraps one private SharedPreferences file behind typed getters and setters keyed by string. The
 * file is opened by init, and every accessor goes through the lateinit field, so a call before
 * init throws UninitializedPropertyAccessException.
 */
package es.dalrelio.android.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences; init must run (IbilApp.onCreate) before any get or set.
 */
object PreferencesManagerV2 {

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("es.dalrelio.android.preferences", Context.MODE_PRIVATE)
    }

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after a set already sees the new value.
     */
    fun setString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun removeString(key: String) = preferences.edit().remove(key).apply()

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
