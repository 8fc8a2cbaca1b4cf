package ai.belmetor.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsPropertyKey

internal fun LayoutNodeWrapper.hasAtLeastOneModifier(vararg modifierNames: String): Boolean {
    // Matches the modifier's canonical class name exactly; anonymous or local classes have a null
    // canonical name and never match.
    return this.modifiersInfo.any { modifierNames.contains(it.modifier::class.java.canonicalName) }
}

internal inline fun <Out> LayoutNodeWrapper.doWithSemantic(
    key: SemanticsPropertyKey<*>,
    action: (Map.Entry<SemanticsPropertyKey<*>, Any?>?) -> Out
): Out {
    // Looks only at SemanticsModifier instances and passes the first entry whose key matches, or
    // null when none does, to action.
    this.modifiersInfo
        .map { it.modifier }
        .filterIsInstance<SemanticsModifier>()
        .flatMap { it.semanticsConfiguration }
        .find { it.key == key }
        .run { return action(this) }
}

/**
 * extract test tag with a tags extractors first non null value
 */
internal fun LayoutNodeWrapper.extractTestTag(extractor: TagsExtractor): String? {
    // Lazy sequence so extraction stops at the first modifier that yields a tag.
    return modifiersInfo.asSequence()
        .map { it.modifier }
        .map { extractor.extract(it) }
        .find { it != null }
}

/**
 * Limit string to maximum number of characters as part of BelmetorCompose flow
 *
 * @param limit maximum number of characters that we process from the passed string
 * @return string that at most has [limit] size if longer than that limit will add "..."
 *  and limiting characters to the start [limit] of the passed string
 */
internal fun String.trimToLimit(limit: Int): String {
    // Trimming happens before the length check, so surrounding whitespace never counts toward the
    // limit. With limit 15, a 20-character tag becomes its first 15 characters plus "...", 18 in
    // total.
    val trimmed = trim()
    if (trimmed.length <= limit) return trimmed

    return buildString {
        append(trimmed.substring(0, limit))
        append("...")
    }
}
/**
 * Walks the ContextWrapper chain up to the first Activity; if none is found or the walk throws,
 * the receiver itself is returned.
 */
internal fun Context.unwrapActivity(): Context {
    return this.runCatching {
        var unwrappedActivity: Context = this
        while (unwrappedActivity !is Activity && unwrappedActivity is ContextWrapper) {
            unwrappedActivity = unwrappedActivity.baseContext
        }
        (unwrappedActivity as? Activity) ?: this
    }.getOrElse { this }
}

/**
 * Uses the binary name, so nested classes appear with '$' separators, unlike the canonical name
 * used for modifier matching.
 */
internal fun Any.javaClassName(): String {
    return this::class.java.name
}
