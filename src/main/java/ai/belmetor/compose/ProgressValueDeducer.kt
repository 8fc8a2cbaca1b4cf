package ai.belmetor.compose

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * A [LabelDeducer] that appends the current value of the progress bar range info
 * semantic property, formatted with two decimal places.
 */
internal val ProgressValueDeducer = LabelDeducer { node, builder, _ ->
    val progressBarRangeInfo =
        node.origin.modifiersInfo
            .map { it.modifier }
            .filterIsInstance<SemanticsModifier>()
            .flatMap { it.semanticsConfiguration }
            .firstOrNull {
                // Only the first matching entry across all semantics modifiers is used; later
                // modifiers setting the same property are ignored.
                it.key == SemanticsProperties.ProgressBarRangeInfo
            }?.value as? ProgressBarRangeInfo

    // Returning null lets callers tell an absent progress bar apart from an appended value.
    if (progressBarRangeInfo == null) {
        null
    } else {
        // The value is formatted with the default locale, so the decimal separator may differ by
        // device, e.g. "to 0.50" or "to 0,50".
        progressBarRangeInfo.current.let {
            builder.append("to %.2f".format(it))
        }
    }
}
