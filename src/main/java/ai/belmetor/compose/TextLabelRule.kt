package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * A rule that checks if a Belmetor Compose UI node is a text label.
 * A Belmetor Compose UI node is a text label if it has a [SemanticsProperties.Text] semantics modifier
 * or if it has a TextStringSimpleElement or TextAnnotatedStringElement modifier.
 */
internal object TextLabelRule : SemanticRule {
    /**
     * Checks if a Belmetor Compose UI node is a text label.
     * @param node The Belmetor Compose UI node to check.
     * @return true if the Belmetor Compose UI node is a text label, false otherwise.
     */
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        // Only the key is checked, so a Text entry counts even if its list of strings is empty;
        // the first matching entry across all semantics modifiers decides.
        val hasTextProperty = node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .firstOrNull { it.key == SemanticsProperties.Text }
            ?.let { true } ?: false

        // Matched by class name, which catches text drawn without a semantics Text entry.
        val hasTextModifier = node.origin.hasAtLeastOneModifier(
            "androidx.compose.foundation.text.modifiers.TextStringSimpleElement",
            "androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement",
        )

        // Either check alone is enough.
        return hasTextProperty || hasTextModifier
    }
}
