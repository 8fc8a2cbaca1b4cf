// Stand-in for the core SDK (can't be had): a composable screen as the compose lifecycle monitor keeps it.
package ai.belmetor.library.tracking

import android.view.View

class ComposeNode(val activityId: Int, val id: Int, val screenName: String, val view: View) {
    /** The last lifecycle state seen: entered, started, resumed, paused, stopped or exited. */
    var state: String = "entered"

    override fun toString() = "ComposeNode(activityId=$activityId, id=$id, screenName=$screenName, state=$state)"
}
