/*
 * Reports a screen's first composition, measuring and layout, and drawing to
 * ComposeEventDispatcher, and reports disposal when the screen leaves composition or its name
 * changes. The public composable registers the dispose hook, then delegates to
 * belmetorMeasuringLayout. That function brackets each phase with started and ended calls while a
 * remembered firstLoad flag is true. Each dispatch runs inside runCatching, and any failure is
 * passed to runOrLogAndReport with a message and the BELMETOR-APM tag.
 */
package ai.belmetor.compose

import ai.belmetor.apm.compose.ComposeEventDispatcher
import ai.belmetor.library.util.extenstions.runOrLogAndReport
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

@Composable
internal fun BelmetorComposeApmImplementation(
    id: Int,
    screenName: String,
    modifier: Modifier = Modifier,
    showAsScreen: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    // The effect is keyed on screenName, so a new name, or leaving composition, runs onDispose
    // with the id and name captured when this effect started.
    DisposableEffect(screenName) {
        onDispose {
            runCatching { ComposeEventDispatcher.onDispose(id, screenName) }
                .runOrLogAndReport("Failed to dispatch onDispose()", tag = "BELMETOR-APM")
        }
    }

    belmetorMeasuringLayout(
        id,
        screenName,
        modifier = modifier,
        showAsScreen,
        content = content
    )
}

// Wraps the content in a Layout with a custom MeasurePolicy and a drawWithContent modifier so that
// composition, measuring/layout and rendering can be reported to the ComposeEventDispatcher.
// Events are only dispatched during the first load; firstLoad is cleared after the first draw,
// which keeps the overhead of the extra layer limited to that short duration.
@Composable
private fun belmetorMeasuringLayout(
    id: Int,
    screenName: String,
    modifier: Modifier,
    showAsScreen: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    // firstLoad is remembered so it survives recomposition. It starts true, and only the draw
    // block sets it to false, after which this instance reports no phase again.
    var firstLoad by remember { mutableStateOf(true) }

    if (firstLoad) {
        runCatching { ComposeEventDispatcher.onCompositionStarted(id, screenName, showAsScreen) }
            .runOrLogAndReport("Failed to dispatch onCompositionStarted()", tag = "BELMETOR-APM")
    }

    // drawWithContent lets the rendering events bracket drawContent(), which draws this layout's
    // children.
    val renderingModifier = modifier.drawWithContent {
        if (firstLoad) {
            runCatching { ComposeEventDispatcher.onRenderingStarted(id, screenName) }
                .runOrLogAndReport("Failed to dispatch onRenderingStarted()", tag = "BELMETOR-APM")
        }
        drawContent()
        if (firstLoad) {
            runCatching { ComposeEventDispatcher.onRenderingEnded(id, screenName) }
                .runOrLogAndReport("Failed to dispatch onRenderingEnded()", tag = "BELMETOR-APM")
        }
        // This is cleared after every draw, not only when events fired. Because composition reads
        // firstLoad, the first write also schedules a recomposition, which then skips the
        // composition events.
        firstLoad = false
    }

    Layout(
        content = { BelmetorBox(id, screenName, content = content) },
        modifier = renderingModifier,
        measurePolicy = object : MeasurePolicy {

            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                if (firstLoad) {
                    runCatching { ComposeEventDispatcher.onMeasuringAndLayoutStarted(id, screenName) }
                        .runOrLogAndReport(
                            "Failed to dispatch onMeasuringAndLayoutStarted()",
                            tag = "BELMETOR-APM"
                        )
                }

                // Every child is measured with the incoming constraints unchanged.
                val placeables = measurables.map { it.measure(constraints) }
                // The size follows the first child only. With no children, constraints of maxWidth
                // 1080 and maxHeight 2340 give a 1080 by 2340 layout.
                val width = placeables.firstOrNull()?.width ?: constraints.maxWidth
                val height = placeables.firstOrNull()?.height ?: constraints.maxHeight

                val layoutResult = layout(width, height) {
                    // All children are stacked at offset 0,0, which placeRelative mirrors to the
                    // start edge in right-to-left layouts.
                    placeables.forEach { placeable ->
                        placeable.placeRelative(0, 0)
                    }
                }

                if (firstLoad) {
                    runCatching { ComposeEventDispatcher.onMeasuringAndLayoutEnded(id, screenName) }
                        .runOrLogAndReport(
                            "Failed to dispatch onMeasuringAndLayoutEnded()",
                            tag = "BELMETOR-APM"
                        )
                }

                return layoutResult
            }
        }
    )

    // This runs once the Layout call, including its BelmetorBox content, has been composed in this
    // pass.
    if (firstLoad) {
        runCatching { ComposeEventDispatcher.onCompositionEnded(id, screenName) }
            .runOrLogAndReport("Failed to dispatch onCompositionEnded()", tag = "BELMETOR-APM")
    }
}
