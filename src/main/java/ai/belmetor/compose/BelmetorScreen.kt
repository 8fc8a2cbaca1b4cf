/*
 * Wraps screen content in one of two Belmetor composables and gives it an id from the compose
 * runtime's composite key hash. Both public functions read that hash at their own call site and
 * pass it, with their arguments, to a private implementation. That implementation remembers the id
 * and a configuration flag, then renders either the measuring implementation or BelmetorBox.
 */
package ai.belmetor.compose

import ai.belmetor.apm.compose.external_compose.ExternalComposeServiceLocator
import ai.belmetor.apm.compose.external_compose.ExternalComposeStaticConfigs
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Marks a composable as a Belmetor-tracked screen named [screenName].
 *
 * ```kotlin
 * @Composable
 * fun FeatureScreen(navController: NavController) {
 *     BelmetorScreen("Feature") {
 *         Column { ... }
 *     }
 * }
 * ```
 */
@Composable
@NonRestartableComposable
fun BelmetorScreen(
    screenName: String,
    modifier: Modifier = Modifier,
    showAsScreen: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    // Reading the hash here, not inside BelmetorScreenImpl, ties it to this call site's position
    // in the composition.
    BelmetorScreenImpl(currentCompositeKeyHash, screenName, modifier, showAsScreen, content)
}

/**
 * Same as [BelmetorScreen], but whether the composable is shown as a screen
 * comes from [ExternalComposeStaticConfigs.showAutoComposableAsScreen].
 */
@Composable
@NonRestartableComposable
fun AutoBelmetorScreen(
    screenName: String,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    BelmetorScreenImpl(
        currentCompositeKeyHash,
        screenName,
        modifier,
        ExternalComposeStaticConfigs.showAutoComposableAsScreen,
        content,
    )
}

@Composable
private fun BelmetorScreenImpl(
    currentCompositeKeyHash: Int,
    screenName: String,
    modifier: Modifier,
    showAsScreen: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    // Captured on first composition, so the id stays fixed even if a later recomposition passes a
    // different hash.
    val id by remember { mutableStateOf(currentCompositeKeyHash) }
    // Defaults to the measuring implementation when no configuration provider is available.
    val shouldMeasure = remember {
        ExternalComposeServiceLocator
            .configurationProvider
            ?.composeCustomLayoutEnabled
            ?: true
    }

    if (shouldMeasure) {
        BelmetorComposeApmImplementation(
            id,
            screenName,
            modifier,
            showAsScreen,
            content,
        )
    } else {
        // `showAsScreen` is not passed on this branch.
        BelmetorBox(id, screenName, modifier, content)
    }
}
