package ai.belmetor.compose

import java.lang.reflect.Field

/**
 * Any throwable from loading, lookup or setAccessible becomes null, so callers must handle null.
 */
internal class ReflectionHelper {
    /**
     * The declared field, made accessible, or null when the class or the field can't be loaded.
     */
    fun loadField(className: String, fieldName: String): Field? =
        runCatching { Class.forName(className).getDeclaredField(fieldName).apply { isAccessible = true } }.getOrNull()
}
