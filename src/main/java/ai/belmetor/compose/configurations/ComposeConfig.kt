/*
 * Holds the interactions and reflection tagging flags; default() fills both from the second
 * component of the matching availability entry in SPConstants.
 */
package ai.belmetor.compose.configurations

import ai.belmetor.compose.SPConstants

internal data class ComposeConfig(
    val interactionsEnabled: Boolean,
    val reflectionTaggingEnabled: Boolean,
) {
    companion object {
        fun default(): ComposeConfig {
            return ComposeConfig(
                interactionsEnabled = SPConstants.COMPOSE_AVAILABILITY.second,
                reflectionTaggingEnabled =
                    SPConstants
                        .reflectionTaggingAvailability.second,
            )
        }
    }
}
