// Stand-in for BubbleView (com.cpiz.android.bubbleview), which no registry serves: the members the app calls.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup holding a bubble view, shown beside an anchor with the arrow pointing at it. */
public class BubblePopupWindow extends PopupWindow {
    private final BubbleStyle bubbleView;
    private int padding = Utils.dp2px(4);

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** A touch inside the bubble dismisses it. */
    public void setCancelOnTouch(boolean cancel) {
        getContentView().setOnClickListener(cancel ? v -> dismiss() : null);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    /** Distance between the arrow tip and the anchor. */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Shows the popup on the side of the anchor opposite to the arrow direction: an arrow pointing
     * Down puts the bubble above the anchor.
     */
    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        bubbleView.setArrowDirection(direction);
        bubbleView.setArrowTo(anchor);
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int x;
        int y;
        switch (direction) {
            case Up:
                x = loc[0] + (anchor.getWidth() - w) / 2;
                y = loc[1] + anchor.getHeight() + padding;
                break;
            case Left:
                x = loc[0] + anchor.getWidth() + padding;
                y = loc[1] + (anchor.getHeight() - h) / 2;
                break;
            case Right:
                x = loc[0] - w - padding;
                y = loc[1] + (anchor.getHeight() - h) / 2;
                break;
            default:
                x = loc[0] + (anchor.getWidth() - w) / 2;
                y = loc[1] - h - padding;
                break;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
