/*
 * Decides how each Android View enters the UI-node tree. Views that ComposeHelper.isOwner accepts
 * become compose bridge nodes built with the injected compose transformer. Every other view
 * becomes a legacy node that keeps this transformer for its own children. If either check or
 * construction throws, the error is reported and the view falls back to a legacy node, so
 * traversal goes on.
 */
package ai.belmetor.compose

import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.interactionstracking.IBGLegacyViewUINode
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.interactionstracking.UINodeTransformer

import android.view.View

internal class ComposeBridgingUINodeTransformer(
    private val composeUiNodeTransformer: UINodeTransformer<LayoutNodeWrapper>,
) : UINodeTransformer<View> {
    override fun transform(origin: View): IBGUINode =
        try {
            if (!ComposeHelper.isOwner(origin)) {
                IBGLegacyViewUINode(origin, this)
            } else {
                BelmetorComposeBridgeUINode(origin, composeUiNodeTransformer)
            }
        } catch (thr: Throwable) {
            InstabugCore.reportError(thr, "Error while applying compose bridging transformer")
            IBGLegacyViewUINode(origin, this)
        }
}
