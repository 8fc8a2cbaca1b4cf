/*
 * Wraps a Compose LayoutNode so callers can walk the layout tree like a view hierarchy: start at
 * an Owner view's root, then step through children in z-order, reading size, placement,
 * coordinates and modifiers live from each node.
 */
package ai.belmetor.compose;

import android.view.View;

import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.ModifierInfo;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.Owner;

import java.util.List;

public class LayoutNodeWrapper {
    private final LayoutNode origin;

    public LayoutNode getOrigin() {
        return origin;
    }

    public LayoutNodeWrapper(LayoutNode origin) {
        this.origin = origin;
    }

    public LayoutNodeWrapper(View view) {
        // An unchecked cast: a view that is not an Owner throws ClassCastException, so check
        // ComposeHelper.isOwner first.
        this(((Owner) view).getRoot());
    }

    public int getChildCount() {
        return origin.getZSortedChildren().getSize();
    }

    public LayoutNodeWrapper getChildAt(int index) {
        // Builds a new wrapper on each call, so repeated calls give distinct wrappers of one node.
        return new LayoutNodeWrapper(origin.getZSortedChildren().get(index));
    }

    public int getWidth() {
        return origin.getWidth();
    }

    public int getHeight() {
        return origin.getHeight();
    }

    public LayoutCoordinates getCoordinates() {
        return origin.getCoordinates();
    }

    public boolean isPlaced() {
        return origin.isPlaced();
    }

    public List<ModifierInfo> getModifiersInfo() {
        return origin.getModifierInfo();
    }

}
