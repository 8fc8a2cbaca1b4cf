package ai.belmetor.compose

import ai.belmetor.compose.preferences.composePreferences
import ai.belmetor.library.Belmetor
import ai.belmetor.library.core.eventbus.coreeventbus.IBGCoreEventSubscriber
import ai.belmetor.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import ai.belmetor.library.interactionstracking.legacyViewUINodeTransformer
import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComposePluginTest {
    private val context = RuntimeEnvironment.getApplication()
    private val plugins = mutableListOf<ComposePlugin>()

    @Before
    fun setUp() {
        Belmetor.setApplicationContext(context)
        composePreferences?.edit()?.clear()?.commit()
    }

    @After
    fun tearDown() = plugins.forEach { it.stop() }

    private fun startPlugin() = ComposePlugin().also {
        it.init(context)
        it.start(context)
        plugins.add(it)
    }

    private fun fetched(response: String) = IBGCoreEventSubscriber.post(IBGSdkCoreEvent.FeaturesFetched(response))

    private fun transformer() = CoreServiceLocator.getUiNodesTransformer()

    @Test
    fun fetchedConfigurationSwapsTheTransformer() {
        startPlugin()
        fetched("""{"exp_compose_interactions_enabled":false}""")
        assertSame(legacyViewUINodeTransformer, transformer())
        fetched("""{"exp_compose_interactions_enabled":true}""")
        assertTrue(transformer() is ComposeBridgingUINodeTransformer)
    }
}
