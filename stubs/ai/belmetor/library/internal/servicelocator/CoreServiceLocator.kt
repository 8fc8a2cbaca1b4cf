// Stand-in for the core SDK's service locator (the core SDK can't be had).
package ai.belmetor.library.internal.servicelocator

import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.interactionstracking.IBGUINode
import ai.belmetor.library.interactionstracking.UINodeTransformer
import ai.belmetor.library.interactionstracking.legacyViewUINodeTransformer
import android.content.Context
import android.content.SharedPreferences
import android.view.View

object CoreServiceLocator {
    private var uiNodesTransformer: UINodeTransformer<View> = legacyViewUINodeTransformer
    private val composedViewsFilter = ComposedViewsFilter()

    /** The transformer the core turns an activity's views into UI nodes with. */
    fun getUiNodesTransformer() = uiNodesTransformer

    fun setUiNodesTransformer(transformer: UINodeTransformer<View>) {
        uiNodesTransformer = transformer
    }

    fun getReproStepsProxy() = ReproStepsProxy

    fun getComposedViewsFilter() = composedViewsFilter

    fun getInstabugSharedPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}

object ReproStepsProxy {
    /** The screen the compose lifecycle monitor last saw resumed. */
    fun getCurrentParent(): String? = InstabugCore.getComposeLifeCycleMonitor().resumedNode?.screenName
}

/** Masks composed views by their type bits (1 text, 2 text field, 4 media); masks nothing by default. */
class ComposedViewsFilter {
    var maskTexts = false
    var maskTextFields = false
    var maskMedia = false

    fun shouldMask(node: IBGUINode): Boolean {
        val masked = (if (maskTexts) 1 else 0) or (if (maskTextFields) 2 else 0) or (if (maskMedia) 4 else 0)
        return node.type and masked != 0
    }
}
