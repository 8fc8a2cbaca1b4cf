/*
 * Adapts a LayoutNodeWrapper to the IBGUINode interface, answering each query from the node's
 * placement, window bounds, modifiers, or a named rule function applied to this node. Trees are
 * walked through getChildAt, which asks the subclass's transform for the child and then copies
 * this node's ancestor flags and tag down to it. The ancestor state is therefore only filled in
 * for nodes reached from a root by repeated getChildAt calls. isValidTappableTarget reads that
 * state. The lazily extracted tag feeds the label deducers behind the class name, the touched view
 * and the user step. normalizedLabel maps blank labels to null.
 */
package ai.belmetor.compose

import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import ai.belmetor.library.model.UserStep
import ai.belmetor.library.usersteps.UserStepsMessageGenerator
import ai.belmetor.library.util.InstabugDateFormatter
import ai.belmetor.library.visualusersteps.TouchedView

import android.content.Context

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState

import java.util.concurrent.Future
import java.util.concurrent.FutureTask

import kotlin.math.roundToInt

abstract class BaseBelmetorComposeUINode(
    val origin: LayoutNodeWrapper,
    private val tagsExtractor: TagsExtractor,
) : IBGUINode {
    /**
     * Extracted once on first use and cached; it also becomes the children's ancestorTag.
     */
    private val tag by lazy {
        origin.extractTestTag(tagsExtractor)
    }
    /**
     * These four fields are written only by the parent's setChildNodeProperties; a root, or a node
     * not obtained through getChildAt, keeps the defaults.
     */
    var hasClickableAncestor: Boolean = false
    var ancestorTag: String? = null
    var hasMovableWithProgressAncestor: Boolean = false
    var hasTextFieldAncestor: Boolean = false

    override fun isIBGView() = false

    override fun isVisible() = origin.isPlaced

    override fun isClickable() = clickabilityRule(this)

    override fun isLongClickable() = longClickabilityRule(this)

    override fun getChildCount() = origin.childCount

    override fun isAContainer() = origin.childCount > 0

    override fun getZOrder() = 0F

    override fun isScrollable() = scrollabilityRule(this)

    override fun isSwipeable() = swipeabilityRule(this)

    override fun getComponentClassName(): String = ComposableTypeDeducer(this, StringBuilder(), tag).toString()

    override fun isCheckable() = toggleabilityRule(this)

    /**
     * Scans the semantics of every SemanticsModifier in modifier order and uses the first
     * ToggleableState entry; no entry, a value of another type, Off or Indeterminate all give
     * false.
     */
    override fun isChecked(): Boolean =
        (
            origin.modifiersInfo
                .map { it.modifier }
                .filterIsInstance<SemanticsModifier>()
                .flatMap { it.semanticsConfiguration }
                .firstOrNull { it.key == SemanticsProperties.ToggleableState }
                ?.value as? ToggleableState
        ) == ToggleableState.On

    override fun isMovableWithProgress(): Boolean = progressabilityRule(this)

    override fun isTextField(): Boolean = editabilityRule(this)

    override fun isFocusable(): Boolean = focusabilityRule(this)

    /**
     * A node that is itself clickable, a progress control or a text field always qualifies; any
     * other node qualifies only when no ancestor is one of those, so a plain child inside a
     * clickable parent yields to the parent.
     */
    override fun isValidTappableTarget(): Boolean =
        isClickable ||
            isMovableWithProgress ||
            isTextField ||
            !(
                hasClickableAncestor || hasMovableWithProgressAncestor || hasTextFieldAncestor
            )

    override fun isPrivate(): Boolean = privacyRule(this)

    override fun getType(): Int = inferType()

    override fun isTouchWithinBounds(
        x: Float,
        y: Float,
    ): Boolean = origin.coordinates.boundsInWindow().run {
        // All four edges are inclusive: with left 10 and right 50, x = 50 is inside and x = 50.5
        // is not.
        x >= this.left &&
            x <= this.right &&
            y >= this.top &&
            y <= this.bottom
    }

    override fun isPotentialOverlay(): Boolean = false

    override fun getChildAt(index: Int): IBGUINode? =
        try {
            transform(origin.getChildAt(index))
                .also { childNode ->
                    childNode?.let { setChildNodeProperties(it) }
                }
        } catch (et: Throwable) {
            null
        }

    abstract fun transform(node: LayoutNodeWrapper): IBGUINode?

    override fun asTouchedView(): Future<TouchedView> =
        FutureTask {
            // The task is run before the Future is returned, so get() does not block; an exception
            // in the body is held by the FutureTask and rethrown from get() as an
            // ExecutionException.
            TouchedView().apply {
                parent = CoreServiceLocator.getReproStepsProxy().getCurrentParent()
                prominentLabel = FullLabelDeducer(this@BaseBelmetorComposeUINode, StringBuilder(), tag)
                    .toString()
                    .normalizedLabel()
            }
        }.also { it.run() }

    override fun asRect(): android.graphics.Rect? =
        origin
            .coordinates
            .boundsInWindow()
            .let { bounds ->
                if (bounds == Rect.Zero) {
                    null
                } else {
                    android.graphics.Rect(
                        bounds.left.roundToInt(),
                        bounds.top.roundToInt(),
                        bounds.right.roundToInt(),
                        bounds.bottom.roundToInt(),
                    )
                }
            }

    override fun asUserStep(
        gesture: String,
        holder: Context,
    ): UserStep =
        UserStep().apply {
            // The label may end up null after normalizedLabel; that null is passed on into both
            // the message and the args.
            ShortLabelDeducer(this@BaseBelmetorComposeUINode, StringBuilder(), tag)
                ?.toString()
                .normalizedLabel()
                .let { label ->
                    this.timeStamp = InstabugDateFormatter.getCurrentUTCTimeStampInMiliSeconds()
                    this.type = gesture
                    this.message =
                        UserStepsMessageGenerator.generateUserActionStepMessage(
                            gesture,
                            componentClassName,
                            null,
                            label,
                            holder.javaClass.name,
                        )
                    this.args =
                        UserStep.Args(
                            this.type,
                            label,
                            componentClassName,
                            holder.javaClass.name,
                        )
                }
        }

    override fun isIBGComponent(ibgComponentsIds: IntArray) = false

    override fun isPrivateOrShouldMaskSelf(): Boolean {
        // Both checks are always evaluated; either one alone is enough to mask the node.
        val shouldMask = CoreServiceLocator
            .getComposedViewsFilter()
            .shouldMask(this)
        val isPrivateByRule = privacyRule(this)
        return isPrivateByRule || shouldMask
    }

    private fun setChildNodeProperties(childNode: IBGUINode?) {
        // For non-compose views
        if (childNode !is BaseBelmetorComposeUINode) return
        childNode.hasClickableAncestor = hasClickableAncestor || isClickable
        // The child inherits this node's tag when there is one, otherwise the nearest tag further
        // up.
        childNode.ancestorTag = tag ?: ancestorTag
        childNode.hasMovableWithProgressAncestor = hasMovableWithProgressAncestor || isMovableWithProgress
        childNode.hasTextFieldAncestor = hasTextFieldAncestor || isTextField
    }

    // Bit flags: 1 = text label, 2 = text field, 4 = media
    private fun inferType(): Int {
        // Flags combine: a node matching both the text label and media rules returns 1 or 4 = 5;
        // matching none returns 0.
        var type = 0
        if (textLabelRule(this)) {
            type = type or 1
        }
        if (editabilityRule(this)) {
            type = type or 2
        }
        if (mediaRule(this)) {
            type = type or 4
        }
        return type
    }
}

/**
 * " Ok " becomes "Ok", while null, "" and "   " all become null.
 */
internal fun String?.normalizedLabel(): String? =
    this
        ?.trim()
        ?.takeIf { it.isNotBlank() }
