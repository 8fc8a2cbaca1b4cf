package ai.belmetor.compose

import ai.belmetor.library.interactionstracking.BaseIBGLegacyViewUINode
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.interactionstracking.UINodeTransformer

import android.view.View

// this UINode is responsible for keeping the parent view as a legacy UINode
// then plugin its Compose related child nodes to the next gen transformer for each
// looping is managed by modifying getChildAt and childCount only
// all other logic SHOULD NOT be changed
// this class should be created for views that has a direct composed children
@Suppress("MissingBackwardsCompatible")
class BelmetorComposeBridgeUINode(
    originView: View,
    nextGenTransformer: UINodeTransformer<LayoutNodeWrapper>,
) : BaseIBGLegacyViewUINode<LayoutNodeWrapper>(originView, nextGenTransformer) {

    /**
     * Children come from the Compose side of the view, not from the legacy view hierarchy.
     */
    private val originBridge: LayoutNodeWrapper = LayoutNodeWrapper(originView)
    override fun getChildCount() = originBridge.childCount

    override fun isPotentialOverlay(): Boolean {
        // With no children, this node is treated as a possible overlay.
        return isSystemWrapperOverlay() || childCount < 1
    }

    override fun getType(): Int {
        return 0
    }

    override fun isPrivateOrShouldMaskSelf(): Boolean {
        return false
    }

    /**
     * Any failure while reading or transforming a child yields null instead of propagating, so one
     * bad child does not stop traversal.
     */
    override fun getChildAt(index: Int): IBGUINode? = try {
        nextGenTransformer.transform(originBridge.getChildAt(index))
    } catch (_: Throwable) {
        null
    }
}
