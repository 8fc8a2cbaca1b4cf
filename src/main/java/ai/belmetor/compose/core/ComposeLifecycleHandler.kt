/*
 * A lifecycle observer that is also told when its composable enters and leaves composition.
 */
package ai.belmetor.compose.core

import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver

interface ComposeLifecycleHandler : DefaultLifecycleObserver {
    fun onEnteringComposition(
        activityId: Int,
        id: Int,
        view: View,
    )

    fun onExitingComposition()
}
