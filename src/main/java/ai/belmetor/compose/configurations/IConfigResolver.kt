/*
 * Contract for resolving a raw compose config string and recalling the last known result.
 */
package ai.belmetor.compose.configurations

internal interface IConfigResolver {

    fun resolve(config: String?): ComposeConfig

    fun getLastKnownConfig(): ComposeConfig
}
