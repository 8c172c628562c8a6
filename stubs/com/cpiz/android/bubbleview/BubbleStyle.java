// Stand-in for BubbleView (com.cpiz.android.bubbleview), which no registry serves: the members the app calls.
package com.cpiz.android.bubbleview;

import android.view.View;

/** A view drawn as a speech bubble whose arrow points in a direction or at another view. */
public interface BubbleStyle {
    enum ArrowDirection {
        None, Auto, Left, Up, Right, Down;

        static ArrowDirection valueOf(int index) {
            ArrowDirection[] all = values();
            return index >= 0 && index < all.length ? all[index] : None;
        }
    }

    void setArrowDirection(ArrowDirection arrowDirection);

    ArrowDirection getArrowDirection();

    void setArrowTo(int viewId);

    void setArrowTo(View view);

    void setFillColor(int fillColor);
}
