/*
 * A three-column grid that measures itself at the full height of all its rows, so it shows every
 * item without scrolling inside itself.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so the size is shifted down to fit
        // the remaining bits; AT_MOST with this huge bound makes GridView measure every row and
        // take their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers of this method always get 3, whatever value setNumColumns was given.
     */
    @Override
    public int getNumColumns() {
        return 3;
    }
}
