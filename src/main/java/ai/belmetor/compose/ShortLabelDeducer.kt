package ai.belmetor.compose

import ai.belmetor.library.interactionstracking.ContentCaptureGate

/**
 * A [LabelDeducer] that does its best to deduce the element label.
 *
 * Appends the following
 * 1- The component name
 * 2- The value of the [TextLabelValueDeducer] or the primary self tag "label" ([PrimarySelfTagDeducer]) if
 *    none was found
 */
internal val ShortLabelDeducer = LabelDeducer { node, builder, tag ->
    builder.apply {
        // The literal and space are always appended first, even when no text or tag follows, so
        // the label may end with a trailing space.
        ComposableLiteralAppender(this)
        SpaceAppender(this)

        // If Content Capture has been disabled for this node, only the provided tag is used as a label, if any.
        if (ContentCaptureGate.isContentCaptureDisabledFor(node)) {
            PrimarySelfTagDeducer(node, this, tag)
        } else {
            // A null result here means no text was appended, which is what lets the tag fallback
            // run instead.
            TextLabelValueDeducer(node, this, tag) // if content capture wasn't disabled we try to reveal textual values on the current node
                ?: PrimarySelfTagDeducer(
                    node,
                    this,
                    tag
                ) // we end with a tag if no texts were found. if no tags are found, there will end up being no label
        }
    }
}
