// Stand-in for the core SDK's event bus (the core SDK can't be had).
package ai.belmetor.library.core.eventbus.coreeventbus

import ai.belmetor.library.core.eventbus.eventpublisher.IBGDisposable
import ai.belmetor.library.core.eventbus.eventpublisher.Subscriber
import java.util.concurrent.CopyOnWriteArrayList

sealed class IBGSdkCoreEvent {
    /** The features response the core fetched, as JSON. */
    class FeaturesFetched(val response: String) : IBGSdkCoreEvent()
}

object IBGCoreEventSubscriber {
    private val subscribers = CopyOnWriteArrayList<Subscriber<IBGSdkCoreEvent>>()

    fun subscribe(subscriber: Subscriber<IBGSdkCoreEvent>): IBGDisposable {
        subscribers.add(subscriber)
        return IBGDisposable { subscribers.remove(subscriber) }
    }

    /** How the core posts an event to every subscriber. */
    fun post(event: IBGSdkCoreEvent) = subscribers.forEach { it.onNewEvent(event) }
}
