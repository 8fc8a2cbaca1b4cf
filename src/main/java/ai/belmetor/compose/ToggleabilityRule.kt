package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * A rule that checks if a Belmetor Compose UI node is toggleable.
 * A Belmetor Compose UI node is toggleable if it has a [SemanticsProperties.ToggleableState] semantics modifier.
 */
internal object ToggleabilityRule : SemanticRule {
    /**
     * Checks if a Belmetor Compose UI node is toggleable.
     * @param node The Belmetor Compose UI node to check.
     * @return true if the Belmetor Compose UI node is toggleable, false otherwise.
     */
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean = node.origin
        .modifiersInfo
        .map { it.modifier }
        .filterIsInstance<SemanticsModifier>()
        .flatMap { it.semanticsConfiguration }
        .firstOrNull { it.key == SemanticsProperties.ToggleableState }
        ?.let { true } ?: false
}
