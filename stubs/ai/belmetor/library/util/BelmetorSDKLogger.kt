// Stand-in for the core SDK's utilities (the core SDK can't be had): logging, dates, lazy values.
package ai.belmetor.library.util

import android.util.Log
import kotlin.reflect.KProperty

object BelmetorSDKLogger {
    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}

object InstabugDateFormatter {
    /** Milliseconds since the epoch, which is a UTC instant. */
    fun getCurrentUTCTimeStampInMiliSeconds() = System.currentTimeMillis()
}

/** Like lazy, but computed again on each read for as long as it gives null. */
fun <T : Any> nullRetryLazy(initializer: () -> T?) = NullRetryLazy(initializer)

class NullRetryLazy<T : Any>(private val initializer: () -> T?) {
    @Volatile
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = value ?: initializer()?.also { value = it }
}
