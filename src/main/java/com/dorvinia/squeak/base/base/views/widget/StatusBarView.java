/*
 * A bare View subclass that adds no behaviour of its own beyond the two standard constructors.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
