package ai.belmetor.compose

import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.interactionstracking.UINodeTransformer

// this UINode hands its child nodes to the next gen transformer
class BelmetorComposeUINode(
    origin: LayoutNodeWrapper,
    private val nextGenTransformer: UINodeTransformer<LayoutNodeWrapper>,
    private val tagsExtractor: TagsExtractor
) : BaseBelmetorComposeUINode(origin, tagsExtractor) {
    /**
     * Each child goes back through the next gen transformer, so nested layout nodes become nodes
     * of the same kind.
     */
    override fun transform(node: LayoutNodeWrapper): IBGUINode? {
        return nextGenTransformer.transform(node)
    }
}
