/*
 * Treats a Compose node as media when its semantic role is Image or its origin carries a
 * PainterElement modifier; either signal alone is enough.
 */
package ai.belmetor.compose

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties

internal object MediaRule : SemanticRule {
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        val hasImageRole = node.origin.doWithSemantic(SemanticsProperties.Role) {
            // Roles are compared by their string form, so a null semantics entry or value gives
            // false.
            it?.value?.toString() == Role.Image.toString()
        }
        val hasPainterModifier = node.origin.hasAtLeastOneModifier("androidx.compose.ui.draw.PainterElement")
        return hasImageRole || hasPainterModifier
    }
}
