package ai.belmetor.compose

/**
 * A [LabelDeducer] that adds "Selectable" to elements that can be selected.
 * Appends to the provided builder "Selectable" if the current node is selectable.
 * See [selectabilityRule]
 */
internal val SelectableDeducer = LabelDeducer { node, builder, _ ->
    if (selectabilityRule(node)) {
        // The builder returned by append is the non-null result that marks this deducer as having
        // contributed.
        builder.append("Selectable")
    } else {
        null
    }
}
