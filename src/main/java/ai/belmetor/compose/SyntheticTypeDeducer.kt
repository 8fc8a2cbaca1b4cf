package ai.belmetor.compose

import androidx.compose.ui.semantics.SemanticsModifier

internal object SyntheticTypeDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        builder: StringBuilder,
        tag: String?,
    ): StringBuilder? {
        // Only the first semantics entry keyed by BelmetorType is used; with no match this returns
        // null and builder is left unchanged.
        return node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .find { it.key == BelmetorType }
            ?.value
            ?.toString()
            ?.let { value -> builder.append(value) }
    }
}
