package ai.belmetor.compose.configurations

import androidx.annotation.WorkerThread

/**
 * Applies the compose part of the features response to the stored availability.
 */
internal interface ComposeConfigurationHandler {

    /**
     * If the passed configuration is null, the feature availability is reset to its default
     */
    @WorkerThread
    fun handleConfiguration(configuration: String?)
}
