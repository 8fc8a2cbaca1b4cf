/*
 * Supplies a lazily resolved SharedPreferences file and a factory that binds PreferencesProperty
 * objects to it.
 */
package ai.belmetor.compose.preferences

import ai.belmetor.library.Belmetor
import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import ai.belmetor.library.internal.sharedpreferences.PreferencesProperty
import ai.belmetor.library.util.nullRetryLazy
import android.content.SharedPreferences

const val IBG_COMPOSE_PREF_FILE = "instabug_compose_core"

// Resolved again on each access while the application context is not yet available
val composePreferences: SharedPreferences? by nullRetryLazy {
    Belmetor.getApplicationContext()?.let {
        CoreServiceLocator.getInstabugSharedPreferences(it, IBG_COMPOSE_PREF_FILE)
    }
}

/**
 * The pair is split into the two constructor arguments, so "count" to 0 passes "count" and 0.
 */
fun <T> composePref(keyValue: Pair<String, T>): PreferencesProperty<T> =
    object : PreferencesProperty<T>(keyValue.first, keyValue.second) {
        // Read on each call, so it yields null until the context exists, then the resolved file.
        override fun getPref(): SharedPreferences? = composePreferences
    }
