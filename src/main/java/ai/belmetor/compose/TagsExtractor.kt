package ai.belmetor.compose

import androidx.compose.ui.Modifier

/**
 * Interface for extracting tags from Compose UI modifiers.
 * Implementations of this interface provide specific strategies for identifying
 * UI elements based on their modifier properties.
 */
interface TagsExtractor {
    /**
     * Extracts the tag from a given Compose UI modifier.
     * @param modifier The Compose UI modifier to extract the tag from
     * @return The extracted tag as a [String], or null if no tag can be extracted
     */
    fun extract(modifier: Modifier): String?
}
