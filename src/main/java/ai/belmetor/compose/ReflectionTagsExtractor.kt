/*
 * Reads a Compose test tag by reflection when the modifier's class is TestTagElement. Otherwise it
 * delegates to another TagsExtractor.
 */
package ai.belmetor.compose

import androidx.compose.ui.Modifier

internal class ReflectionTagsExtractor(
    private val semanticsTagsExtractor: TagsExtractor,
    reflectionHelper: ReflectionHelper
): TagsExtractor {

    private val testTagElementClassName = "androidx.compose.ui.platform.TestTagElement"
    /**
     * Resolved once at construction and may be null, in which case the reflective path is skipped.
     */
    private val testTagElementField = reflectionHelper.loadField(
        testTagElementClassName, "tag"
    )

    override fun extract(modifier: Modifier): String? {
        val className = modifier.javaClassName()
        try {
            // The class is matched by name string, so no compile-time reference to it is needed.
            if (testTagElementClassName == className) {
                testTagElementField?.let {
                    val tag = it.get(modifier)
                    if (tag is String) return tag
                }
            }
        } catch (e: Throwable) {
            // Reflection failures are ignored; fall back to the semantics extractor below
        }
        // Reached on a class mismatch, a missing field, a non-String tag or any thrown error.
        return semanticsTagsExtractor.extract(modifier)
    }
}
