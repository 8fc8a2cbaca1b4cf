/*
 * Exposes a writable compose availability flag, an enabled check and a tag character limit.
 */
package ai.belmetor.compose.configurations

internal interface ComposeConfigurationProvider {
    var isComposeFeatureAvailable: Boolean
    fun isComposeFeatureEnabled(): Boolean

    val tagsCharLimit: Int

}
