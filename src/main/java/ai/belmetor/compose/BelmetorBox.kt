package ai.belmetor.compose

import ai.belmetor.compose.core.BelmetorComposeCoreImplementation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Runs the screen's content in a [Box] through the screen lifecycle tracking of
 * [BelmetorComposeCoreImplementation].
 */
@Composable
internal fun BelmetorBox(
    id: Int,
    screenName: String,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The modifier goes to the inner Box. The tracking wrapper gets only the id and the screen
    // name.
    BelmetorComposeCoreImplementation(id, screenName) {
        Box(modifier, content = content)
    }
}
