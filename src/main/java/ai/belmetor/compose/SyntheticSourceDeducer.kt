package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier

/**
 * A [LabelDeducer] that attempts to deduce element's label using the [BelmetorSource]
 * semantic property, appending it to the provided builder in the form:
 * ```
 * in @Composable(<source>)
 * ```
 */
internal val SyntheticSourceDeducer = LabelDeducer { node, builder, _ ->
    node.origin.modifiersInfo
        .map { it.modifier }
        .filterIsInstance<SemanticsModifier>()
        .flatMap { it.semanticsConfiguration }
        .firstOrNull {
            // Only the first BelmetorSource entry is used, and its value is rendered through
            // toString().
            it.key == BelmetorSource
        }?.value
        ?.toString()
        ?.let { builder.append("in @Composable(%s)".format(it)) }
}
