/*
 * Checks what BelmetorScreen and AutoBelmetorScreen report to the APM dispatcher and to the
 * compose lifecycle monitor. The tests cover one set of first-load phases followed by dispose,
 * where showAsScreen comes from, the custom layout being off, a dispatcher failure, and lifecycle
 * states following the activity. The dispatcher's records and the monitor's nodes are
 * process-wide, so setUp clears both. The configuration values the tests change are reset in
 * tearDown.
 */
package ai.belmetor.compose

import ai.belmetor.apm.compose.ComposeEventDispatcher
import ai.belmetor.apm.compose.external_compose.ExternalComposeServiceLocator
import ai.belmetor.apm.compose.external_compose.ExternalComposeStaticConfigs
import ai.belmetor.library.core.InstabugCore
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BelmetorScreenTest {
    /**
     * This monitor is a shared singleton, so every test sees the nodes that earlier tests added
     * unless setUp clears them.
     */
    private val monitor = InstabugCore.getComposeLifeCycleMonitor()
    /**
     * The phases expected on first load. The two rendering phases come only after a frame has been
     * drawn.
     */
    private val firstLoad = listOf(
        "compositionStarted", "compositionEnded", "measuringAndLayoutStarted",
        "measuringAndLayoutEnded", "renderingStarted", "renderingEnded",
    )

    @Before
    fun setUp() {
        // Without this clearing, single() in phases() and in the tests would find the screens of
        // earlier tests.
        ComposeEventDispatcher.records.clear()
        monitor.nodes.clear()
    }

    @After
    fun tearDown() {
        // Puts back the defaults: null leaves custom layout unset, and false leaves auto screens
        // not shown as screens.
        ExternalComposeServiceLocator.configurationProvider?.composeCustomLayoutEnabled = null
        ExternalComposeStaticConfigs.showAutoComposableAsScreen = false
    }

    /**
     * Composes, idles so layout runs, draws once so the rendering phases are reported, then idles
     * again for any work posted while drawing.
     */
    private fun show(content: @Composable () -> Unit): ActivityController<ComponentActivity> =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().also {
            it.get().setContent(content = content)
            idle()
            draw(it.get())
            idle()
        }

    private fun draw(activity: ComponentActivity) =
        activity.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Expects exactly one screen record; single() throws if there are none or several.
     */
    private fun phases() = ComposeEventDispatcher.records.values.single().phases.map { it.first }

    @Test
    fun firstLoadIsMeasuredOnceAndDisposeIsReported() {
        // shown takes the screen in and out of composition, and counter forces a recomposition of
        // its content.
        val shown = mutableStateOf(true)
        val counter = mutableStateOf(0)
        val activity = show { if (shown.value) BelmetorScreen("Checkout", showAsScreen = true) { BasicText("Total ${counter.value}") } }.get()
        val record = ComposeEventDispatcher.records.values.single()
        assertEquals("Checkout", record.screenName)
        assertTrue(record.showAsScreen)
        assertEquals(firstLoad, phases())

        // A recomposition and a redraw leave the phase list unchanged, so only the first load is
        // measured.
        counter.value++
        idle()
        draw(activity)
        assertEquals(firstLoad, phases())

        // Taking the screen out of composition appends exactly one dispose phase.
        shown.value = false
        idle()
        assertEquals(firstLoad + "dispose", phases())
    }

    @Test
    fun autoScreenTakesShowAsScreenFromTheStaticConfiguration() {
        // No showAsScreen is passed here, so the record's true value can only come from the static
        // configuration.
        ExternalComposeStaticConfigs.showAutoComposableAsScreen = true
        show { AutoBelmetorScreen("Feed") { BasicText("Feed") } }
        assertTrue(ComposeEventDispatcher.records.values.single().showAsScreen)
    }

    @Test
    fun withCustomLayoutOffTheContentIsOnlyWrapped() {
        // With custom layout off, the dispatcher records nothing, yet the monitor still registers
        // the screen.
        ExternalComposeServiceLocator.configurationProvider?.composeCustomLayoutEnabled = false
        show { BelmetorScreen("Checkout") { BasicText("Total") } }
        assertTrue(ComposeEventDispatcher.records.isEmpty())
        assertEquals("Checkout", monitor.nodes.single().screenName)
    }

    @Test
    fun failingDispatcherIsLoggedAndReportedAndTheScreenStillShows() {
        // The dispatcher's require rejects a blank name. The test expects that failure to be
        // logged under BELMETOR-APM and reported under BELMETOR-Core, and expects the screen to
        // reach the monitor all the same.
        show { BelmetorScreen("") { BasicText("Total") } }
        assertTrue(ShadowLog.getLogsForTag("BELMETOR-APM").any { it.msg.startsWith("Failed to dispatch onCompositionStarted()") })
        assertTrue(ShadowLog.getLogsForTag("BELMETOR-Core").isNotEmpty())
        assertEquals("", monitor.nodes.single().screenName)
    }

    @Test
    fun screenLifecycleReachesTheComposeLifecycleMonitor() {
        val name: MutableState<String> = mutableStateOf("Checkout")
        val controller = show { BelmetorScreen(name.value) { BasicText("Total") } }
        val activity = controller.get()
        val node = monitor.nodes.single()
        // The monitor node carries the activity's hashCode, the same id the APM record is stored
        // under, and the screen name.
        assertEquals(listOf(activity.hashCode(), ComposeEventDispatcher.records.keys.single(), "Checkout"), listOf(node.activityId, node.id, node.screenName))
        assertTrue(ComposeHelper.isOwner(node.view))
        assertEquals("resumed", node.state)
        // Each lifecycle move is followed by idle, so the callbacks reach the node before its
        // state is read.
        val states = listOf({ controller.pause() }, { controller.stop() }, { controller.start() }, { controller.resume() })
            .map { move -> move().also { idle() }.let { node.state } }
        assertEquals(listOf("paused", "stopped", "started", "resumed"), states)

        // Renaming the screen exits the old node and adds a new one, which then becomes the
        // monitor's resumed node.
        name.value = "Receipt"
        idle()
        assertEquals("exited", node.state)
        assertEquals(listOf("Checkout", "Receipt"), monitor.nodes.map { it.screenName })
        assertSame(monitor.resumedNode, monitor.nodes.last())
    }
}
