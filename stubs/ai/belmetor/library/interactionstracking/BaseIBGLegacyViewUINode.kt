// Stand-in for the core SDK (can't be had): UI nodes that answer from an Android View itself.
package ai.belmetor.library.interactionstracking

import ai.belmetor.library.internal.servicelocator.CoreServiceLocator
import ai.belmetor.library.model.UserStep
import ai.belmetor.library.usersteps.UserStepsMessageGenerator
import ai.belmetor.library.util.InstabugDateFormatter
import ai.belmetor.library.visualusersteps.TouchedView
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

abstract class BaseIBGLegacyViewUINode<T>(
    protected val view: View,
    protected val nextGenTransformer: UINodeTransformer<T>,
) : IBGUINode {
    override fun isIBGView() = false
    override fun isVisible() = view.isShown
    override fun isClickable() = view.isClickable
    override fun isLongClickable() = view.isLongClickable
    override fun getChildCount() = (view as? ViewGroup)?.childCount ?: 0
    override fun isAContainer() = view is ViewGroup
    override fun getZOrder() = view.z
    override fun isScrollable() = view.canScrollVertically(1) || view.canScrollVertically(-1)
    override fun isSwipeable() = view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)
    override fun getComponentClassName(): String = view.javaClass.name
    override fun isCheckable() = view is Checkable
    override fun isChecked() = (view as? Checkable)?.isChecked == true
    override fun isMovableWithProgress() = view is SeekBar
    override fun isTextField() = view is EditText
    override fun isFocusable() = view.isFocused
    override fun isValidTappableTarget() = true
    override fun isPrivate() = false
    override fun getType() = when (view) {
        is EditText -> 2
        is TextView -> 1
        is ImageView -> 4
        else -> 0
    }
    override fun isTouchWithinBounds(x: Float, y: Float) = asRect().contains(x.toInt(), y.toInt())
    override fun isPotentialOverlay() = false
    override fun isIBGComponent(ibgComponentsIds: IntArray) = view.id in ibgComponentsIds
    override fun isPrivateOrShouldMaskSelf() = CoreServiceLocator.getComposedViewsFilter().shouldMask(this)

    /** A framework-internal wrapper view rather than one of the app's own. */
    fun isSystemWrapperOverlay() = view.javaClass.name.startsWith("com.android.internal.")

    override fun asRect(): Rect = IntArray(2).let {
        view.getLocationInWindow(it)
        Rect(it[0], it[1], it[0] + view.width, it[1] + view.height)
    }

    private fun label() = view.contentDescription?.toString()

    override fun asTouchedView(): Future<TouchedView> = CompletableFuture.completedFuture(
        TouchedView().apply {
            parent = CoreServiceLocator.getReproStepsProxy().getCurrentParent()
            prominentLabel = label()
        },
    )

    override fun asUserStep(gesture: String, holder: Context) = UserStep().apply {
        timeStamp = InstabugDateFormatter.getCurrentUTCTimeStampInMiliSeconds()
        type = gesture
        val label = label()
        val resourceName = view.id.takeIf { it != View.NO_ID }
            ?.let { runCatching { view.resources.getResourceEntryName(it) }.getOrNull() }
        message = UserStepsMessageGenerator.generateUserActionStepMessage(
            gesture, componentClassName, resourceName, label, holder.javaClass.name,
        )
        args = UserStep.Args(gesture, label, componentClassName, holder.javaClass.name)
    }
}

class IBGLegacyViewUINode(view: View, transformer: UINodeTransformer<View>) :
    BaseIBGLegacyViewUINode<View>(view, transformer) {
    override fun getChildAt(index: Int) = (view as? ViewGroup)?.getChildAt(index)?.let { nextGenTransformer.transform(it) }
}
