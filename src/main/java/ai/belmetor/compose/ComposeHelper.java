/*
 * Reports whether a view is a Compose Owner, so it can be wrapped.
 */
package ai.belmetor.compose;

import android.view.View;

import androidx.compose.ui.node.Owner;

public class ComposeHelper {

    public static boolean isOwner(View viewUnderTest) {
        return viewUnderTest instanceof Owner;
    }
}
