// Stand-in for the core SDK's event bus (the core SDK can't be had).
package ai.belmetor.library.core.eventbus.eventpublisher

fun interface IBGDisposable {
    fun dispose()
}

fun interface Subscriber<T> {
    fun onNewEvent(event: T)
}

/** Disposes every disposable added so far; stays usable for later adds. */
class IBGCompositeDisposable : IBGDisposable {
    private val disposables = mutableListOf<IBGDisposable>()

    @Synchronized
    fun add(disposable: IBGDisposable) {
        disposables.add(disposable)
    }

    @Synchronized
    override fun dispose() {
        disposables.forEach { it.dispose() }
        disposables.clear()
    }
}
