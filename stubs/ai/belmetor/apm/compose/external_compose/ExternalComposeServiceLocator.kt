// Stand-in for the APM SDK (can't be had): its configuration, as the Compose screens read it.
package ai.belmetor.apm.compose.external_compose

class ComposeConfigurationProvider {
    /** Whether screens are measured through a custom layout; null (unset) until the APM's configuration says. */
    var composeCustomLayoutEnabled: Boolean? = null
}

object ExternalComposeServiceLocator {
    var configurationProvider: ComposeConfigurationProvider? = ComposeConfigurationProvider()
}

object ExternalComposeStaticConfigs {
    /** Whether screens wrapped by AutoBelmetorScreen are shown as screens. */
    var showAutoComposableAsScreen = false
}
