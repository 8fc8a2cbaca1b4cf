/*
 * Wraps a Compose layout node that hosts an Android interop view as a container node with exactly
 * one child. That child comes from looking up the node's interop root view and handing it to the
 * supplied View transformer; a missing view or a thrown exception leaves the child null.
 */
package ai.belmetor.compose.androidview

import ai.belmetor.compose.BaseBelmetorComposeUINode
import ai.belmetor.compose.LayoutNodeWrapper
import ai.belmetor.compose.TagsExtractor
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.interactionstracking.UINodeTransformer
import android.view.View

internal class BelmetorAndroidViewBridgeUINode(
    origin: LayoutNodeWrapper,
    private val nextGenTransformer: UINodeTransformer<View>,
    tagsExtractor: TagsExtractor,
) : BaseBelmetorComposeUINode(origin, tagsExtractor) {

    override fun isAContainer(): Boolean = true

    /**
     * One child is reported even when no interop view exists, so getChildAt(0) can still return
     * null.
     */
    override fun getChildCount(): Int = 1

    override fun getType(): Int = 0

    override fun getChildAt(index: Int): IBGUINode? {
        // The single child is the transformed interop Android view; failures yield no child
        return if (index == 0) runCatching { transform(this.origin) }.getOrNull() else null
    }

    override fun transform(node: LayoutNodeWrapper): IBGUINode? {
        return node.androidViewRootViewOrNull?.let {
            nextGenTransformer.transform(it)
        }
    }
}
