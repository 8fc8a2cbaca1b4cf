// Stand-in for the core SDK's entry point (the core SDK can't be had): keeps the context the host app gives it.
package ai.belmetor.library

import android.content.Context

object Belmetor {
    private var applicationContext: Context? = null

    fun setApplicationContext(context: Context?) {
        applicationContext = context?.applicationContext
    }

    fun getApplicationContext() = applicationContext
}
