/*
 * Reports whether the first Focused semantics entry found across a Compose node's
 * SemanticsModifier configurations holds true.
 */
package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

internal object FocusabilityRule : SemanticRule {
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        val key = SemanticsProperties.Focused

        val focusedProperty = node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .firstOrNull { it.key == key }

        // A missing entry, a null value, or any text other than "true" in any letter case gives
        // false.
        return focusedProperty?.value?.toString()?.toBoolean() ?: false
    }
}
