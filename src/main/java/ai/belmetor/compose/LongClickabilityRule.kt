package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsModifier

/**
 * Long clickable when the OnLongClick action is set or a CombinedClickableElement is attached,
 * even if that element carries no long click handler.
 */
internal object LongClickabilityRule : SemanticRule {
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        val key = SemanticsActions.OnLongClick

        // check if the element has LongClickAction property by checking if it's not null
        val longClickProperty = node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .firstOrNull { it.key == key }

        // Only presence of the key matters.
        val hasLongClickAction = longClickProperty != null

        // check if the element has combinedClickable modifier which includes onLongClick
        val hasCombinedClickable = node.origin.hasAtLeastOneModifier(
            "androidx.compose.foundation.CombinedClickableElement",
        )

        return hasLongClickAction || hasCombinedClickable
    }
}
