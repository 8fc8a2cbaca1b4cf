package ai.belmetor.compose

/**
 * A [LabelDeducer] that adds "Scrollable" to elements that can be scrolled.
 * Appends to the provided builder "Scrollable" if the current node is scrollable.
 * See [scrollabilityRule]
 */
internal val ScrollableDeducer = LabelDeducer { node, builder, _ ->
    if (scrollabilityRule(node)) {
        // The builder returned by append is the non-null result that marks this deducer as having
        // contributed.
        builder.append("Scrollable")
    } else {
        null
    }
}
