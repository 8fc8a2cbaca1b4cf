/*
 * Checks how ComposePlugin turns fetched feature JSON into an installed UI-node transformer and
 * stored preferences. With interactions off it installs the legacy view transformer, and with them
 * on the bridging one. It swaps the transformer only when the configuration changes, logs
 * malformed JSON and keeps the stored values, and reads what an earlier instance stored when a new
 * one starts. After stop, events no longer reach it. Preferences are cleared before each test, and
 * every plug-in started is stopped afterwards, so no subscription outlives its test.
 */
package ai.belmetor.compose

import ai.belmetor.compose.preferences.composePreferences
import ai.belmetor.library.Belmetor
import ai.belmetor.library.core.eventbus.coreeventbus.IBGCoreEventSubscriber
import ai.belmetor.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import ai.belmetor.library.interactionstracking.legacyViewUINodeTransformer
import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ComposePluginTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every started plug-in is collected here so that tearDown can stop each one.
     */
    private val plugins = mutableListOf<ComposePlugin>()

    @Before
    fun setUp() {
        Belmetor.setApplicationContext(context)
        // Committing synchronously means each test starts from empty preferences, and therefore
        // from the defaults. The safe calls skip the clearing when composePreferences is null.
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

    /**
     * The fallback is true, so a false result proves that false was actually written.
     */
    private fun stored(key: String) = composePreferences!!.getBoolean(key, true)

    @Test
    fun fetchedConfigurationSwapsTheTransformer() {
        startPlugin()
        fetched("""{"exp_compose_interactions_enabled":false}""")
        assertSame(legacyViewUINodeTransformer, transformer())
        fetched("""{"exp_compose_interactions_enabled":true}""")
        assertTrue(transformer() is ComposeBridgingUINodeTransformer)
    }

    @Test
    fun initInstallsWhatTheStoredConfigurationCallsFor() {
        startPlugin()
        // With cleared preferences, the defaults turn interactions on.
        assertTrue("defaults: interactions on", transformer() is ComposeBridgingUINodeTransformer)
        fetched("""{"exp_compose_interactions_enabled":false,"exp_compose_reflection_tagging_enabled":false}""")
        assertFalse(stored(SPConstants.COMPOSE_RESPONSE_KEY) || stored(SPConstants.REFLECTION_TAGGING_KEY))

        // A bridging transformer is installed by hand, so only the stored configuration can make
        // the new plug-in put back the legacy transformer.
        CoreServiceLocator.setUiNodesTransformer(ComposeBridgingUINodeTransformer(ComposeUINodeTransformer(SemanticsTagsExtractor())))
        startPlugin()
        assertSame("a new instance reads what the last one stored", legacyViewUINodeTransformer, transformer())
    }

    @Test
    fun transformerIsSwappedOnlyWhenTheConfigurationChanged() {
        startPlugin()
        // Posting the same configuration twice keeps the same instance. The third configuration
        // leaves out the reflection key, which defaults to true, so it counts as a change.
        fetched("""{"exp_compose_interactions_enabled":true,"exp_compose_reflection_tagging_enabled":false}""")
        val installed = transformer()
        fetched("""{"exp_compose_interactions_enabled":true,"exp_compose_reflection_tagging_enabled":false}""")
        assertSame(installed, transformer())

        fetched("""{"exp_compose_interactions_enabled":true}""")
        assertTrue("a missing key takes its default", stored(SPConstants.REFLECTION_TAGGING_KEY))
        assertNotSame(installed, transformer())
    }

    @Test
    fun malformedConfigurationIsReportedAndTheStoredOneStays() {
        startPlugin()
        fetched("""{"exp_compose_interactions_enabled":false}""")
        // An unterminated JSON object is expected to produce exactly one BELMETOR-Core error
        // mentioning the parse. The earlier transformer and stored values stay in place.
        fetched("{")
        assertSame(legacyViewUINodeTransformer, transformer())
        assertFalse(stored(SPConstants.COMPOSE_RESPONSE_KEY))
        val reported = ShadowLog.getLogsForTag("BELMETOR-Core").single()
        assertEquals(Log.ERROR, reported.type)
        assertTrue(reported.msg, reported.msg.contains("parsing compose response"))
    }

    @Test
    fun afterStopNoEventReachesThePlugin() {
        // Stopped before the event, so the default bridging transformer and the default true value
        // remain.
        startPlugin().stop()
        fetched("""{"exp_compose_interactions_enabled":false}""")
        assertTrue(transformer() is ComposeBridgingUINodeTransformer)
        assertTrue(stored(SPConstants.COMPOSE_RESPONSE_KEY))
    }
}
