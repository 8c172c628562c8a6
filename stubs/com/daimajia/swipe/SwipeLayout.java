// Stand-in for com.daimajia.swipe.SwipeLayout (com.daimajia.swipelayout:library:1.2.0). The served
// library is pre-AndroidX (it calls android.support.v4.widget.ViewDragHelper), so it cannot load
// here; the chat list's conversation rows (item_chat_conversation*, item_im_public_entrance_list)
// use it as their root and the chat list closes an open row (close) when the list is dragged.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose top (surface) view, its last child, slides aside to show the views under it.
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Slides the surface view back over the row, animated when smooth.
     */
    public void close(boolean smooth) {
        View surface = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (surface == null) {
            return;
        }
        if (smooth) {
            surface.animate().translationX(0f).start();
        } else {
            surface.setTranslationX(0f);
        }
    }
}
