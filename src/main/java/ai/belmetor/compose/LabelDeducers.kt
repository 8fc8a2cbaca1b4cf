/*
 * Builds a readable description of a UI node by running LabelDeducer and LabelAppender lambdas
 * that each append a phrase to one shared builder. The shown deducers return null when they append
 * nothing, and callers use that null to decide whether to add a separating space. FullLabelDeducer
 * fixes the phrase order: article, optional description, the word Composable, text or tag,
 * progress, then source. Text and progress values are appended only when content capture is
 * enabled for the node.
 */
package ai.belmetor.compose

import ai.belmetor.library.interactionstracking.ContentCaptureGate

private const val COMPOSABLE_LITERAL = "Composable"
private const val DEFINITE_ARTICLE_LITERAL = "the"
private const val INDEFINITE_ARTICLE_LITERAL = "a"

private const val CLICKABLE_LITERAL = "Clickable"
private const val SLIDER_LITERAL = "Slider"

private const val SECONDARY_SELF_TAG_FORMULA = "and tag {%s}"
private const val ANCESTOR_TAG_FORMULA = "in parent with tag {%s}"

internal fun getTagCharLimit(): Int = Constants.TAG_CHAR_LIMIT

val ComposableLiteralAppender: LabelAppender = LabelAppender { builder ->
    builder.append(COMPOSABLE_LITERAL)
}

val IdentifierDeducer: LabelDeducer =
    LabelDeducer { _, builder, tag ->
        val article = if (tag != null) DEFINITE_ARTICLE_LITERAL else INDEFINITE_ARTICLE_LITERAL
        builder.append(article)
    }

val ClickableDeducer: LabelDeducer = LabelDeducer { node, builder, _ ->
    if (clickabilityRule.invoke(node)) {
        builder.append(CLICKABLE_LITERAL)
    } else {
        null
    }
}

val MovableProgressDeducer: LabelDeducer =
    LabelDeducer { node, builder, _ ->
        if (progressabilityRule.invoke(node)) {
            builder.append(SLIDER_LITERAL)
        } else {
            null
        }
    }

/**
 * Runs the deducers in list order and stops at the first non-null result, so earlier entries take
 * precedence; if every deducer returns null, the result is null and callers add no space.
 */
val CompoundDescriptionDeducer: LabelDeducer =
    LabelDeducer { node, builder, tag ->
        listOf(
            SyntheticTypeDeducer,
            RoleDeducer,
            ToggleableDeducer,
            MovableProgressDeducer,
            ScrollableDeducer,
            SwipeableDeducer,
            TextFieldDeducer,
            SelectableDeducer,
            ClickableDeducer,
            TextLabelDeducer,
        ).firstNotNullOfOrNull { deducer -> deducer.invoke(node, builder, tag) }
    }

/**
 * Blank tags add no tag phrase.
 */
val AdditionalSelfTagDeducer: LabelDeducer = LabelDeducer { _, builder, tag ->
    val nonEmptyTag = tag?.takeIf { it.isNotBlank() } ?: return@LabelDeducer null
    // The tag is cut to the shared character limit before it is placed in the "and tag {...}"
    // phrase.
    val trimmedTag = nonEmptyTag.trimToLimit(getTagCharLimit())
    builder.append(SECONDARY_SELF_TAG_FORMULA.format(trimmedTag))
}

val AncestorTagDeducer: LabelDeducer = LabelDeducer { node, builder, _ ->
    val ancestorTag =
        node.ancestorTag
            ?: return@LabelDeducer null

    val trimmedAncestorTag = ancestorTag.trimToLimit(getTagCharLimit())

    builder.append(ANCESTOR_TAG_FORMULA.format(trimmedAncestorTag))
}

/**
 * Produces only the description followed by Composable, with the same conditional space, and no
 * article, text, tags or source.
 */
val ComposableTypeDeducer: LabelDeducer = LabelDeducer { node, builder, tag ->
    if (CompoundDescriptionDeducer.invoke(node, builder, tag) != null) {
        SpaceAppender.invoke(builder)
    }

    ComposableLiteralAppender.invoke(builder)
}

val FullLabelDeducer: LabelDeducer = LabelDeducer { node, builder, tag ->
    /*
    Builds a label in the form of
    "{the/a} [description] Composable [with text "..."] [{with/and} tag {...} | in parent with tag {...}] [to progress] [in @Composable(source)]"

    [description] - the first match of the synthetic type, role, "Toggleable", "Slider", "Scrollable",
    "Swipeable", "Field", "Selectable", "Clickable" or the text label description
    Text and progress values are left out when content capture is disabled for the node.
    */
    IdentifierDeducer.invoke(
        node,
        builder,
        tag
    )

    SpaceAppender.invoke(builder)

    if (CompoundDescriptionDeducer.invoke(node, builder, tag) != null) {
        SpaceAppender.invoke(builder)
    }

    ComposableLiteralAppender.invoke(builder)

    SpaceAppender.invoke(builder)

    // With capture disabled, the text value is skipped and the primary tag phrase is used;
    // otherwise the secondary "and tag" phrase follows text only when TextLabelValueDeducer
    // returned non-null.
    val selfTagDeducer = if (ContentCaptureGate.isContentCaptureDisabledFor(node)) {
        PrimarySelfTagDeducer
    } else {
        TextLabelValueDeducer.invoke(node, builder, tag)
            ?.let { builder ->
                SpaceAppender.invoke(builder)
                AdditionalSelfTagDeducer
            } ?: PrimarySelfTagDeducer
    }

    (selfTagDeducer.invoke(node, builder, tag)
        ?: AncestorTagDeducer.invoke(node, builder, tag))?.let {
        // The ancestor tag is tried only if the self-tag deducer returned null, and a space
        // follows only when one of the two appended a phrase.
        SpaceAppender.invoke(builder)
    }

    if (!ContentCaptureGate.isContentCaptureDisabledFor(node)) {
        ProgressValueDeducer.invoke(node, builder, tag)?.let {
            SpaceAppender.invoke(builder)
        }
    }

    // The source phrase is last, so no trailing space is added after it; the lambda returns the
    // builder.
    SyntheticSourceDeducer.invoke(node, builder, tag)
    builder
}
