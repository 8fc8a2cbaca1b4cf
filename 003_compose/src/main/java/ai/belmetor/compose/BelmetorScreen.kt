package ai.belmetor.compose

import ai.belmetor.apm.compose.external_compose.ExternalComposeServiceLocator
import ai.belmetor.apm.compose.external_compose.ExternalComposeStaticConfigs
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Wrapper for Composable function in order to measure it in Belmetor.
 *
 * This is used to tag your composable with a string.
 *
 * @param screenName String representing the screen path
 * @param modifier Modifier which is applied to BelmetorScreen composable
 * @param showAsScreen Boolean flag representing whether to treat this as a screen
 * @param content The composable content to be wrapped
 */
@Composable
fun BelmetorScreen(
    screenName: String,
    modifier: Modifier = Modifier,
    showAsScreen: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    // The key hash is read here, at the public call site, so each BelmetorScreen call in the tree
    // gets its own id rather than one shared by the wrapper.
    BelmetorScreenImpl(
        currentCompositeKeyHash = currentCompositeKeyHash,
        screenName = screenName,
        modifier = modifier,
        showAsScreen = showAsScreen,
        content = content,
    )
}

/**
 * Internal variant of the Belmetor Screen composable.
 *
 * Note: This is used internally, instead you should prefer just to use [BelmetorScreen].
 *
 * @param screenName String representing the screen path
 * @param modifier Modifier which is applied to BelmetorScreen composable
 * @param content The composable content to be wrapped
 */
@Composable
fun AutoBelmetorScreen(
    screenName: String,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // Whether this counts as a screen comes from the static configuration, not from the caller.
    BelmetorScreenImpl(
        currentCompositeKeyHash = currentCompositeKeyHash,
        screenName = screenName,
        modifier = modifier,
        showAsScreen = ExternalComposeStaticConfigs.showAutoComposableAsScreen,
        content = content,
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
    // The id is fixed to the key hash seen on the first composition
    val id by remember { mutableStateOf(currentCompositeKeyHash) }
    // The flag is read once per call site and kept for the life of this composition, so a later
    // configuration change does not switch an already shown screen between the two paths.
    val shouldMeasureCompose = remember {
        // With no configuration provider or no value set, measuring defaults to on.
        ExternalComposeServiceLocator.getConfigurationProvider()?.composeCustomLayoutEnabled
            ?: true
    }
    if (shouldMeasureCompose) {
        BelmetorComposeApmImplementation(
            id,
            screenName,
            modifier,
            showAsScreen,
            content,
        )
    } else {
        // With measuring turned off, the content is still wrapped and tagged with the same id and
        // name, but showAsScreen is not passed.
        BelmetorBox(
            id,
            screenName,
            modifier,
            content,
        )
    }
}
