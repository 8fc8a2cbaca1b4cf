// Stand-in for the APM SDK (can't be had): records the load phases of each composable screen.
package ai.belmetor.apm.compose

import java.util.concurrent.ConcurrentHashMap

object ComposeEventDispatcher {
    class ScreenRecord(val id: Int, val screenName: String) {
        var showAsScreen = false

        /** Each phase in the order reported, with its time in nanoseconds. */
        val phases: MutableList<Pair<String, Long>> = mutableListOf()
    }

    /** Per screen id. */
    val records: MutableMap<Int, ScreenRecord> = ConcurrentHashMap()

    /** A screen is recorded under its name, so one without a name is refused. */
    private fun record(id: Int, screenName: String, phase: String): ScreenRecord {
        require(screenName.isNotBlank()) { "A screen needs a name" }
        return records.getOrPut(id) { ScreenRecord(id, screenName) }.also { it.phases.add(phase to System.nanoTime()) }
    }

    fun onCompositionStarted(id: Int, screenName: String, showAsScreen: Boolean) {
        record(id, screenName, "compositionStarted").showAsScreen = showAsScreen
    }

    fun onCompositionEnded(id: Int, screenName: String) = record(id, screenName, "compositionEnded")
    fun onMeasuringAndLayoutStarted(id: Int, screenName: String) = record(id, screenName, "measuringAndLayoutStarted")
    fun onMeasuringAndLayoutEnded(id: Int, screenName: String) = record(id, screenName, "measuringAndLayoutEnded")
    fun onRenderingStarted(id: Int, screenName: String) = record(id, screenName, "renderingStarted")
    fun onRenderingEnded(id: Int, screenName: String) = record(id, screenName, "renderingEnded")

    fun onDispose(id: Int, screenName: String) = record(id, screenName, "dispose")
}
