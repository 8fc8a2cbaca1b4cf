// Stand-in for the core SDK's preferences delegate (the core SDK can't be had).
package ai.belmetor.library.internal.sharedpreferences

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A typed SharedPreferences entry; reads give [default] while there are no preferences. */
abstract class PreferencesProperty<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    abstract fun getPref(): SharedPreferences?

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val pref = getPref() ?: return default
        return when (default) {
            is Boolean -> pref.getBoolean(key, default)
            is Int -> pref.getInt(key, default)
            is Long -> pref.getLong(key, default)
            is Float -> pref.getFloat(key, default)
            else -> pref.getString(key, default as String?)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = getPref()?.edit() ?: return
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value as String?)
        }.apply()
    }
}
