/*
 * Forwards one composable screen's composition entry and exit, plus its owner's start, resume,
 * pause and stop events, to the core compose lifecycle monitor. Each event refers to the node that
 * the monitor returned on entry. onEnteringComposition must run first, because every other
 * callback does nothing while the node is null.
 */
package ai.belmetor.compose.core

import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.tracking.ComposeNode

import android.view.View

import androidx.lifecycle.LifecycleOwner

class BelmetorComposeLifecycleHandler(
    private val screenName: String,
) : ComposeLifecycleHandler {
    /**
     * Set only by onEnteringComposition and never cleared here, so events after exit still carry
     * the same node.
     */
    private var node: ComposeNode? = null
    override fun onEnteringComposition(
        activityId: Int,
        id: Int,
        view: View,
    ) {
        // A second call replaces the node, so later events refer only to the newest one.
        node =
            InstabugCore.getComposeLifeCycleMonitor().onEnteringComposition(
                activityId,
                id,
                screenName,
                view,
            )
    }

    override fun onStart(owner: LifecycleOwner) {
        node?.let { InstabugCore.getComposeLifeCycleMonitor().onOwnerStarted(it) }
    }

    override fun onResume(owner: LifecycleOwner) {
        node?.let { InstabugCore.getComposeLifeCycleMonitor().onOwnerResumed(it) }
    }

    override fun onPause(owner: LifecycleOwner) {
        node?.let { InstabugCore.getComposeLifeCycleMonitor().onOwnerPaused(it) }
    }

    override fun onStop(owner: LifecycleOwner) {
        node?.let { InstabugCore.getComposeLifeCycleMonitor().onOwnerStopped(it) }
    }

    override fun onExitingComposition() {
        node?.let { InstabugCore.getComposeLifeCycleMonitor().onExitingComposition(it) }
    }
}
