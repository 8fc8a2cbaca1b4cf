// Stand-in for the core SDK's plug-in base (the core SDK can't be had): the core loads plug-ins by class name.
package ai.belmetor.library.core.plugin

import android.content.Context

abstract class Plugin {
    open fun init(context: Context?) {}

    abstract fun start(context: Context?)
    abstract fun wake()
    abstract fun sleep()
    abstract fun stop()
    abstract fun getLastActivityTime(): Long
    abstract fun isFeatureEnabled(): Boolean
}
