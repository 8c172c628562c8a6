/*
 * A RelativeLayout offering the three standard constructors, each of which also stores its Context
 * in mContext; it adds no layout or drawing behaviour of its own.
 */
package com.dorvinia.squeak.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NavRelativeLayout extends RelativeLayout {

    private Context mContext;

    public NavRelativeLayout(Context context) {
        super(context);
        mContext = context;
    }

    public NavRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public NavRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
}
