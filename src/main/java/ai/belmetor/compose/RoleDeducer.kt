package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * A [LabelDeducer] that attempts to deduce element's label using the role semantic property.
 * For example, given a image composable
 * ```
 * Image(Modifier.semantics { role = Role.Button })
 * ```
 * the following will be returned:
 * ```
 * Button
 * ```
 * Appends to the provided builder the value of the [Role] if any was provided
 * in semantics properties.
 */
internal val RoleDeducer = LabelDeducer { node, builder, _ ->
    node.origin.modifiersInfo
        .map { it.modifier }
        .filterIsInstance<SemanticsModifier>()
        .flatMap { it.semanticsConfiguration }
        .firstOrNull {
            // The first Role found wins; its toString() becomes the label text, e.g. "Button".
            it.key == SemanticsProperties.Role
        }?.value
        ?.toString()
        ?.let { builder.append(it) }
}
