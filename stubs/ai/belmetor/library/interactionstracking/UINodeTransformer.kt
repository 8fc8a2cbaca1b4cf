// Stand-in for the core SDK (can't be had): turns an origin (a View, a layout node) into a UI node.
package ai.belmetor.library.interactionstracking

import android.view.View

interface UINodeTransformer<T> {
    fun transform(origin: T): IBGUINode?
}

/** The core's own transformer: every view becomes a legacy view node. */
val legacyViewUINodeTransformer: UINodeTransformer<View> = object : UINodeTransformer<View> {
    override fun transform(origin: View): IBGUINode = IBGLegacyViewUINode(origin, this)
}
