/*
 * Parses a feature-configuration JSON string and stores the compose availability flag through the
 * provider. A null string stores the default from SPConstants.COMPOSE_AVAILABILITY instead.
 * Failures are reported and logged rather than thrown; for malformed JSON, no new value is
 * written.
 */
package ai.belmetor.compose.configurations

import ai.belmetor.compose.Constants
import ai.belmetor.compose.SPConstants
import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.util.BelmetorSDKLogger
import ai.belmetor.library.util.extenstions.constructErrorMessage

import org.json.JSONObject

internal class ComposeConfigurationHandlerImp(
        private val configProvider: ComposeConfigurationProvider,
) : ComposeConfigurationHandler {

    private val errorMessage = "Something went wrong while parsing compose response from features response"
    override fun handleConfiguration(configuration: String?) {
        // runCatching also catches the JSONException raised by a malformed string, so callers
        // never see it.
        runCatching {
            if (configuration != null) {
                handleJsonResponse(configuration).also { isFeatureAvailable ->
                    updateAvailability(isFeatureAvailable)
                }
            } else {
                updateAvailability(SPConstants.COMPOSE_AVAILABILITY.second)
            }
        }.onFailure { throwable ->
            val errMessage = errorMessage.constructErrorMessage(throwable)
            InstabugCore.reportError(throwable, errMessage)
            BelmetorSDKLogger.e(Constants.LOG_TAG, errMessage, throwable)
        }
    }

    private fun handleJsonResponse(configuration: String): Boolean {
        // A missing key yields the default rather than throwing, so "{}" stores the default value.
        return JSONObject(configuration)
                .optBoolean(SPConstants.COMPOSE_RESPONSE_KEY, SPConstants.COMPOSE_AVAILABILITY.second)
    }

    private fun updateAvailability(isFeatureAvailable: Boolean) {
        configProvider.isComposeFeatureAvailable = isFeatureAvailable
    }
}
