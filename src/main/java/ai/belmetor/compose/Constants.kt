package ai.belmetor.compose

internal object Constants {

    /**
     * Tag passed to every log line written by this module.
     */
    internal val LOG_TAG: String = "BELMETOR-Compose"

    /**
     * Maximum number of characters kept from a tag.
     */
    const val TAG_CHAR_LIMIT = 15
}
