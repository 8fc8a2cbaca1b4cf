package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * Any composable that has both of the following is supported:
 * - Progress Range
 * - Set progress to it
 */

internal object ProgressabilityRule : SemanticRule {
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean {
        return with(node.origin) {
            // Both are required: a read-only progress indicator without SetProgress does not
            // match, and the && skips the action lookup when the range is absent.
            doWithSemantic(SemanticsProperties.ProgressBarRangeInfo) { it != null } &&
                doWithSemantic(SemanticsActions.SetProgress) { it != null }
        }
    }
}
