/*
 * Reads and writes of the availability flag go through composePref with the
 * SPConstants.COMPOSE_AVAILABILITY entry.
 */
package ai.belmetor.compose.configurations

import ai.belmetor.compose.Constants
import ai.belmetor.compose.SPConstants
import ai.belmetor.compose.preferences.composePref

internal class ComposeConfigurationProviderImp : ComposeConfigurationProvider {

    override var isComposeFeatureAvailable: Boolean by composePref(SPConstants.COMPOSE_AVAILABILITY)

    override val tagsCharLimit: Int = Constants.TAG_CHAR_LIMIT

    /**
     * Enabled has no condition beyond the availability flag.
     */
    override fun isComposeFeatureEnabled(): Boolean {
        return isComposeFeatureAvailable
    }
}
