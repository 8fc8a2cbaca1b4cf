package ai.belmetor.compose

/**
 * A [LabelDeducer] that adds "Swipeable" to elements that can be swiped.
 * Appends to the provided builder "Swipeable" if the current node is swipeable.
 * See [swipeabilityRule]
 */
internal val SwipeableDeducer = LabelDeducer { node, builder, _ ->
    if (swipeabilityRule(node)) {
        // The builder returned by append is the non-null result that marks this deducer as having
        // contributed.
        builder.append("Swipeable")
    } else {
        null
    }
}
