/*
 * Turns the compose part of a features response into a ComposeConfig and stores both flags in
 * composePref-delegated properties, which getLastKnownConfig reads back later. A null string
 * resets both flags to their defaults. Keys missing from the JSON also fall back to those
 * defaults. On any failure the error is reported and logged, and the flags as last assigned are
 * returned.
 */
package ai.belmetor.compose.configurations

import ai.belmetor.compose.Constants
import ai.belmetor.compose.SPConstants
import ai.belmetor.compose.preferences.composePref
import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.util.BelmetorSDKLogger
import ai.belmetor.library.util.extenstions.constructErrorMessage
import org.json.JSONObject

internal class ConfigResolver : IConfigResolver {

    private val errorMessage = "Something went wrong while parsing compose response from features response"

    private var interactionsEnabled by composePref(SPConstants.COMPOSE_AVAILABILITY)

    private var reflectionTaggingEnabled by composePref(
        SPConstants.reflectionTaggingAvailability,
    )

    override fun resolve(config: String?): ComposeConfig {
        try {
            return config?.let {
                val configJson = JSONObject(it)

                // optBoolean returns the given default when the key is absent, so an input of {}
                // yields both default flags.
                interactionsEnabled = configJson.optBoolean(
                    SPConstants.COMPOSE_RESPONSE_KEY,
                    SPConstants.COMPOSE_AVAILABILITY.second,
                )

                reflectionTaggingEnabled = configJson.optBoolean(
                    SPConstants.REFLECTION_TAGGING_KEY,
                    SPConstants.reflectionTaggingAvailability.second,
                )

                ComposeConfig(
                    interactionsEnabled = interactionsEnabled,
                    reflectionTaggingEnabled = reflectionTaggingEnabled,
                )
            } ?: run {
                interactionsEnabled = SPConstants.COMPOSE_AVAILABILITY.second
                reflectionTaggingEnabled = SPConstants.reflectionTaggingAvailability.second
                ComposeConfig(
                    interactionsEnabled = interactionsEnabled,
                    reflectionTaggingEnabled = reflectionTaggingEnabled,
                )
            }
        } catch (t: Throwable) {
            // Failures are both reported to InstabugCore and logged, so they surface in both
            // channels.
            val message = errorMessage.constructErrorMessage(t)
            InstabugCore.reportError(t, message)
            BelmetorSDKLogger.e(Constants.LOG_TAG, message, t)
        }

        // Reached only after an exception; if the string was not valid JSON, neither flag was
        // reassigned and the previously stored values come back.
        return ComposeConfig(
            interactionsEnabled = interactionsEnabled,
            reflectionTaggingEnabled = reflectionTaggingEnabled,
        )
    }

    /**
     * Parses nothing and only reads the stored flags.
     */
    override fun getLastKnownConfig(): ComposeConfig {
        return ComposeConfig(
            interactionsEnabled = interactionsEnabled,
            reflectionTaggingEnabled = reflectionTaggingEnabled,
        )
    }
}
