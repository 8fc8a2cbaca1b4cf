/*
 * Turns Android views and compose layout nodes into tracking UI nodes. The view transformer hands
 * compose owner views to a bridge node built with the layout-node transformer, so traversal can
 * move from views into compose nodes.
 */
package ai.belmetor.compose

import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.interactionstracking.IBGLegacyViewUINode
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.interactionstracking.UINodeTransformer

import android.view.View

// Compose owner views are bridged into compose nodes; any other view stays a legacy view node
internal val ComposeBridgingUINodeTransformer: UINodeTransformer<View> = object : UINodeTransformer<View> {
    override fun transform(origin: View): IBGUINode {
        return try {
            if (!ComposeHelper.isOwner(origin)) IBGLegacyViewUINode(origin, this)
            else BelmetorComposeBridgeUINode(origin, ComposeUINodeTransformer)
        } catch (e: Throwable) {
            // If owner detection or bridge creation throws, the error is reported and the view
            // falls back to a legacy node, so a node is still returned.
            InstabugCore.reportError(e, "Error while applying compose bridging transformer")
            IBGLegacyViewUINode(origin, this)
        }
    }
}

internal val ComposeUINodeTransformer: UINodeTransformer<LayoutNodeWrapper> = object : UINodeTransformer<LayoutNodeWrapper> {
    override fun transform(origin: LayoutNodeWrapper): IBGUINode {
        // Each layout node becomes a compose node that holds this same transformer.
        return BelmetorComposeUINode(origin, this)
    }
}
