package ai.belmetor.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * An extractor that retrieves test tags from semantics modifiers.
 * Jetpack Compose has a set of constants and modifiers for identifying nodes in the UI layout tree.
 * Used particularly when writing tests and verifications, and simulating user interactions in
 * [androidx.compose.ui.test] package.
 */
class SemanticsTagsExtractor : TagsExtractor {
    /**
     * Extracts the semantics tag from a [Modifier].
     * @param modifier The [Modifier] to extract the tag from
     * @return The semantics tag if found, null otherwise
     */
    override fun extract(modifier: Modifier): String? = when (modifier) {
        is SemanticsModifier -> modifier
            .semanticsConfiguration
            .firstNotNullOfOrNull { entry -> entry.value.takeIf { SemanticsProperties.TestTag == entry.key } as? String }
        else -> null
    }
}
