/*
 * Decides whether a Compose node accepts typed or pasted text. It reports true when any
 * SemanticsModifier on the node carries the EditableText property, or when the node has one of the
 * listed text field modifier classes.
 */
package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

internal object EditabilityRule : SemanticRule {
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        val key = SemanticsProperties.EditableText

        val editableTextProperty = node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .firstOrNull { it.key == key }

        val hasEditableTextProperty = editableTextProperty != null

        // text field modifier class names used by different Compose versions
        val hasCoreTextField = node.origin.hasAtLeastOneModifier(
            "androidx.compose.foundation.text.CoreTextFieldSemanticsModifier",
            "androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifier",
            "androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifier",
        )

        // Either check alone is enough, so a field found only by its modifier class name still
        // counts as editable.
        return hasEditableTextProperty || hasCoreTextField
    }
}
