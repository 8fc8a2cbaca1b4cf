/*
 * Attaches tracking data to Compose nodes through custom semantics properties: a type, a source,
 * an optional label and a privacy flag. Each value can be read back under its key.
 */
package ai.belmetor.compose

import androidx.annotation.VisibleForTesting
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics

private const val TYPE = "BelmetorType"
private const val SOURCE = "BelmetorSource"
private const val LABEL_CONTENT = "BelmetorLabelContent"
private const val PRIVATE = "BelmetorPrivate"

/**
 * When nodes merge, this key returns the parent's value and discards the child's, so the outer
 * node's value wins.
 */
val BelmetorType = SemanticsPropertyKey<String>(TYPE) { parentValue, _ -> parentValue }

val BelmetorSource = SemanticsPropertyKey<String>(SOURCE) { parentValue, _ -> parentValue }

val BelmetorLabelContent = SemanticsPropertyKey<String>(LABEL_CONTENT) { parentValue, _ -> parentValue }

@VisibleForTesting
val BelmetorPrivate = SemanticsPropertyKey<Boolean>(PRIVATE) { parentValue, _ -> parentValue }

fun Modifier.belmetorTrackingInfo(
    type: String,
    source: String,
    labelContent: String? = null
) = semantics {
    this[BelmetorType] = type
    this[BelmetorSource] = source
    // A null label leaves the key unset rather than storing null.
    labelContent?.let { this[BelmetorLabelContent] = it }
}

/**
 * Defaults to true, and passing false records an explicit false.
 */
fun Modifier.belmetorPrivate(isPrivate: Boolean = true) = semantics {
    this[BelmetorPrivate] = isPrivate
}
