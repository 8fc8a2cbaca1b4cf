package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsProperties

/**
 * Any composable for which `VerticalScrollAxisRange` semantics is specified is considered scrollable.
 */
internal object ScrollabilityRule : SemanticRule {
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        // Only the vertical axis counts, so a node with just a horizontal scroll range is not
        // scrollable here.
        return node.origin.doWithSemantic(SemanticsProperties.VerticalScrollAxisRange) { it != null }
    }
}
