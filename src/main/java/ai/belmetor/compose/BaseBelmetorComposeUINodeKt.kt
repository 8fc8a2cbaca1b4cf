package ai.belmetor.compose

/**
 * Trims and maps blank or whitespace-only text to null, e.g. "  " gives null and " Ok " gives
 * "Ok".
 */
internal fun String?.normalizedLabel(): String? =
    this
        ?.trim()
        ?.takeIf { it.isNotBlank() }
