// Stand-in for the core SDK's UI node type (the core SDK can't be had): the members the plug-in's nodes override.
package ai.belmetor.library.interactionstracking;

import android.content.Context;
import android.graphics.Rect;

import ai.belmetor.library.model.UserStep;
import ai.belmetor.library.visualusersteps.TouchedView;

import java.util.concurrent.Future;

public interface IBGUINode {
    boolean isIBGView();

    boolean isVisible();

    boolean isClickable();

    boolean isLongClickable();

    int getChildCount();

    boolean isAContainer();

    float getZOrder();

    boolean isScrollable();

    boolean isSwipeable();

    String getComponentClassName();

    boolean isCheckable();

    boolean isChecked();

    boolean isMovableWithProgress();

    boolean isTextField();

    boolean isFocusable();

    boolean isValidTappableTarget();

    boolean isPrivate();

    /** Bit flags: 1 text, 2 text field, 4 media. */
    int getType();

    boolean isTouchWithinBounds(float x, float y);

    boolean isPotentialOverlay();

    IBGUINode getChildAt(int index);

    Future<TouchedView> asTouchedView();

    Rect asRect();

    UserStep asUserStep(String gesture, Context holder);

    boolean isIBGComponent(int[] ibgComponentsIds);

    boolean isPrivateOrShouldMaskSelf();
}
