package com.dorvinia.squeak.base.base.views.widget.android_tag_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tag of a {@link TagContainerLayout}: its text, and a cross at its end when the container
 * lets tags be removed. A tap on the cross is reported as a cross click, any other tap as a tag
 * click.
 */
public class TagView extends AppCompatTextView {

    static final String CROSS = "  \u00D7";

    private final boolean enableCross;
    private float downX;

    public TagView(Context context, String text, boolean enableCross) {
        super(context);
        this.enableCross = enableCross;
        setText(enableCross ? text + CROSS : text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int h = Utils.dp2px(context, 12), v = Utils.dp2px(context, 6);
        setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(Utils.dp2px(context, 15));
        background.setColor(Color.parseColor("#1AFFFFFF"));
        setBackground(background);
        setTextColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when the last touch went down on the cross, the end of the tag as wide as the cross.
     */
    boolean isCrossTouched() {
        if (!enableCross) {
            return false;
        }
        float crossWidth = getPaint().measureText(CROSS) + getPaddingRight();
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? downX <= crossWidth : downX >= getWidth() - crossWidth;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position, String text);

        void onTagCreateClick();
    }
}
