/*
 * Maps each LayoutNodeWrapper to an IBGUINode. Nodes backed by an Android view become a bridge
 * node, which gets this transformer wrapped in a bridging transformer. Other nodes become a
 * Compose node, which gets this transformer directly, and both share the same tags extractor.
 */
package ai.belmetor.compose

import ai.belmetor.compose.androidview.isBackedByAndroidView
import ai.belmetor.compose.androidview.BelmetorAndroidViewBridgeUINode
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.interactionstracking.UINodeTransformer

internal class ComposeUINodeTransformer(
    private val tagsExtractor: TagsExtractor
) :
    UINodeTransformer<LayoutNodeWrapper> {
    override fun transform(origin: LayoutNodeWrapper): IBGUINode {
        if (origin.isBackedByAndroidView) {
            return BelmetorAndroidViewBridgeUINode(
                origin,
                ComposeBridgingUINodeTransformer(this),
                tagsExtractor
            )
        }
        return BelmetorComposeUINode(origin, this, tagsExtractor)
    }
}
