/*
 * Wraps composable content so that a lifecycle handler tracks it for as long as it stays composed.
 * On entry, the handler registers with the activity's hash code, the id and the view, then
 * observes the owner's lifecycle. On disposal, it reports exit and stops observing.
 */
package ai.belmetor.compose.core

import ai.belmetor.compose.unwrapActivity

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.LifecycleOwner

@Composable
fun BelmetorComposeCoreImplementation(
    id: Int,
    screenName: String,
    content: @Composable () -> Unit,
) {
    val context: Context = LocalContext.current
    val view = LocalView.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    content()

    // Keyed only on screenName: a new name disposes the old handler and makes a fresh one, while a
    // changed id alone does not.
    DisposableEffect(screenName) {
        val ownerActivity = context.unwrapActivity()
        val lifecycleHandler = BelmetorComposeLifecycleHandler(screenName)
        lifecycleHandler.onEnteringComposition(ownerActivity.hashCode(), id, view)
        // Runs after entry because addObserver replays start and resume at once for an
        // already-resumed owner, and the handler drops events while its node is still null.
        lifecycleOwner.lifecycle.addObserver(lifecycleHandler)
        onDispose {
            lifecycleHandler.onExitingComposition()
            lifecycleOwner.lifecycle.removeObserver(lifecycleHandler)
        }
    }
}
