/*
 * Lazily builds one configuration provider and one configuration handler, created on first access.
 */
package ai.belmetor.compose

import ai.belmetor.compose.configurations.ComposeConfigurationHandler
import ai.belmetor.compose.configurations.ComposeConfigurationHandlerImp
import ai.belmetor.compose.configurations.ComposeConfigurationProvider
import ai.belmetor.compose.configurations.ComposeConfigurationProviderImp

internal object ComposeServiceLocator {

    @JvmStatic
    val composeConfigurationProvider: ComposeConfigurationProvider by lazy {
        ComposeConfigurationProviderImp()
    }

    @JvmStatic
    val composeConfigurationHandler: ComposeConfigurationHandler by lazy {
        // The handler gets the same provider instance, so values it writes are the ones the
        // provider reports.
        ComposeConfigurationHandlerImp(composeConfigurationProvider)
    }
}
