package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsModifier

/**
 * Clickable when the OnClick semantics action is set or a clickable element modifier is attached;
 * either one is enough, so plain clickable and combinedClickable both count.
 */
internal object ClickabilityRule : SemanticRule {
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        val key = SemanticsActions.OnClick

        // check if the element has an OnClick semantics action
        val onClickProperty = node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .firstOrNull { it.key == key }

        // Only the presence of the key matters here; the action value itself is never read.
        val hasClickableActionProperty = onClickProperty != null

        // check if the element has a clickable or combined clickable modifier
        val hasClickableElement = node.origin.hasAtLeastOneModifier(
            "androidx.compose.foundation.ClickableElement",
            "androidx.compose.foundation.CombinedClickableElement",
        )

        return hasClickableActionProperty || hasClickableElement
    }
}
