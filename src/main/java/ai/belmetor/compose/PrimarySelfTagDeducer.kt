package ai.belmetor.compose

/**
 * A [LabelDeducer] that appends the provided tag, trimmed to [getTagCharLimit],
 * in the form:
 * ```
 * with tag {<tag>}
 * ```
 * Nothing is appended if the tag is null or blank.
 */
internal val PrimarySelfTagDeducer = LabelDeducer { _, builder, tag ->
    if (tag.isNullOrBlank()) {
        // A null result signals that nothing was appended, so callers chaining with ?: fall
        // through to the next deducer.
        null
    } else {
        tag
            .trimToLimit(getTagCharLimit())
            .let { builder.append("with tag {%s}".format(it)) }
    }
}
