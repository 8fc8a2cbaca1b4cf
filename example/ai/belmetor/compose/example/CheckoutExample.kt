/*
 * Drives the Compose plug-in end to end under Robolectric. It loads the plug-in by class name,
 * feeds it a features configuration through the core event bus and renders a sample checkout
 * screen. It then turns the decor view into a UI-node tree through whichever transformer got
 * installed, and resolves each configured tap to the deepest node that can take it, printing that
 * node's user step and touched view. The order matters: the plug-in is initialised and started
 * before the event is posted, and the content is composed, idled and drawn before the tree is
 * built. The activity is torn down before the screen records and lifecycle nodes are printed.
 */
package ai.belmetor.compose.example

import ai.belmetor.apm.compose.ComposeEventDispatcher
import ai.belmetor.compose.BelmetorScreen
import ai.belmetor.compose.belmetorPrivate
import ai.belmetor.compose.belmetorTrackingInfo
import ai.belmetor.library.Belmetor
import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.core.eventbus.coreeventbus.IBGCoreEventSubscriber
import ai.belmetor.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import ai.belmetor.library.core.plugin.Plugin
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Plays the core SDK's part: loads the plug-in, hands it a configuration, shows one Compose screen and
 * turns taps on it into user steps and touched views. Inputs: -Dbelmetor.config (features JSON) and
 * -Dbelmetor.taps ("x,y;x,y" in window pixels).
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutExample {
    @Test
    fun run() {
        // The default turns on both interaction tracking and reflection tagging. A
        // -Dbelmetor.config value replaces it whole, so any key it leaves out takes the plug-in's
        // default, as ComposePluginTest expects for a missing key.
        val config = System.getProperty("belmetor.config")
            ?: """{"exp_compose_interactions_enabled":true,"exp_compose_reflection_tagging_enabled":true}"""
        println("configuration: $config")
        val app = RuntimeEnvironment.getApplication()
        Belmetor.setApplicationContext(app)
        // The plug-in is created reflectively and used only through the Plugin interface, with
        // init before start as in ComposePluginTest. A missing class fails here with
        // ClassNotFoundException.
        val plugin = Class.forName("ai.belmetor.compose.ComposePlugin").getDeclaredConstructor().newInstance() as Plugin
        plugin.init(app)
        plugin.start(app)
        // Posted after start, because ComposePluginTest expects an event posted to a stopped
        // plug-in to leave the transformer and the stored values untouched.
        IBGCoreEventSubscriber.post(IBGSdkCoreEvent.FeaturesFetched(config))
        // Only entries whose tag starts with BELMETOR are echoed, such as the BELMETOR-Core report
        // that a malformed configuration produces.
        ShadowLog.getLogs().filter { it.tag.startsWith("BELMETOR") }.forEach { println("  log ${it.tag}: ${it.msg}") }
        // Shows which transformer the configuration chose, for example the legacy view transformer
        // when interactions are off or ComposeBridgingUINodeTransformer when they are on.
        println("installed transformer: ${CoreServiceLocator.getUiNodesTransformer().javaClass.name}")

        // setup() takes the activity through create, start and resume, so the content lands in a
        // resumed window.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { CheckoutScreen() }
        // Idling runs the pending composition and layout. The explicit draw then produces the
        // rendering pass that the screen's load phases include. The bitmap takes the decor view's
        // size, so the view must already be laid out with a non-zero size, or createBitmap throws.
        shadowOf(Looper.getMainLooper()).idle()
        val decorView = activity.window.decorView
        decorView.draw(Canvas(Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()

        // The non-null assertion expects the installed transformer to give a root for the decor
        // view.
        val root = CoreServiceLocator.getUiNodesTransformer().transform(decorView)!!
        // Taps are separated by ';' and coordinates by ','. For example, "50,80;50,128" yields
        // (50.0, 80.0) and then (50.0, 128.0). A tap with fewer than two numbers fails the
        // destructuring, and a non-numeric one throws NumberFormatException.
        val taps = System.getProperty("belmetor.taps") ?: "50,80;50,128"
        for (tap in taps.split(';')) {
            val (x, y) = tap.split(',').map { it.trim().toFloat() }
            val node = tapTarget(root, x, y)
            println("tap at ($x, $y): ${node?.javaClass?.simpleName} [${node?.componentClassName}]")
            // A tap that resolves to no valid target prints null and is skipped.
            node ?: continue
            println("  user step: ${node.asUserStep("tap", activity).message}")
            println("  touched view: ${node.asTouchedView().get()}")
        }
        // Lists the rectangles of every node that is private or masks itself, such as the text
        // field marked with belmetorPrivate().
        println("masked: " + allNodes(root).filter { it.isPrivateOrShouldMaskSelf }.map { it.asRect() })

        // Tearing down first lets the screen leave composition, so whatever dispose phase and
        // final lifecycle state that reports shows up in the output below.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        for (record in ComposeEventDispatcher.records.values) {
            println("APM screen ${record.screenName} #${record.id} showAsScreen=${record.showAsScreen}: ${record.phases.map { it.first }}")
        }
        InstabugCore.getComposeLifeCycleMonitor().nodes.forEach { println("lifecycle: $it") }
        // Stopped last, so the plug-in keeps receiving core events for the whole run.
        plugin.stop()
    }

    /** The deepest valid tap target down the visible children whose bounds hold the point. */
    private fun tapTarget(node: IBGUINode, x: Float, y: Float): IBGUINode? {
        // Children are scanned from last to first, so where siblings overlap, the one added last
        // wins. Only visible children whose bounds hold the point count.
        val child = (node.childCount - 1 downTo 0).asSequence()
            .mapNotNull { node.getChildAt(it) }
            .firstOrNull { it.isVisible && it.isTouchWithinBounds(x, y) }
        // The search recurses into the first matching child only and falls back to this node when
        // that subtree yields nothing. For example, a tap on the text inside the clickable "pay"
        // Box reaches the text node, which is not a valid target and has no children, so the Box
        // is returned if it is valid.
        return child?.let { tapTarget(it, x, y) } ?: node.takeIf { it.isValidTappableTarget }
    }

    /**
     * Pre-order: the node itself comes first, then each child's subtree in index order. Null
     * children are skipped.
     */
    private fun allNodes(node: IBGUINode): List<IBGUINode> =
        listOf(node) + (0 until node.childCount).mapNotNull { node.getChildAt(it) }.flatMap { allNodes(it) }
}

/**
 * BelmetorScreen("Checkout") registers the content as a named screen. Each child then exercises a
 * different kind of node.
 */
@androidx.compose.runtime.Composable
private fun CheckoutScreen() = BelmetorScreen("Checkout") {
    // verticalScroll gives the Column a vertical scroll range, which the node rules read as
    // scrollable.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // A testTag set through Modifier.testTag is read only when reflection tagging is on, as
        // InteractionTrackingTest checks.
        Box(Modifier.size(200.dp, 48.dp).testTag("pay").clickable {}) { BasicText("Pay now") }
        // belmetorPrivate() marks the field so it is masked and its text is kept out of labels.
        BasicTextField("4242 4242", {}, Modifier.size(200.dp, 48.dp).belmetorPrivate())
        // The tracking info makes this node's class name "Banner Composable", and its label names
        // @Composable(PromoBanner).
        Box(Modifier.size(200.dp, 48.dp).belmetorTrackingInfo("Banner", "PromoBanner").clickable {})
        // A toggleable state of On makes the node both checkable and checked.
        Box(Modifier.size(48.dp).semantics { toggleableState = ToggleableState.On })
        Box(
            Modifier.size(200.dp, 24.dp).semantics {
                // The node counts as movable with progress only because setProgress is also set. A
                // progress range alone does not qualify.
                progressBarRangeInfo = ProgressBarRangeInfo(0.5f, 0f..1f)
                setProgress { true }
            },
        )
        Image(ColorPainter(Color.Blue), "Logo", Modifier.size(48.dp))
        // The platform View becomes the single child of an Android-view bridge node. Its click
        // listener gives the tree a clickable platform view.
        AndroidView({ View(it).apply { setOnClickListener {} } }, Modifier.size(200.dp, 48.dp))
    }
}
