package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * A rule that checks if a Belmetor Compose UI node is selectable.
 * A Belmetor Compose UI node is selectable if it has a [SemanticsProperties.Selected] semantics modifier.
 */
internal object SelectabilityRule : SemanticRule {
    /**
     * Checks if a Belmetor Compose UI node is selectable.
     * @param node The Belmetor Compose UI node to check.
     * @return true if the Belmetor Compose UI node is selectable, false otherwise.
     */
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean = node.origin
        .modifiersInfo
        .map { it.modifier }
        .filterIsInstance<SemanticsModifier>()
        .flatMap { it.semanticsConfiguration }
        .firstOrNull { it.key == SemanticsProperties.Selected }
        ?.let { true } ?: false
}
