/*
 * Appends a quoted "with text" phrase to the label builder, taken from the node's Compose
 * semantics Text entry.
 */
package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

internal object TextLabelValueDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        builder: StringBuilder,
        tag: String?,
    ): StringBuilder? {
        // The value's string form loses its outer brackets, so "[Submit]" becomes Submit; a blank
        // result or no Text entry returns null and leaves builder unchanged.
        return node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .find { it.key == SemanticsProperties.Text }
            ?.value
            ?.toString()
            ?.removePrefix("[")
            ?.removeSuffix("]")
            ?.takeIf { it.isNotBlank() }
            ?.let { value ->
                builder.append("with text \"%s\"".format(value))
            }
    }
}
