package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * A rule that checks if a Belmetor Compose UI node is swipeable.
 * A Belmetor Compose UI node is swipeable if it has a [SemanticsProperties.HorizontalScrollAxisRange] semantics modifier.
 */
internal object SwipeabilityRule : SemanticRule {
    /**
     * Checks if a Belmetor Compose UI node is swipeable.
     * @param node The Belmetor Compose UI node to check.
     * @return true if the Belmetor Compose UI node is swipeable, false otherwise.
     */
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean = node.origin
        .modifiersInfo
        .map { it.modifier }
        .filterIsInstance<SemanticsModifier>()
        .flatMap { it.semanticsConfiguration }
        .firstOrNull { it.key == SemanticsProperties.HorizontalScrollAxisRange }
        ?.let { true } ?: false
}
