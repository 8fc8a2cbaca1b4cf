// Stand-in for the core SDK's facade (the core SDK can't be had): error reporting and the compose lifecycle monitor.
package ai.belmetor.library.core

import ai.belmetor.library.tracking.ComposeNode
import ai.belmetor.library.util.BelmetorSDKLogger
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

object InstabugCore {
    private val composeLifecycleMonitor = ComposeLifecycleMonitor()

    /** Non-fatal errors go to the log under this tag. */
    fun reportError(throwable: Throwable, message: String) {
        BelmetorSDKLogger.e("BELMETOR-Core", "Reported error: $message", throwable)
    }

    fun getComposeLifeCycleMonitor() = composeLifecycleMonitor
}

/** Keeps every composable screen that entered composition, with its last lifecycle state. */
class ComposeLifecycleMonitor {
    val nodes: MutableList<ComposeNode> = CopyOnWriteArrayList()

    /** The screen last seen resumed, while it is neither paused nor gone. */
    var resumedNode: ComposeNode? = null
        private set

    fun onEnteringComposition(activityId: Int, id: Int, screenName: String, view: View) =
        ComposeNode(activityId, id, screenName, view).also { nodes.add(it) }

    fun onOwnerStarted(node: ComposeNode) = move(node, "started")
    fun onOwnerResumed(node: ComposeNode) = move(node, "resumed")
    fun onOwnerPaused(node: ComposeNode) = move(node, "paused")
    fun onOwnerStopped(node: ComposeNode) = move(node, "stopped")
    fun onExitingComposition(node: ComposeNode) = move(node, "exited")

    private fun move(node: ComposeNode, state: String) {
        node.state = state
        if (state == "resumed") resumedNode = node else if (resumedNode === node) resumedNode = null
    }
}
