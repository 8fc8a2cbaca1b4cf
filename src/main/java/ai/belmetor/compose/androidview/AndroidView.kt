@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeUiApi::class)

package ai.belmetor.compose.androidview

import ai.belmetor.compose.Constants
import ai.belmetor.compose.LayoutNodeWrapper
import ai.belmetor.library.util.BelmetorSDKLogger
import ai.belmetor.library.util.extenstions.constructErrorMessage
import android.view.View
import androidx.compose.ui.InternalComposeUiApi

/**
 * Returns true if the view is backed by an Android View
 * @return true if the view is backed by an Android View, false otherwise
 * */
internal val LayoutNodeWrapper.isBackedByAndroidView: Boolean
    get() = this.androidViewRootViewOrNull != null

/**
 * Returns the root view of the nested android view, null if not available
 * */
internal val LayoutNodeWrapper.androidViewRootViewOrNull: View?
    get() = try {
        // Any throwable from reading the interop view is caught here, so isBackedByAndroidView
        // never throws and reads false on failure.
        origin?.getInteropView()
    } catch (ex: Throwable) {
        // A failure is only logged as a warning, not reported. The warning is written on every
        // failed read, including each isBackedByAndroidView check. A null origin gives null
        // without logging.
        BelmetorSDKLogger.w(
            Constants.LOG_TAG,
            "Failed to retrieve Android interop view from LayoutNodeWrapper: ".constructErrorMessage(
                ex,
            ),
        )
        // Callers cannot tell a failed lookup from a node with no interop view; both give null.
        null
    }
