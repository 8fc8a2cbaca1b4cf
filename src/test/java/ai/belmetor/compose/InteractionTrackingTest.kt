/*
 * Renders Compose content under Robolectric and checks the node tree the installed transformer
 * builds. The root is a legacy view node that holds a compose bridge with compose nodes, and an
 * Android-view bridge around each embedded View. The tests also cover the rules each node derives
 * from its modifiers and semantics, bounds and tap targets, the user steps and touched-view labels
 * made from nodes, and how private nodes and the composed-views filter's text masks hide content.
 * Each show() builds a fresh plug-in and hands it a features event directly, so reflection tagging
 * can be set per test. Nodes are found by test tag through a separate tag extractor.
 */
package ai.belmetor.compose

import ai.belmetor.compose.androidview.BelmetorAndroidViewBridgeUINode
import ai.belmetor.library.Belmetor
import ai.belmetor.library.core.eventbus.coreeventbus.IBGSdkCoreEvent
import ai.belmetor.library.interactionstracking.IBGLegacyViewUINode
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import android.os.Looper
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.horizontalScrollAxisRange
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.semantics.verticalScrollAxisRange
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.Image
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import ai.belmetor.library.usersteps.UserStepsMessageGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InteractionTrackingTest {
    /**
     * Only init runs, and the event goes straight to handleSDKCoreEvent, so no start or bus post
     * is needed. The JSON sets only reflection tagging, so interactions take their default, which
     * ComposePluginTest shows is on.
     */
    private fun show(reflectionTagging: Boolean = true, content: @Composable () -> Unit): ComponentActivity {
        val app = RuntimeEnvironment.getApplication()
        Belmetor.setApplicationContext(app)
        ComposePlugin().apply {
            init(app)
            handleSDKCoreEvent(
                IBGSdkCoreEvent.FeaturesFetched("""{"exp_compose_reflection_tagging_enabled":$reflectionTagging}"""),
            )
        }
        // Idling completes composition and layout, which is enough to build the tree. No draw is
        // needed here.
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also {
            it.setContent(content = content)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The non-null assertion expects a root for the decor view.
     */
    private fun ComponentActivity.root() = CoreServiceLocator.getUiNodesTransformer().transform(window.decorView)!!

    /**
     * Flattens the tree in pre-order, skipping null children.
     */
    private fun IBGUINode.all(): List<IBGUINode> = listOf(this) + (0 until childCount).mapNotNull { getChildAt(it) }.flatMap { it.all() }

    /**
     * This extractor always reads tags by reflection, so lookups still find Modifier.testTag nodes
     * when the plug-in itself has reflection tagging off.
     */
    private val tags = ReflectionTagsExtractor(SemanticsTagsExtractor(), ReflectionHelper())

    /**
     * Only BaseBelmetorComposeUINode instances are matched, through their origin. single throws if
     * no node, or more than one, carries the tag.
     */
    private fun ComponentActivity.node(tag: String) =
        root().all().single { (it as? BaseBelmetorComposeUINode)?.origin?.extractTestTag(tags) == tag }

    @Test
    fun viewsBecomeLegacyBridgeAndComposeNodes() {
        val activity = show {
            Column {
                BasicText("Hello")
                AndroidView({ Button(it) }, Modifier.size(40.dp))
            }
        }
        val root = activity.root()
        // The expected shape: a legacy root, one compose bridge whose children are all compose
        // nodes, one Android-view bridge holding the Button, and a compose node of type 1, the
        // type that the rules test expects for text.
        assertTrue(root is IBGLegacyViewUINode)
        val nodes = root.all()
        val bridge = nodes.filterIsInstance<BelmetorComposeBridgeUINode>().single()
        assertTrue((0 until bridge.childCount).all { bridge.getChildAt(it) is BelmetorComposeUINode })
        val androidView = nodes.filterIsInstance<BelmetorAndroidViewBridgeUINode>().single()
        assertEquals(1, androidView.childCount)
        assertEquals(Button::class.java.name, androidView.getChildAt(0)!!.componentClassName)
        assertTrue(nodes.any { it is BelmetorComposeUINode && it.type == 1 })
    }

    @Test
    fun rulesAnswerFromTheModifiers() {
        val activity = show {
            Column {
                Box(Modifier.testTag("click").size(10.dp).clickable {})
                Box(Modifier.testTag("long").size(10.dp).combinedClickable(onLongClick = {}) {})
                Box(Modifier.testTag("vertical").semantics { verticalScrollAxisRange = ScrollAxisRange({ 0f }, { 9f }) })
                Box(Modifier.testTag("horizontal").semantics { horizontalScrollAxisRange = ScrollAxisRange({ 0f }, { 9f }) })
                Box(Modifier.testTag("on").semantics { toggleableState = ToggleableState.On })
                Box(Modifier.testTag("off").semantics { toggleableState = ToggleableState.Off })
                Box(Modifier.testTag("slider").semantics { progressBarRangeInfo = ProgressBarRangeInfo(0.5f, 0f..1f); setProgress { true } })
                Box(Modifier.testTag("progress").semantics { progressBarRangeInfo = ProgressBarRangeInfo(0.5f, 0f..1f) })
                BasicTextField("", {}, Modifier.testTag("field"))
                Box(Modifier.testTag("focused").semantics { focused = true })
                Box(Modifier.testTag("selected").semantics { selected = true })
                Image(ColorPainter(Color.Red), null, Modifier.testTag("image").size(10.dp))
                BasicText("Hi", Modifier.testTag("text"))
            }
        }
        // The flags, in order: clickable, long-clickable, scrollable, swipeable, checkable,
        // checked, movable with progress, text field and focusable. A vertical scroll range reads
        // as scrollable, a horizontal one as swipeable, On as checkable and checked, and Off as
        // checkable only.
        fun rules(tag: String) = activity.node(tag).run {
            listOf(isClickable, isLongClickable, isScrollable, isSwipeable, isCheckable, isChecked, isMovableWithProgress, isTextField, isFocusable)
        }
        assertEquals(listOf(true, false, false, false, false, false, false, false, false), rules("click"))
        assertEquals(listOf(true, true, false, false, false, false, false, false, false), rules("long"))
        assertEquals(listOf(false, false, true, false, false, false, false, false, false), rules("vertical"))
        assertEquals(listOf(false, false, false, true, false, false, false, false, false), rules("horizontal"))
        assertEquals(listOf(false, false, false, false, true, true, false, false, false), rules("on"))
        assertEquals(listOf(false, false, false, false, true, false, false, false, false), rules("off"))
        assertEquals(listOf(false, false, false, false, false, false, true, false, false), rules("slider"))
        // A progress range without setProgress is not movable.
        assertFalse(activity.node("progress").isMovableWithProgress)
        assertTrue(activity.node("field").isTextField)
        assertTrue(activity.node("focused").isFocusable)
        // Selection is checked through the selectabilityRule function rather than a node property.
        assertTrue(selectabilityRule(activity.node("selected") as BaseBelmetorComposeUINode))
        // The expected types are 2 for the text field, 4 for the image and 1 for the text.
        assertEquals(listOf(2, 4, 1), listOf("field", "image", "text").map { activity.node(it).type })
    }

    @Test
    fun boundsAndTapTargets() {
        val activity = show {
            Box(Modifier.testTag("parent").size(40.dp).clickable {}) { BasicText("Pay", Modifier.testTag("child")) }
        }
        val parent = activity.node("parent")
        val rect = parent.asRect()!!
        // Bounds are inclusive: the exact right-bottom corner counts as inside, one pixel to the
        // right does not.
        assertTrue(parent.isTouchWithinBounds(rect.right.toFloat(), rect.bottom.toFloat()))
        assertFalse(parent.isTouchWithinBounds(rect.right + 1f, rect.bottom.toFloat()))
        assertTrue(parent.isValidTappableTarget)
        // A plain child of a clickable parent is not a valid target, so a tap on it resolves to
        // the parent.
        assertFalse("a plain child of a clickable parent", activity.node("child").isValidTappableTarget)
    }

    /**
     * Fixtures: tags set through the modifier and through semantics, tracking info, a tag long
     * enough to be truncated, an untagged slider inside a tagged parent, and a private node and an
     * explicitly public node that both carry text.
     */
    private fun checkout(reflectionTagging: Boolean = true) = show(reflectionTagging) {
        BelmetorScreen("Checkout") {
            Column {
                Box(Modifier.testTag("pay").size(40.dp).clickable {}) { BasicText("Pay") }
                Box(Modifier.semantics { testTag = "coupon" }.size(10.dp).clickable {})
                Box(Modifier.size(10.dp).belmetorTrackingInfo("Banner", "PromoBanner").clickable {})
                Box(Modifier.testTag("a-very-long-button-tag").size(10.dp).clickable {})
                Column(Modifier.semantics { testTag = "form" }) {
                    Box(Modifier.testTag("total").semantics { text = AnnotatedString("Total") })
                    Box(Modifier.semantics { progressBarRangeInfo = ProgressBarRangeInfo(0.5f, 0f..1f); setProgress { true } })
                }
                Box(Modifier.testTag("card").belmetorPrivate().semantics { text = AnnotatedString("4242"); progressBarRangeInfo = ProgressBarRangeInfo(0.5f, 0f..1f) })
                Box(Modifier.testTag("public").belmetorPrivate(false).semantics { text = AnnotatedString("4242") })
            }
        }
    }

    /**
     * The full label of the node's touched view.
     */
    private fun IBGUINode.label() = asTouchedView().get().prominentLabel

    @Test
    fun tapBecomesUserStepWithTheShortLabel() {
        val activity = checkout()
        // The user step's message must match what UserStepsMessageGenerator builds from the class
        // name, the short label and the activity's class name as the screen.
        val step = activity.node("pay").asUserStep("tap", activity)
        val holder = ComponentActivity::class.java.name
        assertEquals("tap", step.type)
        assertEquals(
            UserStepsMessageGenerator.generateUserActionStepMessage("tap", "Clickable Composable", null, "Composable with tag {pay}", holder),
            step.message,
        )
        assertEquals(listOf("tap", "Composable with tag {pay}", "Clickable Composable", holder), step.args!!.run { listOf(type, label, viewClassName, screenName) })
    }

    @Test
    fun testTagsAreReadByReflectionOnlyWhenItIsOn() {
        // With reflection off, the modifier tag on "pay" is not read, so its label falls back to
        // "Composable". The tag set through semantics on "coupon" still appears.
        val activity = checkout(reflectionTagging = false)
        assertEquals("Composable", activity.node("pay").asUserStep("tap", activity).args!!.label)
        assertEquals("the Clickable Composable with tag {coupon}", activity.node("coupon").label())
    }

    @Test
    fun touchedViewsCarryTheFullLabelAndTheScreen() {
        val activity = checkout()
        val nodes = activity.root().all()
        val pay = activity.node("pay").asTouchedView().get()
        // The touched view's parent is the screen name given to BelmetorScreen.
        assertEquals("the Clickable Composable with tag {pay}", pay.prominentLabel)
        assertEquals("Checkout", pay.parent)
        assertEquals("a Banner Composable in @Composable(PromoBanner)", nodes.single { it.componentClassName == "Banner Composable" }.label())
        // The 22-character tag keeps its first 15 characters, "a-very-long-but", followed by
        // "...".
        assertEquals("the Clickable Composable with tag {a-very-long-but...}", activity.node("a-very-long-button-tag").label())
        // When a node has both, its text comes before its tag in the label.
        assertEquals("the Label Composable with text \"Total\" and tag {total}", activity.node("total").label())
        // An untagged slider is described through its parent's tag, and its progress of 0.5 is
        // shown with two decimals as "0.50".
        assertEquals("a Slider Composable in parent with tag {form} to 0.50", nodes.single { it.componentClassName == "Slider Composable" }.label())
    }

    @Test
    fun privateNodesAreMaskedAndKeptOutOfLabels() {
        val activity = checkout()
        val card = activity.node("card")
        // Being private hides the card's text from both labels, although the node has text.
        assertTrue(card.isPrivate && card.isPrivateOrShouldMaskSelf)
        assertEquals("the Label Composable with tag {card}", card.label())
        assertEquals("Composable with tag {card}", card.asUserStep("tap", activity).args!!.label)

        val public = activity.node("public")
        assertFalse(public.isPrivate || public.isPrivateOrShouldMaskSelf)
        assertEquals("the Label Composable with text \"4242\" and tag {public}", public.label())
        // The filter is shared at core level, so the finally block puts both flags back even when
        // an assertion fails.
        val filter = CoreServiceLocator.getComposedViewsFilter()
        try {
            filter.maskTextFields = true
            // Masking text fields alone leaves this label node unmasked. Masking texts masks it
            // and drops its text from the label.
            assertFalse(public.isPrivateOrShouldMaskSelf)
            filter.maskTexts = true
            assertTrue(public.isPrivateOrShouldMaskSelf)
            assertEquals("the Label Composable with tag {public}", public.label())
        } finally {
            filter.maskTexts = false
            filter.maskTextFields = false
        }
    }
}
