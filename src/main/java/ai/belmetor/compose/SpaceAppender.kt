package ai.belmetor.compose

/**
 * A [LabelAppender] that appends to the provided builder a space (" "), leaving the rest
 * of the structure as it is.
 */
internal val SpaceAppender = LabelAppender { builder -> builder.append(" ") }
