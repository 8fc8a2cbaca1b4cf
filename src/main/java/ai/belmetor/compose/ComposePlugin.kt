/*
 * Picks which UI node transformer the core service locator uses, based on a ComposeConfig. init
 * loads the last known config and installs a matching transformer right away. start subscribes to
 * core SDK events, and each FeaturesFetched response is resolved into a new config that swaps the
 * transformer only when it differs from lastKnownConfig. stop disposes the subscription, and
 * lastKnownConfig is the state shared between init and event handling.
 */
package ai.belmetor.compose

import ai.belmetor.compose.configurations.ComposeConfig
import ai.belmetor.compose.configurations.ConfigResolver
import ai.belmetor.compose.configurations.IConfigResolver
import ai.belmetor.library.core.eventbus.coreeventbus.IBGCoreEventSubscriber
import ai.belmetor.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import ai.belmetor.library.core.eventbus.eventpublisher.IBGCompositeDisposable
import ai.belmetor.library.core.eventbus.eventpublisher.IBGDisposable
import ai.belmetor.library.core.eventbus.eventpublisher.Subscriber
import ai.belmetor.library.core.plugin.Plugin
import ai.belmetor.library.interactionstracking.legacyViewUINodeTransformer
import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import ai.belmetor.library.util.BelmetorSDKLogger

import android.content.Context

internal class ComposePlugin : Plugin() {

    /**
     * Created on first use, which is either a subscribe in start or a dispose in stop.
     */
    private val disposables: IBGCompositeDisposable by lazy { IBGCompositeDisposable() }

    /**
     * Holds the default until init replaces it with the resolver's stored value, and is later
     * compared against each fetched config.
     */
    private var lastKnownConfig = ComposeConfig.default()
    private val configResolver: IConfigResolver = ConfigResolver()

    override fun init(context: Context?) {
        BelmetorSDKLogger.v(Constants.LOG_TAG, "Initializing Compose Plugin")

        lastKnownConfig = configResolver.getLastKnownConfig()
        BelmetorSDKLogger.v(Constants.LOG_TAG, "Interactions tracking initialization state is $lastKnownConfig")
        // Installs a transformer before any features response arrives, so tracking starts with the
        // stored config.
        swapTransformersIfApplicable(lastKnownConfig)

        super.init(context)
    }

    override fun wake() {}
    override fun sleep() {}
    override fun stop() {
        disposeCoreEventsSubscription()
    }

    override fun start(context: Context?) {
        // Each call adds one more subscription to disposables, and all of them are released
        // together on stop.
        subscribeOnSDKEvents()
    }

    override fun getLastActivityTime(): Long = -1L

    override fun isFeatureEnabled(): Boolean = true

    fun subscribeOnSDKEvents() {
        disposables.add(subscribeToIBGCoreEvents())
    }

    private fun subscribeToIBGCoreEvents(): IBGDisposable {
        return IBGCoreEventSubscriber.subscribe(object : Subscriber<IBGSdkCoreEvent> {
            override fun onNewEvent(event: IBGSdkCoreEvent) {
                handleSDKCoreEvent(event)
            }
        })
    }

    fun handleSDKCoreEvent(event: IBGSdkCoreEvent) {
        when (event) {
            is IBGSdkCoreEvent.FeaturesFetched -> {
                // The raw features response is handed to the resolver, and every other event type
                // is ignored.
                handleConfigurationsChange(event.response)
            }
            else -> {
                // no-op
            }
        }
    }

    private fun disposeCoreEventsSubscription() {
        disposables.dispose()
    }

    private fun handleConfigurationsChange(config: String) {
        BelmetorSDKLogger.v(Constants.LOG_TAG, "Handling configurations change ...")
        val newConfig = configResolver.resolve(config)
        // Skips reinstalling the transformer when the fetched features resolve to the config
        // already in use.
        if (newConfig == lastKnownConfig) return

        BelmetorSDKLogger.v(Constants.LOG_TAG, "Interactions tracking state changed to $newConfig")
        swapTransformersIfApplicable(newConfig)
        // Updated only after the swap, so the next comparison sees the config that is actually
        // installed.
        lastKnownConfig = newConfig
    }

    private fun swapTransformersIfApplicable(config: ComposeConfig) {
        // With interactions disabled, the legacy view transformer is restored, and no Compose
        // extractor is built.
        if (!config.interactionsEnabled) {
            CoreServiceLocator.setUiNodesTransformer(legacyViewUINodeTransformer)
            return
        }

        // The semantics extractor is always the base. With reflection tagging on, it is wrapped as
        // the delegate of ReflectionTagsExtractor. For example, interactionsEnabled=true and
        // reflectionTaggingEnabled=false installs
        // ComposeBridgingUINodeTransformer(ComposeUINodeTransformer(SemanticsTagsExtractor())).
        val tagsExtractorInUse = SemanticsTagsExtractor().let {
            if (!config.reflectionTaggingEnabled) it
            else ReflectionTagsExtractor(it, ReflectionHelper())
        }
        val composeNodesTransformer = ComposeUINodeTransformer(tagsExtractorInUse)
        CoreServiceLocator.setUiNodesTransformer(ComposeBridgingUINodeTransformer(composeNodesTransformer))
    }
}
